/*
 * Activity with no pre-setup that loads the univ drawable into its layout's iv_gif ImageView
 * through ImageLoader2 when its view is initialised.
 */
package com.minobex.organ.student;

import android.widget.ImageView;

import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.organ.commonlib.base.BaseActivity;

public class SuperTestActivity extends BaseActivity {
    @Override
    protected void onPre() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_super_test;
    }

    @Override
    public void initView() {
        ImageLoader2.getInstance().load((ImageView) findViewById(R.id.iv_gif),R.drawable.univ);
    }
}
