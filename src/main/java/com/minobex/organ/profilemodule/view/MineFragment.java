/*
 * Drives the profile tab. It binds the layout's views, shows the student's name, avatar, password
 * state, trial expiry and study totals, and routes taps to other screens by ARouter path. Each
 * onResume asks the presenter for user info and scores, and the presenter answers through the
 * ProfileView callbacks that fill the views. The password row works in two steps: a tap calls
 * loadAccount, then onAccountLoaded opens the password screen with the mobile number. The
 * isTrialAccount flag is set only by onUserInfoLoaded and read by onClick to block password and
 * phone changes and to tell the settings screen.
 */
package com.minobex.organ.profilemodule.view;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.DateUtils;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.aicenter.xframe.utils.permission.PermissionManager;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.base.BaseFragment;
import com.minobex.organ.commonlib.bean.AccountBean;
import com.minobex.organ.commonlib.bean.TrialUserBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.share.CopyMipmapToSdUtil;
import com.minobex.organ.commonlib.share.OnShareClickListener;
import com.minobex.organ.commonlib.share.ShareBean;
import com.minobex.organ.commonlib.share.ShareDialog;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.profilemodule.R;
import com.minobex.organ.profilemodule.bean.ScoreBean;
import com.minobex.organ.profilemodule.contract.ProfileView;
import com.minobex.organ.profilemodule.presenter.ProfilePresenter;

/**
 * Acts as the click listener for every row and button registered in initView, and as the
 * ProfileView the presenter reports back to.
 */
public class MineFragment extends BaseFragment<ProfilePresenter> implements View.OnClickListener, ProfileView {
    /**
     * Top title view. initView pushes it below the status bar, and in debug builds the same view
     * also opens the test page when tapped.
     */
    private TextView headerText;
///////////////////////////////////////////////////////////////////////////
// 成绩变量
///////////////////////////////////////////////////////////////////////////
    private TextView missionNumText, questionNumText, studyTimeText;
///////////////////////////////////////////////////////////////////////////
// 个人信息变量
///////////////////////////////////////////////////////////////////////////
    private ImageView avatarView;
    private TextView nameText, phoneText;
///////////////////////////////////////////////////////////////////////////
// 功能列表变量
///////////////////////////////////////////////////////////////////////////
    private RelativeLayout nameLayout, passwordLayout, recommendLayout, mobileLayout, joinClassLayout;
    private TextView changeNameText, pwdText;
///////////////////////////////////////////////////////////////////////////
// 其他变量
///////////////////////////////////////////////////////////////////////////
    private ImageView settingView;
    /**
     * Created on the first tap on the expiry text and kept afterwards, so later taps show the same
     * dialog instance.
     */
    private CommonDialog expireDialog;
    private TextView testAccountHintText;
    private TextView expireTimeText;
    /**
     * Built once in initView and released in onDestroy. Each recommend tap refills its share data
     * before showing it.
     */
    private ShareDialog shareDialog;

    private Button readResultButton;
    private Button wordResultButton;
    private Button listenResultButton;
    private Button taskDetailButton;


    private Button reciteButton;
    private Button readButton;
    private Button listenWordButton;
    private Button spellWordButton;
    private Button goodDubButton;
    private Button funDubButton;
    private Button useWordsButton;
    private Button classDetailButton;

    private Button classPreviewButton;

    ///////////////////////////////////////////////////////////////////////////
// 判断是否为体验账号
///////////////////////////////////////////////////////////////////////////
    private boolean isTrialAccount = false;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void onPre() {

    }

    @Override
    public ProfilePresenter getPresenter() {
        // Creates a presenter that reports back to this fragment through the ProfileView
        // callbacks.
        return new ProfilePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_fragment_my;
    }

    @Override
    public void initView(View view) {
        // Every lookup assumes the layout has that id. A missing one leaves a null field, and the
        // setOnClickListener call that follows then throws.
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        missionNumText = (TextView) view.findViewById(R.id.tv_mission_num);
        questionNumText = (TextView) view.findViewById(R.id.tv_question_num);
        studyTimeText = (TextView) view.findViewById(R.id.tv_study_time);
        nameLayout = (RelativeLayout) view.findViewById(R.id.rl_name);
        changeNameText = (TextView) view.findViewById(R.id.tv_change_name);
        passwordLayout = (RelativeLayout) view.findViewById(R.id.rl_password);
        recommendLayout = (RelativeLayout) view.findViewById(R.id.rl_recommend);
        mobileLayout = (RelativeLayout) view.findViewById(R.id.rl_mobile);
        joinClassLayout = (RelativeLayout) view.findViewById(R.id.rl_join_class);
        pwdText = (TextView) view.findViewById(R.id.tv_pwd);
        settingView = (ImageView) view.findViewById(R.id.iv_set_my);
        testAccountHintText = (TextView) view.findViewById(R.id.tv_test_account_hint);
        expireTimeText = (TextView) view.findViewById(R.id.tv_expire_time);
        settingView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        joinClassLayout.setOnClickListener(this);
        expireTimeText.setOnClickListener(this);
        // Only debug builds make the header text a shortcut to the test screen. Other builds
        // register no listener on it.
        if (GlobalConfig.isDebug) {
            view.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/profile/test").navigation();
                }
            });
        }
        readResultButton = view.findViewById(R.id.btn_read_result);
        readResultButton.setOnClickListener(this);
        wordResultButton = view.findViewById(R.id.btn_word_result);
        wordResultButton.setOnClickListener(this);
        listenResultButton = view.findViewById(R.id.btn_listen_result);
        listenResultButton.setOnClickListener(this);
        taskDetailButton = view.findViewById(R.id.btn_task_detail);
        taskDetailButton.setOnClickListener(this);
        classPreviewButton = view.findViewById(R.id.btn_class_preview);
        classPreviewButton.setOnClickListener(this);
        reciteButton = view.findViewById(R.id.btn_recite);
        reciteButton.setOnClickListener(this);
        listenWordButton = view.findViewById(R.id.btn_listen_word);
        listenWordButton.setOnClickListener(this);
        readButton = view.findViewById(R.id.btn_read);
        readButton.setOnClickListener(this);
        spellWordButton = view.findViewById(R.id.btn_spell_word);
        spellWordButton.setOnClickListener(this);
        goodDubButton = view.findViewById(R.id.btn_good_dub);
        goodDubButton.setOnClickListener(this);
        funDubButton = view.findViewById(R.id.btn_fun_dub);
        funDubButton.setOnClickListener(this);
        useWordsButton = view.findViewById(R.id.btn_use_words);
        useWordsButton.setOnClickListener(this);
        classDetailButton = view.findViewById(R.id.btn_class_detail);
        classDetailButton.setOnClickListener(this);

        // 顶部控件避开状态栏
        headerText = view.findViewById(R.id.tv);
        // The cast needs the header's parent to be a RelativeLayout, or it throws
        // ClassCastException. The margin is the status bar height plus 10 dp. For example, a 72 px
        // bar at 3x density gets 72 + 30 = 102 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerText.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(10);
        headerText.setLayoutParams(layoutParams);

        // Applies the same offset to the settings icon, so both top controls sit at the same
        // height below the status bar.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) settingView.getLayoutParams();
        layoutParams1.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(10);
        settingView.setLayoutParams(layoutParams1);
        shareDialog = new ShareDialog(getActivity());
        shareDialog.setListener(new OnShareClickListener() {
            @Override
            public void onShareClick(int type) {
            }
        });
        // 获得存储权限后准备分享用的图片
        PermissionManager.getInstance().requestPermissions(getContext(), 0x03e7, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                // On denial nothing runs, and the recommend tap still calls getPath when it builds
                // the share card.
                CopyMipmapToSdUtil.getPath();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Two independent if chains run for every click. This first one handles the profile rows
        // and the expiry text. The second handles the shortcut buttons and the settings icon.
        // Because a view has one id, at most one branch acts per click.
        if (v.getId() == R.id.rl_name) {
            ARouter.getInstance().build("/profile/FLMineEditNameVC").navigation();
        } else if (v.getId() == R.id.rl_password) {
            // isTrialAccount stays false until the first user info arrives, so a tap before then
            // is handled as for a full account.
            if (isTrialAccount) {
                ToastUtils.info("体验账号无法设置密码");
            } else {
                // Does not navigate by itself. The presenter's answer arrives in onAccountLoaded,
                // which opens the password screen only if it has a mobile number.
                presenter.loadAccount();
            }
        } else if (v.getId() == R.id.rl_mobile) {
            if (isTrialAccount) {
                ToastUtils.info("体验账号无法更换手机号");
            } else {
                ARouter.getInstance().build("/user/FLMineChangePhoneVC").navigation();
            }
        } else if (v.getId() == R.id.rl_recommend) {
            // Passes the path from getPath as the share image, alongside the title, description
            // and download link.
            shareDialog.setShareData(ShareBean.createWebBean("我在使用【EnglishBuddy】,推荐给你", "轻松搞定单词练习、课文读背，更有趣味配音的同步英语学习神器，邀各位小小“外交官”一起体验！", "http://h5.app.example/student/#/download", CopyMipmapToSdUtil.getPath()));
            shareDialog.show();
        } else if (v.getId() == R.id.rl_join_class) {
            // Records the entry point as a statistics event before navigating, so join-class
            // counts can be told apart by where the tap came from.
            StatisticsEventManager.onEvent(getContext(), "add_class", HashMapUtil.getHashMapStr("addClassEntrance", "我的-加入班级"));
            ARouter.getInstance().build("/class/FLJoinNewClassVC").navigation();
        } else if (v.getId() == R.id.tv_expire_time) {
            // Builds the dialog lazily. Its button's listener only dismisses it, and the same
            // object is shown again on later taps.
            if (expireDialog == null) {
                expireDialog = DialogUtils.accountExpireDialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expireDialog != null) {
                            expireDialog.dismiss();
                        }
                    }
                });
            }
            expireDialog.show();
        }

        if (v.getId() == R.id.btn_read_result) {
            ARouter.getInstance().build("/dub/DUB_FFMPEG").navigation();
        } else if (v.getId() == R.id.btn_word_result) {
            // Both report buttons open the same route. The resultType extra, 1 here and 2 for the
            // listening button, is the only difference between the two requests.
            ARouter.getInstance().build("/lesson/FLWorkReportMainVC")
                    .withInt("resultType", 1)
                    .navigation();
        } else if (v.getId() == R.id.btn_listen_result) {
            ARouter.getInstance().build("/lesson/FLWorkReportMainVC")
                    .withInt("resultType", 2)
                    .navigation();
        } else if (v.getId() == R.id.btn_task_detail) {
            ARouter.getInstance().build("/class/FLWorkFlowMainVC").navigation();
        } else if (v.getId() == R.id.btn_class_preview) {
            ARouter.getInstance().build("/lesson/class_preview").navigation();
        } else if (v.getId() == R.id.btn_recite) {
            ARouter.getInstance().build("/lesson/recite_class").navigation();
        } else if (v.getId() == R.id.btn_listen_word) {
            // The listen, spell and use-words buttons all build the same vocabulary route with no
            // extras, so nothing in the request tells them apart.
            ARouter.getInstance().build("/words/FLVocabularyPracticeVC").navigation();
        } else if (v.getId() == R.id.btn_spell_word) {
            ARouter.getInstance().build("/words/FLVocabularyPracticeVC").navigation();
        } else if (v.getId() == R.id.btn_read) {
            ARouter.getInstance().build("/words/FLWordsReadVC").navigation();
        } else if (v.getId() == R.id.btn_good_dub) {
            ARouter.getInstance().build("/dub/excellent").navigation();
        } else if (v.getId() == R.id.btn_fun_dub) {
            // Opens the dubbing screen with a fixed category id and a fixed homework id string.
            ARouter.getInstance().build("/dub/FLVideoDubMainVC").withInt("categoryId", 9).withString("homeworkId", "123123").navigation();
        } else if (v.getId() == R.id.btn_use_words) {
            ARouter.getInstance().build("/words/FLVocabularyPracticeVC").navigation();
        } else if (v.getId() == R.id.btn_class_detail) {
            ARouter.getInstance().build("/class/FLClassDetailListVC").navigation();
        } else if (v.getId() == R.id.iv_set_my) {
            // Opening settings first requires storage permission. When granted, the trial flag
            // goes along as expAccount. When denied, the system app settings page opens so the
            // user can grant the permission there.
            PermissionManager.getInstance().requestPermissions(getContext(), 0x0155, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    ARouter.getInstance().build("/profile/setting").withBoolean("expAccount", isTrialAccount).navigation();
                }

                @Override
                public void onDenied() {
                    PermissionManager.getInstance().openAppSettings();
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so edits made on the name, phone or password screens show up
        // when the user comes back to this tab.
        super.onResume();
        // 请求数据
        presenter.loadUserInfo();
        presenter.loadScore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still open as the fragment is destroyed, then drops the
        // reference.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo data) {
        // A null or empty result leaves every view and isTrialAccount as they were.
        if (Judge.isEmpty(data)) {
            return;
        }
        nameText.setText("Hello," + data.getStudentName());
        // Loads the portrait URL as a circle when there is one. Otherwise it loads the bundled
        // default head image in the same circular form.
        if (!Judge.isEmpty(data.getStudentHeadPortrait())) {
            ImageLoader2.getInstance().loadWithCircle(avatarView, data.getStudentHeadPortrait());
        } else {
            ImageLoader2.getInstance().loadWithCircle(avatarView, R.mipmap.ic_head);
        }
        changeNameText.setText("" + data.getStudentName());
        // The label only reflects whether a password already exists. Either way the tap goes
        // through loadAccount.
        if (data.getHasPwd()) {
            pwdText.setText("修改密码");
        } else {
            pwdText.setText("设置密码");
        }
        TrialUserBean trialUserBean = data.getTrialUser();
        // With no trial data, the flag and both expiry views keep their previous state.
        if (!Judge.isEmpty(trialUserBean)) {
            // Compares epoch milliseconds. If expireTime is still ahead of now, the account counts
            // as trial and shows the date in yyyy-MM-dd form followed by the expiry suffix. Once
            // now reaches expireTime, the else branch runs instead.
            if (System.currentTimeMillis() < trialUserBean.getExpireTime()) {
                isTrialAccount = true;
                expireTimeText.setVisibility(View.VISIBLE);
                testAccountHintText.setVisibility(View.VISIBLE);
                String expireTime = DateUtils.formatDate(trialUserBean.getExpireTime(), "yyyy-MM-dd");
                expireTimeText.setText(expireTime + "到期");
            } else {
                isTrialAccount = false;
                expireTimeText.setVisibility(View.GONE);
                testAccountHintText.setVisibility(View.GONE);
                // An expired trial hides the hints, clears the flag and ends the session, sending
                // the user to the login screen.
                UserManager.getInstance().logoutAndJumpLogin();
            }
        }
    }

    @Override
    public void onScoreLoaded(ScoreBean data) {
        // Concatenating with an empty string turns each number into text. That way setText takes a
        // CharSequence instead of reading an int as a resource id.
        missionNumText.setText("" + data.getCompleteHomeworkNum());
        questionNumText.setText("" + data.getCompleteQuestionNum());
        // Math.round rounds to the nearest whole number with halves going up, so 12.5 shows as 13
        // and 12.4 as 12.
        studyTimeText.setText("" + Math.round(data.getDoQuestionTimeNum()));
    }

    @Override
    public void onAccountLoaded(AccountBean data) {
        // The password screen needs the mobile number. A null account or an empty number stops
        // here with an error toast and no navigation.
        if (Judge.isEmpty(data) || Judge.isEmpty(data.getMobile())) {
            ToastUtils.error("获取数据错误");
            return;
        }
        ARouter.getInstance().build("/user/FLMineSetPWVC")
                .withString("mobile", data.getMobile())
                .navigation();
    }
}
