/*
 * Lets the user change their name. The confirm button is enabled only while the typed text passes
 * a length check and Judge.isValidName, and confirming sends the name through
 * ProfileEditPresenterImpl. When the server accepts it, a success toast is shown and the screen
 * closes; a failure shows the message and the screen stays open. This screen never requests a
 * password change, so the password callbacks of ProfileEditView have empty bodies.
 */
package com.minobex.organ.profilemodule.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.text.ClearEditText;
import com.minobex.organ.profilemodule.R;
import com.minobex.organ.profilemodule.contract.ProfileEditView;
import com.minobex.organ.profilemodule.presenter.ProfileEditPresenterImpl;

@Route(path = "/profile/FLMineEditNameVC")
public class ChangeNameActivity extends BaseActivity<ProfileEditPresenterImpl> implements ProfileEditView {
    private ImageView backImage;
    private TextView confirmText;
    private ClearEditText nameEdit;

    @Override
    protected void onPre() {

    }

    @Override
    public ProfileEditPresenterImpl getPresenter() {
        return new ProfileEditPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_activity_change_name;
    }

    @Override
    public void initView() {
        backImage = findViewById(R.id.iv_back);
        confirmText = findViewById(R.id.tv_confirm);
        nameEdit = findViewById(R.id.et);
        StatusBarUtils.setStatusBarLightMode(this, true);

        // Starts dimmed and disabled, because the field starts empty and the watcher only runs
        // once the text changes.
        confirmText.setAlpha(0.3f);
        confirmText.setEnabled(false);
        confirmText.setClickable(false);

        backImage.setOnClickListener(v -> finish());

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than one character is needed: a single character such as A keeps the button
                // disabled, while two characters that pass isValidName enable it.
                if (s.length() > 1 && Judge.isValidName(s.toString())) {
                    confirmText.setEnabled(true);
                    confirmText.setClickable(true);
                    confirmText.setAlpha(1f);
                } else {
                    confirmText.setEnabled(false);
                    confirmText.setClickable(false);
                    confirmText.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmText.setOnClickListener(v -> {
            // A second check at click time, even though the watcher normally keeps the button
            // disabled while the text is empty.
            if (nameEdit.getText().toString().length() == 0) {
                ToastUtils.showError("请输入真实姓名!");
                return;
            }

            // Sends the field's getTextWithoutBlanks value rather than the raw text that was
            // checked above.
            presenter.updateName2(nameEdit.getTextWithoutBlanks());
        });

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showError(msg);
    }

    @Override
    public void onNameUpdated() {
        ToastUtils.showSuccess("修改成功");
        finish();
    }

    @Override
    public void onPasswordUpdated() {

    }

    @Override
    public void onPasswordUpdateFailed(String msg) {

    }
}
