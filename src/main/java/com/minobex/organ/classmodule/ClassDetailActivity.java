/*
 * Shows one class's detail: the class name in the title, its organization name in a list header,
 * and its units as list rows, all loaded by classId through a presenter. Pull-to-refresh and the
 * adapter's retry both call presenter.searchClass(classId), and the presenter answers through
 * showClassDetail or showError, each of which stops the refresh indicator. Further refreshes are
 * requested on every resume after the first and on each QuestionFinishedEvent.
 */
package com.minobex.organ.classmodule;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.classmodule.adapter.ClassUnitAdapter;
import com.minobex.organ.classmodule.bean.ClassDetailBean;
import com.minobex.organ.classmodule.contract.ClassDetailView;
import com.minobex.organ.classmodule.contract.ClassSearchPresenter;
import com.minobex.organ.classmodule.presenter.ClassDetailPresenter;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.event.QuestionFinishedEvent;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：班级详情页
 */
@Route(path = "/class/FLClassDetailListVC")
public class ClassDetailActivity extends BaseActivity<ClassSearchPresenter> implements ClassDetailView {

    /**
     * Meant to be filled from the "classId" intent extra by the ARouter injector; every search
     * uses it as is.
     */
    @Autowired
    public String classId;

    private RecyclerView recyclerView;
    private RefreshView refreshView;
    private ClassUnitAdapter adapter;
    private XActionBar actionBar;

    private TextView orgNameText;
    private ImageView orgImage;

    /**
     * Lets onResume tell the first resume after creation from later returns to this screen.
     */
    private boolean firstResume = true;

    @Override
    protected void onPre() {
        isRegisterEventBus = true;
        StatusBarUtils.setLightMode(this,true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_activity_class_detail;
    }

    @Override
    public ClassSearchPresenter getPresenter() {
        return new ClassDetailPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        actionBar = (XActionBar) findViewById(R.id.xab);
        actionBar.setTitle("班级详情");
        actionBar.setLeftImageClick(v -> finish());
        actionBar.setRightText("加入班级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs which entry point the user joined from before opening the join screen; no
                // classId extra is passed there.
                StatisticsEventManager.onEvent(getContext(),"add_class", HashMapUtil.getHashMapStr("addClassEntrance","班级详情页"));
                ARouter.getInstance()
                        .build("/class/FLJoinNewClassVC")
                        .navigation();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassUnitAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        refreshView.setAutoRefresh(true);
        // Pull-to-refresh and the retry button below run the same search, so both paths end in
        // showClassDetail or showError.
        refreshView.setOnRefreshListener(() -> presenter.searchClass(classId));
        adapter.setOnRetryClickListener(new ItemAdapter.RetryListener() {
            @Override
            public void onRetry() {
                presenter.searchClass(classId);
            }
        });
        // Inflated without a parent, so the XML root's layout params are not applied; the header
        // sits above the unit rows.
        View headerView = LayoutInflater.from(ClassDetailActivity.this).inflate(R.layout.class_header_detail,null);
        orgNameText = headerView.findViewById(R.id.tv);
        orgImage = headerView.findViewById(R.id.iv);
        adapter.addHeaderView(headerView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows initView directly and is skipped; any later resume requests a
        // fresh load.
        if (!firstResume){
            refreshView.autoRefresh();
        }
        firstResume = false;
    }

    @Override
    public void showClassDetail(ClassDetailBean classDetailBean) {
        // The indicator stops before the result is checked, so it ends whether or not data came
        // back.
        refreshView.stopRefresh(true);
        if (!Judge.isEmpty(classDetailBean)) {
            if (!Judge.isEmpty(classDetailBean.getUnitInfos())) {
                adapter.showContent();
                // Clearing before addAll replaces the previous units on each reload instead of
                // appending to them.
                adapter.clear();
                adapter.addAll(classDetailBean.getUnitInfos());
            } else {
                adapter.showEmpty();
            }
            // Without class info the title keeps its current text and the org image keeps the
            // visibility it already had.
            if (!Judge.isEmpty(classDetailBean.getClassInfo())){
                actionBar.setTitle(classDetailBean.getClassInfo().getClassName());
                orgNameText.setText(classDetailBean.getClassInfo().getOrgName());
                orgImage.setVisibility(View.VISIBLE);
            }
        }else {
            adapter.showEmpty();
        }
    }

    @Override
    public void showError(String msg) {
        refreshView.stopRefresh(true);
        // Rows already shown are not cleared here; the adapter switches to its error state, whose
        // retry reruns the search.
        adapter.showError();
        ToastUtils.showError(msg);
    }

    /**
     * Delivered on the main thread, so the refresh view can be touched directly; each posted event
     * requests a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionFinished(QuestionFinishedEvent event) {
        refreshView.autoRefresh();
    }
}
