/*
 * Shows one page of homework tasks with a single status and pages through them via a presenter.
 * The tab position in the arguments is mapped to a status code. Pull-to-refresh resets pageNum to
 * 1 and asks TaskPresenter for that page. The presenter answers through showTasks or
 * showTaskError, which stop the refresh and pass the results or the error to the list adapter.
 * pageNum is shared state: each request reads it, and showTasks overwrites it with the value the
 * adapter returns.
 */
package com.minobex.organ.mainmodule.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.BaseRecyclerAdapter;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseFragment;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.TaskBean;
import com.minobex.organ.mainmodule.contract.TaskPresenter;
import com.minobex.organ.mainmodule.contract.TaskView;
import com.minobex.organ.mainmodule.home.HomeworkTaskAdapter;
import com.minobex.organ.mainmodule.presenter.TaskPresenterImpl;

import java.util.List;

//0:未完成,1:已完成
public class HomeworkFragment extends BaseFragment<TaskPresenter> implements TaskView {

    private RecyclerView recyclerView;
    private RefreshView refreshView;
    private HomeworkTaskAdapter adapter;
    /**
     * Status code sent to the server: 1 for unfinished, 2 for finished, set in initView.
     */
    private int taskType = 0;
    /**
     * Starts at 0; the refresh listener sets it to 1 before the first request it sends.
     */
    private int pageNum = 0;
    private boolean firstLoad = true;

    public static HomeworkFragment newInstance(int type) {
        HomeworkFragment hf = new HomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        hf.setArguments(bundle);
        return  hf;
    }


    @Override
    public TaskPresenter getPresenter() {
        return new TaskPresenterImpl(this);
    }

    @Override
    public void initView(View v) {

        // A missing argument defaults to 1 and falls into the else branch, giving finished tasks
        // (taskType 2); newInstance(0) gives taskType 1.
        int type = getArguments().getInt("type",1);
        if(type == 0){
            taskType = 1; //未完成
        }else{
            taskType = 2; // 已完成
        }
        recyclerView = v.findViewById(R.id.rv);
        refreshView = v.findViewById(R.id.refreshView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeworkTaskAdapter(recyclerView);
        adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Both callbacks reuse the current pageNum and taskType, so the page requested is
                // whatever showTasks last stored.
                presenter.loadTasksByStatus(pageNum,taskType);
            }

            @Override
            public void onLoadMore() {
                presenter.loadTasksByStatus(pageNum,taskType);
            }
        });
        adapter.setOnRetryClickListener(new BaseRecyclerAdapter.RetryListener(){
            @Override
            public void onRetry() {
                // Retry goes through refreshView, so it takes the same path as pull-to-refresh and
                // restarts from page 1.
                refreshView.autoRefresh();
            }
        });
        recyclerView.setAdapter(adapter);

        refreshView.setAutoRefresh(true);
        refreshView.setOnRefreshListener(()->{
            pageNum = 1;
            presenter.loadTasksByStatus(pageNum,taskType);
        });
    }

    @Override
    protected void onPre() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_homework;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips this; each later resume, such as returning to this
        // screen, reloads the list.
        if(!firstLoad)
            refreshView.autoRefresh();
        firstLoad = false;
    }

    @Override
    public void showTasks(List<TaskBean> taskList) {
        refreshView.stopRefresh(true);
        adapter.isLoadMore(true);
        // The third argument is true when 10 or more tasks arrived, so 10 gives true and 7 gives
        // false; pageNum becomes whatever interfaceSuccess returns.
        pageNum = adapter.interfaceSuccess(taskList,pageNum,taskList.size()>=10);
    }

    @Override
    public void showTaskError(String msg) {
        refreshView.stopRefresh(true);
        adapter.isLoadMore(false);
        // On the first page the list is cleared and replaced by a full error view; on later pages
        // the loaded items stay and only a load-more error shows.
        if(pageNum == 1){
            adapter.clear();
            adapter.showError();
        }else
            adapter.showLoadError();
        ToastUtils.show(msg);
    }
}
