/*
 * Base presenter whose constructor stores the view and asks the subclass for its model; subclasses
 * register each request's Disposable so that detach can clear them all together.
 */
package com.minobex.organ.commonlib.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the model; requests registered through addSubscription are disposed on
 * detach, so no answer reaches a view that is gone.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseContract.IView>
        implements BaseContract.IPresenter {
    protected M m;
    protected V v;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.v = view;
        // getModel runs inside the superclass constructor, so a subclass's own fields are not yet
        // initialized when it is called.
        this.m = getModel();
    }

    protected abstract M getModel();

    public void addSubscription(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void detach() {
        disposables.clear();
    }
}
