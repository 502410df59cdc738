/*
 * Full-screen activity, opened through its route path, that plays the star animation in its layout
 * once and closes itself when the animation ends.
 */
package com.minobex.organ.commonlib.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.widget.OnAnimationEndListener;
import com.minobex.organ.commonlib.widget.PerfectStarViewSimple;

@Route(path = "/common/perfectStarView")
public class PerfectStarViewActivity extends BaseActivity {
    private PerfectStarViewSimple mPsv;

    @Override
    protected void onPre() {
        MainActivityStatusBarUtil.fullScreen(this);
        MainActivityStatusBarUtil.changeStatusColor(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_star_view;
    }

    @Override
    public void initView() {
        mPsv = findViewById(R.id.psv_perfect_star);
        // cancel() is called before start(), so the view begins from a cancelled state; the end
        // callback then finishes the activity.
        mPsv.cancel();
        mPsv.start(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also called on destroy, to cover exits that happen before the animation ends.
        mPsv.cancel();
    }
}
