/*
 * Builds a debug screen whose three stage switches act as one exclusive group over GlobalConfig's
 * host stage. A switch turned on writes its stage, updateStageViews redraws the labels and
 * switches from GlobalConfig, and logoutAndRelogin ends the session and opens the login route.
 * Turning off the active switch is refused by checking it again, so the stage changes only when
 * another switch is turned on. A fourth switch flips the isMinobex base URL through the same
 * redraw and logout path. Other controls write score and voice flags and numbers to SPUtils, open
 * a typed link in the hybrid browser route, and render sample HTML with an image into a TextView.
 */
package com.minobex.organ.profilemodule.view;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.cache.AppCache;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.profilemodule.HtmlImageUtils;
import com.minobex.organ.profilemodule.R;

/**
 * Debug screen reached by the "/profile/test" route. It switches the backend host stage among
 * TEST, PRE and RELEASE, toggles the isMinobex base URL, writes score and voice test values to
 * SPUtils, and opens a hybrid page from a typed link.
 */
@Route(path = "/profile/test")
public class TestActivity extends BaseActivity {

    private XActionBar actionBar;

    @Override
    protected void onPre() {
        //修改状态栏颜色
        StatusBarUtils.setLightMode(this, true);
        hostStage = GlobalConfig.getHostStage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_activity_test;
    }

    @Override
    public void initView() {
        actionBar = findViewById(R.id.xab);
        actionBar.setTitle("测试工具");
        // Tapping the title opens the /profile/test1 route, which is TestH5Activity, the HTML list
        // test page.
        actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ARouter.getInstance().build("/profile/test1")
                                                                    .navigation();
                                                        }
                                                    }
        );
        actionBar.hasCloseBtn(this);
        testLabel = findViewById(R.id.tv_test);
        preLabel = findViewById(R.id.tv_pre);
        releaseLabel = findViewById(R.id.tv_release);
        testSwitch = findViewById(R.id.user_sw_test);
        preSwitch = findViewById(R.id.user_sw_pre);
        releaseSwitch = findViewById(R.id.user_sw_release);
        minobexSwitch = findViewById(R.id.user_test_minobex);
        // Runs before any switch listener is attached, so setting the first checked states here
        // causes no stage write and no logout.
        updateStageViews();

        // Turning this switch on writes TEST, redraws and forces a new login. Turning it off does
        // nothing when the stage already points elsewhere, which is the case during a redraw.
        testSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    GlobalConfig.setHostStage("TEST");
                    // updateStageViews unchecks the other two switches. Their listeners then see
                    // that the stage has moved on and leave them off.
                    updateStageViews();
                    logoutAndRelogin();
                } else if ("TEST".equals(GlobalConfig.getHostStage())) {
                    // Reached when the user turns off the switch of the active stage: it is
                    // checked again, so one stage switch always stays on, and a toast asks the
                    // user to switch by turning on another environment.
                    testSwitch.setChecked(true);
                    ToastUtils.showToast("请通过打开另一个环境切换");
                }
            }
        });
        // Same pattern as the TEST switch, for the PRE stage.
        preSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    GlobalConfig.setHostStage("PRE");
                    updateStageViews();
                    logoutAndRelogin();
                } else if ("PRE".equals(GlobalConfig.getHostStage())) {
                    preSwitch.setChecked(true);
                    ToastUtils.showToast("请通过打开另一个环境切换");
                }
            }
        });

        // Same pattern again, for the RELEASE stage.
        releaseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    GlobalConfig.setHostStage("RELEASE");
                    updateStageViews();
                    logoutAndRelogin();
                } else if ("RELEASE".equals(GlobalConfig.getHostStage())) {
                    releaseSwitch.setChecked(true);
                    ToastUtils.showToast("请通过打开另一个环境切换");

                }
            }
        });
        // The first state is read from the isMinobex key in SPUtils and set before the listener
        // exists, so opening the screen does not log the user out.
        minobexSwitch.setChecked(SPUtils.get("isMinobex", false));
        minobexSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the base URL also ends the session. updateStageViews runs although the
                // stage is unchanged, so it just reapplies the current colors and checks.
                GlobalConfig.setBaseUrlMinobex(isChecked);
                updateStageViews();
                logoutAndRelogin();
            }
        });
        ((Switch) findViewById(R.id.sw)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores 1 for on and 0 for off under scoreState.
                if (isChecked) {
                    SPUtils.save("scoreState", 1);
                } else {
                    SPUtils.save("scoreState", 0);
                }
            }
        });
        NumberPicker np = findViewById(R.id.np);
        // Range is 0 to 100. The value is saved only when the user moves the picker, so scoreNum
        // keeps its stored value until then.
        np.setMaxValue(100);
        np.setMinValue(0);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                SPUtils.save("scoreNum", newVal);
            }
        });
        // Resets scoreState to 0 each time initView runs, while scoreNum is left as stored.
        SPUtils.save("scoreState", 0);

        ((Switch) findViewById(R.id.sw1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtils.save("voiceState", 1);
                } else {
                    SPUtils.save("voiceState", 0);
                }
            }
        });
        NumberPicker np2 = findViewById(R.id.np1);
        // Same 0 to 100 range as the score picker; voiceNum is written only on a change.
        np2.setMaxValue(100);
        np2.setMinValue(0);
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                SPUtils.save("voiceNum", newVal);
            }
        });
        // Resets voiceState to 0 on each build, like scoreState; voiceNum is not reset.
        SPUtils.save("voiceState", 0);

        ((EditText) findViewById(R.id.et_h5)).setText("http://203.0.113.116:8081/mobile.html#/answer-page?stuId=202007128&homewordId=12464785466&call=11");
        findViewById(R.id.tv_open_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) findViewById(R.id.et_h5);
                // Navigates only when Judge.isEmpty reports text in the field. The whole text,
                // untrimmed, is passed as urlStr to the /browser/hybrid route.
                if (!Judge.isEmpty(editText.getText())) {
                    ARouter.getInstance().build("/browser/hybrid")
                            .withString("urlStr", editText.getText().toString())
                            .navigation();
                } else {
                    ToastUtils.showToast("链接不能为空");
                }
            }
        });


        // Sample markup that mixes colored font runs, em, u and strong tags, an image and an audio
        // tag, used to see how a TextView renders HTML.
        String content = "<audio src=\"http://www.ytmp3.cn/down/73587.mp3\" id=\"eggs_audio\" style=\"display:none;\"></audio>"
                + "<font color='#09ce65'><br />Come <img src=\"https://cdn2.jianshu.io/assets/default_avatar/10-e691107df16746d4a9f3fe9496fd1848.jpg\">alive.</font>"
                + "<font color='#09ce65'><br /><em>Walk </font><font color='#F96d5f'>and</font><font color='#09ce65'> </font><font color='#F96d5f'>talk,</font><font color='#09ce65'></em><br />"
                + "On </font><font color='#F96d5f'>the</font><font color='#09ce65'> </font><font color='#F96d5f'>count</font><font color='#09ce65'> </font><font color='#F96d5f'>of</font><font color='#09ce65'> </font><font color='#F96d5f'>five.</font><font color='#09ce65'><br />"
                + "<u>One, </font><font color='#F96d5f'>two,</font><font color='#09ce65'> </font><font color='#F96d5f'>three,</font><font color='#09ce65'> </font><font color='#F96d5f'>four,</font><font color='#09ce65'> </font><font color='#F96d5f'>five.</font><font color='#09ce65'></u><br />"
                + "<strong><em>Maskman: </font><font color='#F96d5f'>Hello,</font><font color='#09ce65'> </font><font color='#F96d5f'>Marie.</font><font color='#09ce65'></em></strong><br />"
                + "<div style=\"text-align:right;\">Marie: </font><font color='#F96d5f'>Hello,</font><font color='#09ce65'> </font><font color='#F96d5f'>Maskman.</font><font color='#09ce65'> Close </font><font color='#F96d5f'>the</font><font color='#09ce65'> </font><font color='#F96d5f'>door,</font><font color='#09ce65'> </font><font color='#F96d5f'>please.</font><font color='#09ce65'> Sit </font><font color='#F96d5f'>down</font><font color='#09ce65'> </font><font color='#F96d5f'>here.</font>";
        TextView tv = findViewById(R.id.ctv);
        // img tags are resolved through the image getter built for this TextView. The null tag
        // handler means tags that Html does not support, such as audio, add nothing of their own.
        tv.setText(Html.fromHtml(content, HtmlImageUtils.createImageGetter(getContext(), tv), null));
    }

    /**
     * Shared by all four environment switches. It shows a toast asking the user to log in again,
     * logs the user out, clears AppCache and then opens the login route, so each stage or base URL
     * change starts from a new login.
     */
    private void logoutAndRelogin() {
        ToastUtils.showToast("稍后请重新登陆");
        UserManager.getInstance().logout();
        AppCache.getInstance().clear();
        ARouter.getInstance().build("/user/FLLoginVerVC").
                navigation();
    }

    /**
     * Last stage read from GlobalConfig; updateStageViews overwrites it before switching on it.
     */
    private String hostStage;
    private TextView testLabel;
    private TextView preLabel;
    private TextView releaseLabel;
    private Switch testSwitch;
    private Switch preSwitch;
    private Switch releaseSwitch;
    private Switch minobexSwitch;

    /**
     * Redraws from GlobalConfig, not from the switch that fired, so the result is the same
     * whichever listener calls it. For stage PRE, the PRE label gets colorPrimary, the other two
     * get gray_hint, and only preSwitch stays checked. The setChecked(false) calls fire the other
     * listeners, which is why those listeners compare the stage before checking themselves again.
     */
    private void updateStageViews() {
        hostStage = GlobalConfig.getHostStage();
        switch (hostStage){
            case "TEST":
                testLabel.setTextColor(AppContext.getColor(R.color.colorPrimary));
                preLabel.setTextColor(AppContext.getColor(R.color.gray_hint));
                releaseLabel.setTextColor(AppContext.getColor(R.color.gray_hint));
                testSwitch.setChecked(true);
                preSwitch.setChecked(false);
                releaseSwitch.setChecked(false);
                break;
            case "PRE":
                testLabel.setTextColor(AppContext.getColor(R.color.gray_hint));
                preLabel.setTextColor(AppContext.getColor(R.color.colorPrimary));
                releaseLabel.setTextColor(AppContext.getColor(R.color.gray_hint));
                testSwitch.setChecked(false);
                preSwitch.setChecked(true);
                releaseSwitch.setChecked(false);
                break;
            case "RELEASE":
                testLabel.setTextColor(AppContext.getColor(R.color.gray_hint));
                preLabel.setTextColor(AppContext.getColor(R.color.gray_hint));
                releaseLabel.setTextColor(AppContext.getColor(R.color.colorPrimary));
                testSwitch.setChecked(false);
                preSwitch.setChecked(false);
                releaseSwitch.setChecked(true);
                break;
            // Any other stage value leaves colors and switch states as they were.
            default:
                break;
        }

    }
}
