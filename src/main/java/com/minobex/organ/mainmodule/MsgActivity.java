/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. A refresh resets
 * pageNum to 1 and asks the presenter for that page, while load-more and its retry ask for the
 * current pageNum. The presenter answers through showMessages, which stops the refresh, hands the
 * page to the adapter and takes the next page number from it. Tapping an item's detail button
 * opens the message's route unless the item is an ended task, and workflow routes are also logged
 * as a statistics event.
 */
package com.minobex.organ.mainmodule;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;
import com.minobex.organ.mainmodule.bean.MsgBean;
import com.minobex.organ.mainmodule.contract.MessageView;
import com.minobex.organ.mainmodule.home.MessageAdapter;
import com.minobex.organ.mainmodule.presenter.MessagePresenterImpl;

import java.util.List;

@Route(path = "/main/FLMyMessageVC")
public class MsgActivity extends BaseActivity<MessagePresenterImpl> implements MessageView {
    private MessageAdapter adapter;
    private RefreshView refreshView;
    private RecyclerView recyclerView;

    private XActionBar actionBar;
    /**
     * Page to request next. It starts at 1, is reset to 1 on each refresh and is replaced by the
     * adapter's result after each loaded page.
     */
    private int pageNum = 1;

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public MessagePresenterImpl getPresenter() {
        return new MessagePresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv);
        refreshView = findViewById(R.id.refreshView);
        actionBar = findViewById(R.id.xab);
        actionBar.setLeftImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setTitle("我的消息");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            int id = view.getId();
            if (id == R.id.bt_detail) {
                MsgBean item = adapter.getItem(position);
                // Ended tasks (event type 103, status 2) only show an expired toast; any other
                // item is routed to its message URI.
                if (!Judge.isEmpty(item)){
                    // 已结束的任务
                    if (item.getMessageEventType() == 103 && item.getMessageStatus() == 2) {
                        ToastUtils.info("该任务已过期");
                    } else {
                        // Routes pointing at the workflow screen are counted as a learning-task
                        // entry from the message list before navigating.
                        if (!Judge.isEmpty(item.getMessageUri()) && item.getMessageUri().contains("/class/FLWorkFlowMainVC")) {
                            StatisticsEventManager.onEvent(getContext(),"learning_tasks",
                                    HashMapUtil.getHashMapStr("taskEntrance","我的消息-列表详情"));
                        }
                        Router.route(item.getMessageUri());
                    }
                }
            }
        });
        // A normal load-more and its retry both request the same pageNum, so a failed page is
        // fetched again with the same number rather than skipped.
        adapter.setOnLoadMoreListener(new ItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMessages(pageNum);
            }

            @Override
            public void onLoadMoreRetry() {
                presenter.loadMessages(pageNum);
            }
        });

        // The adapter's retry action triggers a full refresh, which restarts from page 1.
        adapter.setOnRetryClickListener(new ItemAdapter.RetryListener() {
            @Override
            public void onRetry() {
                refreshView.autoRefresh();
            }
        });
        refreshView.setAutoRefresh(true);
        refreshView.setOnRefreshListener(() -> {
            pageNum = 1;
            presenter.loadMessages(pageNum);
        });
    }

    @Override
    public void showMessages(List<MsgBean> msgBeans) {
        refreshView.stopRefresh(true);
        adapter.isLoadMore(true);
        // A page of 20 or more items tells the adapter that more may follow. For example, 20 items
        // keeps load-more on, while 7 marks the list as complete. The returned value becomes the
        // page to request next.
        pageNum = adapter.interfaceSuccess(msgBeans,pageNum,msgBeans.size() >= 20? true:false);
    }

}
