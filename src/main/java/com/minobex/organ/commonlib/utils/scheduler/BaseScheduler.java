/*
 * Reusable transformer that moves subscription onto one scheduler and delivery onto another.
 * Observable goes through the interface method; Maybe, Single, Completable and Flowable go through
 * raw-typed overloads.
 */
package com.minobex.organ.commonlib.utils.scheduler;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

import org.reactivestreams.Publisher;

public class BaseScheduler<T> implements ObservableTransformer<T, T> {
    private Scheduler subscribeOnScheduler;
    private Scheduler observeOnScheduler;

    /**
     * Protected, so instances come from subclasses such as IOMainScheduler that fix the two
     * schedulers.
     */
    protected BaseScheduler(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this.observeOnScheduler = observeOnScheduler;
        this.subscribeOnScheduler = subscribeOnScheduler;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // subscribeOn sets where the upstream work starts; observeOn switches the thread for every
        // later emission, so downstream operators and subscribers run there.
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    public MaybeSource apply(Maybe upstream) {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    public SingleSource apply(Single upstream) {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    public CompletableSource apply(Completable upstream) {

        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    public Publisher apply(Flowable upstream) {
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }
}
