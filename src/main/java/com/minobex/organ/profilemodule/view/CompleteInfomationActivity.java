/*
 * Collects an optional name, an optional new password and a class, then moves on to the learning
 * home screen. Name and password go out as separate requests. The flags nameDone and passwordDone
 * record which parts are finished, and each presenter callback sets one flag and calls
 * navigateIfDone, which leaves only when both are set. A part left blank is marked done at once,
 * and a failed request also counts as done. Skip marks both parts done and sends a null name.
 */
package com.minobex.organ.profilemodule.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.text.ClearEditText;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.organ.profilemodule.R;
import com.minobex.organ.profilemodule.contract.ProfileEditPresenter;
import com.minobex.organ.profilemodule.contract.ProfileEditView;
import com.minobex.organ.profilemodule.presenter.ProfileEditPresenterImpl;

@Route(path = "/profile/completeInformation")
public class CompleteInfomationActivity extends BaseActivity<ProfileEditPresenter> implements View.OnClickListener, ProfileEditView {
    private XActionBar actionBar;
    private EditText nameEdit;
    private ClearEditText pwdEdit;
    private ClearEditText pwdAgainEdit;
    private EditText classEdit;
    private RelativeLayout popLayout;
    private ImageView birdImage;
    private TextView nextText;

    private String name = null;
    private String password = null;

    /**
     * Both must be true before navigateIfDone leaves the screen, and neither is ever reset once
     * set.
     */
    private boolean passwordDone = false;
    private boolean nameDone = false;

    @Override
    protected void onPre() {
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public ProfileEditPresenter getPresenter() {
        return new ProfileEditPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_activity_complete_information;
    }

    @Override
    public void initView() {
        actionBar = findViewById(R.id.xab);
        actionBar.setLeftImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backing out calls logout before closing the screen.
                UserManager.getInstance().logout();
                finish();
            }
        });
        actionBar.setTitle("完善信息");
        actionBar.setRightText("跳过", v -> {
            // Both flags are set first, so however the null-name request ends, its callback finds
            // both done and navigates.
            passwordDone = true;
            nameDone = true;
            presenter.updateName2(null);
        });
        nameEdit = findViewById(R.id.et_name);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdAgainEdit = findViewById(R.id.et_pwd_again);
        classEdit = findViewById(R.id.et_class);
        popLayout = findViewById(R.id.rl_pop);
        birdImage = findViewById(R.id.iv_bird);
        nextText = findViewById(R.id.tv_next);
        nextText.setOnClickListener(this);
        findViewById(R.id.rl_class).setOnClickListener(this);
        // One watcher serves all three fields, because it rereads every field instead of using the
        // changed text.
        nameEdit.addTextChangedListener(inputWatcher);
        pwdAgainEdit.addTextChangedListener(inputWatcher);
        pwdEdit.addTextChangedListener(inputWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // When both password fields are empty, the password part is skipped and marked done
            // without a request.
            if (Judge.isEmpty(pwdEdit.getText().toString()) && Judge.isEmpty(pwdAgainEdit.getText().toString())) {
                passwordDone = true;
            } else {
                // Checks run in order, with length first, so abc in the first field is rejected as
                // too short before the two fields are compared.
                if (!Judge.isEmpty(pwdEdit.getText().toString()) && pwdEdit.getText().toString().length() < 6) {
                    ToastUtils.showError("请输入密码6位数以上密码");
                    return;
                } else if (!Judge.isEmpty(pwdEdit.getText().toString()) && !pwdEdit.getText().toString().equals(pwdAgainEdit.getText().toString())) {
                    ToastUtils.showError("两次输入的密码不一致");
                    return;
                } else if (!Judge.isEmpty(pwdAgainEdit.getText().toString()) && !pwdEdit.getText().toString().equals(pwdAgainEdit.getText().toString())) {
                    ToastUtils.showError("两次输入的密码不一致");
                    return;
                }
                // Reaching here means the first field has six or more characters and both fields
                // match, so password is always set.
                if (!Judge.isEmpty(pwdEdit.getText().toString()))
                    password = pwdEdit.getTextWithoutBlanks();
                // Sent before the name is checked, so an invalid name below returns while the
                // password request is already under way.
                presenter.updatePassword(password);
            }
            if (!Judge.isEmpty(nameEdit.getText().toString())) {
                if (!Judge.isValidName(nameEdit.getText().toString())) {
                    ToastUtils.showError("请输入正确的姓名");
                    return;
                } else {
                    name = nameEdit.getText().toString();
                    presenter.updateName2(name);
                }
            } else {
                // An empty name needs no request; passwordDone comes from the password request or
                // was already set above.
                nameDone = true;
            }
        } else if (v.getId() == R.id.rl_class) {
            StatisticsEventManager.onEvent(getContext(), "add_class", HashMapUtil.getHashMapStr("addClassEntrance", "完善信息"));
            // The request code makes the class picker return its result to onActivityResult.
            ARouter.getInstance().build("/class/FLJoinNewClassVC").navigation(CompleteInfomationActivity.this, 13579);
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Next is enabled when any of the three fields has text, so a name alone is enough.
            if (!Judge.isEmpty(pwdEdit.getText().toString()) || !Judge.isEmpty(pwdAgainEdit.getText().toString()) || !Judge.isEmpty(nameEdit.getText().toString())) {
                nextText.setEnabled(true);
            } else {
                nextText.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes hides the pop layout.
        popLayout.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    public void onNameUpdated() {

        nameDone = true;
        navigateIfDone();
    }

    private void navigateIfDone() {
        if (passwordDone && nameDone) {
            ARouter.getInstance().build("/app/FLlearningHomeVC").withTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim).navigation();
            finish();
        }
    }

    @Override
    public void showError(String msg) {
        // A failed name change still counts as done, so the screen moves on anyway.
        nameDone = true;
        navigateIfDone();
    }

    @Override
    public void onPasswordUpdated() {
        passwordDone = true;
        navigateIfDone();
    }

    @Override
    public void onPasswordUpdateFailed(String msg) {
        // A failed password change is treated the same way, and its message is not shown.
        passwordDone = true;
        navigateIfDone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any result that carries a non-empty className fills
        // the class field.
        if (!Judge.isEmpty(data)) {
            String className = data.getStringExtra("className");
            if (!Judge.isEmpty(className))
                classEdit.setText(className);
        }
    }
}
