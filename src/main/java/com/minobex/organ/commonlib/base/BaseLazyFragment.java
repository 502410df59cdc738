/*
 * Defers view setup from initView to the first onResume that finds a view, calling initViewLazy
 * once for each view.
 */
package com.minobex.organ.commonlib.base;

import android.view.View;

import com.minobex.organ.commonlib.mvp.BaseContract;

/**
 * Fragment whose views are set up the first time it is resumed, i.e. first shown, rather than
 * when it is created.
 */
public abstract class BaseLazyFragment<P extends BaseContract.IPresenter> extends BaseFragment<P> {
    private boolean isViewInitiated;

    @Override
    public void initView(View view) {
        // A recreated view has to be set up again on its next resume.
        isViewInitiated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isViewInitiated && view != null) {
            isViewInitiated = true;
            initViewLazy(view);
        }
    }

    public abstract void initViewLazy(View contentView);
}
