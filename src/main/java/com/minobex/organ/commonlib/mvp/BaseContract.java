/*
 * Nested interfaces that BasePresenter binds together: its view type must implement IView, and it
 * implements IPresenter, whose detach drops pending requests.
 */
package com.minobex.organ.commonlib.mvp;

/**
 * Marker contracts shared by every screen: a view, and a presenter that can be detached from it.
 */
public interface BaseContract {

    interface IView {
        /** The screen's loading dialog; BaseActivity and BaseFragment show and hide theirs. */
        void showProgressDialog();

        void hideProgressDialog();
    }

    interface IPresenter {
        void detach();
    }
}
