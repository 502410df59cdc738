/*
 * Screen at route /feedback/report where the user flags a question by toggling up to three option
 * labels and submitting them. Each option keeps its selected state in its view tag, "1" or "0".
 * toggleOption flips that state, restyles the option and enables commit only while at least one
 * option is selected. Commit gathers the selected texts and passes them with questionId to the
 * presenter. The result returns through showSuccess, which closes the screen, or showError. Cancel
 * and commit each log the same event, with clickType 0 or 1.
 */
package com.minobex.organ.feedbackmodule.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.feedbackmodule.R;
import com.minobex.organ.feedbackmodule.contract.ReportErrorView;
import com.minobex.organ.feedbackmodule.presenter.ReportErrorPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/feedback/report")
public class ReportErrorActivity extends BaseActivity<ReportErrorPresenter> implements View.OnClickListener, ReportErrorView {
    private TextView optionOne;
    private TextView optionTwo;
    private TextView optionThree;

    /**
     * Annotated for ARouter to fill from the "questionId" route parameter; it is sent in both
     * click events and in the report.
     */
    @Autowired(name = "questionId")
    String questionId;//题目id
    private List<String> selectedItems;

    @Override
    protected void onPre() {
        // Reused across submits and cleared before each refill.
        selectedItems = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_error;
    }

    @Override
    public ReportErrorPresenter getPresenter() {
        return new ReportErrorPresenter(this);
    }

    @Override
    public void initView() {
        optionOne = findViewById(R.id.tv1);
        optionTwo = findViewById(R.id.tv2);
        optionThree = findViewById(R.id.tv3);
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        // Commit starts disabled; within this class only toggleOption enables it.
        findViewById(R.id.tv_commit).setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            StatisticsEventManager.onEvent(getContext(), "lesson_useWord_errorBtn_click",
                    HashMapUtil.getHashMapStr("clickType#questionId", 0, questionId));
            finish();
        } else if (v.getId() == R.id.tv_commit) {
            StatisticsEventManager.onEvent(getContext(), "lesson_useWord_errorBtn_click",
                    HashMapUtil.getHashMapStr("clickType#questionId", 1, questionId));

            selectedItems.clear();
            // Each option must already carry a string tag. The order of these checks fixes the
            // order of the items sent.
            if (optionOne.getTag().equals("1")) {
                selectedItems.add(optionOne.getText().toString());
            }
            if (optionTwo.getTag().equals("1")) {
                selectedItems.add(optionTwo.getText().toString());
            }
            if (optionThree.getTag().equals("1")) {
                selectedItems.add(optionThree.getText().toString());
            }
            // The activity's own list is passed; it is cleared on the next commit.
            presenter.submitReport(questionId, selectedItems);
        } else {
            if (v.getId() == R.id.tv1) {
                toggleOption(optionOne);
            } else if (v.getId() == R.id.tv2) {
                toggleOption(optionTwo);
            } else if (v.getId() == R.id.tv3) {
                toggleOption(optionThree);
            }

        }
    }

    /**
     * The parameter shadows the optionOne field, so the count below uses this.optionOne to read
     * the field.
     */
    private void toggleOption(TextView optionOne) {
        // Any tag other than "0" counts as selected and flips to "0".
        if (optionOne.getTag().equals("0")) {
            optionOne.setTag("1");
            optionOne.setBackgroundResource(R.drawable.bg_report_button_select);
            optionOne.setTextColor(Color.parseColor("#7263FF"));
        } else {
            optionOne.setTag("0");
            optionOne.setBackgroundResource(R.drawable.bg_report_button_unselect);
            optionOne.setTextColor(Color.parseColor("#ff999999"));
        }
        // Recounts all three options after the flip, so commit follows the total rather than this
        // single click.
        int count = 0;
        if (this.optionOne.getTag().equals("1")) {
            count++;
        }
        if (optionTwo.getTag().equals("1")) {
            count++;
        }
        if (optionThree.getTag().equals("1")) {
            count++;
        }
        if (count > 0) {
            findViewById(R.id.tv_commit).setEnabled(true);
        } else {
            findViewById(R.id.tv_commit).setEnabled(false);
        }
    }

    @Override
    public void showSuccess() {
        // Closes the screen after the toast; on error the screen stays open for another try.
        ToastUtils.success("提交成功");
        finish();

    }

    @Override
    public void showError(String msg) {
        ToastUtils.error(msg);
    }

}
