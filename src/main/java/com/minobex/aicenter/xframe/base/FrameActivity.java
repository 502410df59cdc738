/*
 * Screens subclass this and supply the layout id, initData and initView, which onCreate runs in
 * that order after registering with AppManager. onDestroy unregisters, so AppManager holds only
 * activities between onCreate and onDestroy. Permission results are forwarded to
 * PermissionManager's shared instance.
 */
package com.minobex.aicenter.xframe.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minobex.aicenter.xframe.manager.AppManager;
import com.minobex.aicenter.xframe.utils.permission.PermissionManager;

/**
 * Base of every screen: sets the layout, then initData (arguments, presenter) before initView,
 * and keeps the activity in the AppManager stack while it lives.
 */
public abstract class FrameActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, before any subclass set-up runs.
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // initData runs before initView so views can be filled from arguments already read, and
        // both can find views because the content is already set.
        initData(savedInstanceState);
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only the request code and results, so the permission names are dropped.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}
