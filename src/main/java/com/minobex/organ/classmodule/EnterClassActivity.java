/*
 * Lets the user join a class: they type an invite code, search for matching classes, pick one and
 * submit their real name. The search button and the dialog's send button call the presenter, which
 * answers through showClassList, showMessage, showError or hideLoading, each of which hides the
 * progress dialog. A row tap stores the chosen class's id and name in fields that the send
 * listener and hideLoading read later. On success hideLoading posts an EnterClassEvent and
 * finishes with result code 13579 carrying the joined class name.
 */
package com.minobex.organ.classmodule;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.classmodule.adapter.SearchClassAdapter;
import com.minobex.organ.classmodule.bean.ClassBean;
import com.minobex.organ.classmodule.contract.ClassListView;
import com.minobex.organ.classmodule.presenter.ClassListPresenter;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.event.EnterClassEvent;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.commonlib.widget.text.ClearEditText;

import java.util.List;

/**
 * 描述：加入班级
 */
@Route(path = "/class/FLJoinNewClassVC")
public class EnterClassActivity extends BaseActivity<ClassListPresenter> implements ClassListView {

    /**
     * Copied into the invite-code input in initView, so a code passed by the launcher can be
     * searched with one tap.
     */
    @Autowired(name = "classId")
    public String classId;
    /**
     * Built on the first showEnterDialog call and reused for every later selection.
     */
    public CommonDialog dialog;
    private RecyclerView recyclerView;
    private SearchClassAdapter adapter;
    private XActionBar actionBar;
    private ImageView searchButton;
    private ClearEditText classCodeInput;
    /**
     * Set on each row tap and returned as the "className" extra once the join succeeds.
     */
    private String joinedClassName;
    private int joinedClassId;

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public ClassListPresenter getPresenter() {
        return new ClassListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_activity_enterclass;
    }

    @Override
    public void initView() {
        actionBar = (XActionBar) findViewById(R.id.xab);
        actionBar.setTitle("加入新班级");
        actionBar.setLeftImageClick(v -> {
            finish();
            StatisticsEventManager.onEvent(getContext(), "add_class_inside_btn_click", HashMapUtil.getHashMapStr("addClassBtnName", "返回"));
        });
        searchButton = (ImageView) findViewById(R.id.iv_search);
        classCodeInput = (ClearEditText) findViewById(R.id.et_class);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchClassAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        classCodeInput.setText(classId);

        adapter.setOnItemChildClickListener((super_holder, itemView, position) -> {
            int id = itemView.getId();
            if (id == R.id.iv_add) {
                // A joinTag of 1 marks a class already joined: the tap shows a toast and opens no
                // dialog.
                if (adapter.getItem(position).getJoinTag() == 1) {
                    ToastUtils.showInfo("已加入该班级!");
                    return;
                }
                StatisticsEventManager.onEvent(getContext(), "add_class_inside_btn_click", HashMapUtil.getHashMapStr("addClassBtnName", "添加"));
                EnterClassActivity.this.showEnterDialog(adapter.getItem(position).getClassId());
                // Stored right after show, which does not block, so it is in place before any send
                // tap can use it.
                joinedClassName = adapter.getItem(position).getClassName();
            }
        });

        searchButton.setOnClickListener(v -> {
            // The same blank-stripped text is checked and then searched, so the check and the
            // query always agree.
            if (!Judge.isEmpty(classCodeInput.getTextWithoutBlanks())) {
                // The keyboard is hidden and progress shown before the request; showClassList or
                // showMessage hides the progress again.
                EnterClassActivity.this.hintSoftInput(searchButton);
                EnterClassActivity.this.showProgressDialog();
                StatisticsEventManager.onEvent(getContext(), "add_class_inside_btn_click", HashMapUtil.getHashMapStr("addClassBtnName", "搜索"));
                presenter.loadClassList(classCodeInput.getTextWithoutBlanks());
            }else {
                ToastUtils.showWarning("班级邀请码不得为空");
            }
        });
    }

    private void showEnterDialog(final int classId) {
        // The dialog is built only once; its send listener reads the classId of the latest call.
        joinedClassId = classId;
        if (dialog == null) {
            // The width is 80% of the screen width, for example 1080 px times 0.8 gives 864 px;
            // the height wraps the content.
            dialog = new CommonDialog.Builder(EnterClassActivity.this).setContentView(R.layout.class_dialog_enter_class)
                    .setWidthAndHeight((int) (((double) DensityUtils.getScreenWidth()) * 0.8d), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setClickListener(R.id.bt_send, (commonDialog, view) -> {
                        // The name field is read from the dialog's own view at tap time, so
                        // whatever was typed up to the tap is sent.
                        ClearEditText clearEditText = commonDialog.mView.findViewById(R.id.et_name);
                        if (!Judge.isEmpty(clearEditText.getTextWithoutBlanks())) {
                            StatisticsEventManager.onEvent(getContext(), "add_class_inside_btn_click", HashMapUtil.getHashMapStr("addClassBtnName", "发送"));
                            EnterClassActivity.this.showProgressDialog();
                            // The dialog stays open while the request runs; hideLoading dismisses
                            // it on success.
                            presenter.submitRealName(joinedClassId,clearEditText.getTextWithoutBlanks());
                        } else {
                            ToastUtils.showWarning("姓名不能为空！");
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    @Override
    public void showClassList(List<ClassBean> classList) {
        hideProgressDialog();
        // An empty result shows the not-found message in place of the list rows.
        if (!Judge.isEmpty(classList)) {
            adapter.showContent();
            adapter.clear();
            adapter.addAll(classList);
        } else {
            adapter.showEmpty("没有查询到班级，请确认班级码后重试");
        }
    }

    @Override
    public void showMessage(String message) {
        hideProgressDialog();
        ToastUtils.showError(message);
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
        ToastUtils.showSuccess("加入班级成功！");
        EnterClassActivity.this.showProgressDialog();
        // Relies on showEnterDialog having created the dialog, which always happens before a name
        // can be submitted.
        dialog.dismiss();
        EnterClassEvent.post();
        Intent data = new Intent();
        data.putExtra("className",joinedClassName);
        // Result code 13579 with the "className" extra lets the launching screen learn which class
        // was joined.
        setResult(13579, data);
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        hideProgressDialog();
        ToastUtils.showError(errorMsg);
    }
}
