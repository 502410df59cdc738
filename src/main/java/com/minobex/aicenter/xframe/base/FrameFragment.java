/*
 * Fragments subclass this with a layout id, initData and initView. onPre runs in onCreate and the
 * layout is inflated in onCreateView. initData then initView run in onViewCreated, once the view
 * exists.
 */
package com.minobex.aicenter.xframe.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of every fragment: onPre, then the layout, then initData (presenter) before initView.
 */
public abstract class FrameFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Hook that runs before any view exists and does nothing by default.
     */
    protected void onPre() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPre();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less gives no view, and then onViewCreated, and so initData and
        // initView, are not called.
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initView();
    }
}
