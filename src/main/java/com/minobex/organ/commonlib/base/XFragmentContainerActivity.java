/*
 * Hosts a fragment whose class name arrives in the launching intent. open and openForResult store
 * that name, plus any caller arguments, in the intent's extras. onPre instantiates the fragment
 * with those extras as its arguments and adds it to the container, unless the fragment manager
 * already holds one there. initView sets up swipe-back, honouring a BaseFragment's canSwipeClose.
 * Back presses and activity results are forwarded to the hosted fragment.
 */
package com.minobex.organ.commonlib.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minobex.aicenter.xframe.widget.SwipeBackLayout;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.utils.Judge;

public class XFragmentContainerActivity extends BaseActivity {
    protected static final String KEY_CLASS_NAME = "class_name";
    Fragment fragment;
    SwipeBackLayout mSwipeBackLayout;

    public static void open(ActivityHelper activity, String fragment, Bundle args, int flag) {
        Intent intent = new Intent(activity.getContext(), XFragmentContainerActivity.class);
        intent.putExtra(KEY_CLASS_NAME, fragment);
        if (args != null) {
            // The caller's args go into the same extras as the class name, so an args key named
            // "class_name" would replace the fragment name.
            intent.putExtras(args);
        }
        activity.startActivity(intent, flag);
    }

    public static void openForResult(ActivityHelper activity, String fragment, Bundle args, int requestCode, int flag) {
        Intent intent = new Intent(activity.getContext(), XFragmentContainerActivity.class);
        intent.putExtra(KEY_CLASS_NAME, fragment);
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivityForResult(intent, requestCode, flag);
    }


    @Override
    protected void onPre() {
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra(KEY_CLASS_NAME);
        if (!Judge.isEmpty(fragmentName)) {
            // The fragment receives the whole extras bundle as its arguments, including the
            // class-name entry.
            Bundle args = intent.getExtras();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // A fragment restored by the fragment manager is reused here, so it is not added a
            // second time.
            fragment = manager.findFragmentById(R.id.fragment_container);
            if (fragment == null) {
                fragment = Fragment.instantiate(this, fragmentName, args);
                transaction.add(R.id.fragment_container, fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public void initView() {
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.attachToActivity(this);
        mSwipeBackLayout.init();
        // When no fragment was created (empty class name) or it is not a BaseFragment, swipe-back
        // stays enabled.
        if (fragment != null && fragment instanceof BaseFragment) {
            setSwipeBackEnabled(((BaseFragment) fragment).canSwipeClose());
        } else {
            setSwipeBackEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        if (fragment != null && fragment instanceof BaseFragment) {
            // When OverrideBackPressed returns true, the fragment handles back and the activity
            // stays open; otherwise the default back behaviour runs.
            if (((BaseFragment) fragment).OverrideBackPressed()) {
                ((BaseFragment) fragment).onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * mSwipeBackLayout is created in initView, so this only works after initView has run.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        mSwipeBackLayout.setSwipeBackEnabled(enabled);
    }


}
