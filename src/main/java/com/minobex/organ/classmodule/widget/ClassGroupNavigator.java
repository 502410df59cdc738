/*
 * Horizontal strip that turns a list of unit start numbers into range labels, shows them through
 * ClassGroupAdapter and keeps exactly one of them selected. setGroupData fills the strip, with the
 * first range selected. A tap goes to selectItem, which marks only that item, scrolls to it and
 * redraws every item, and the optional listener is told the position afterwards. The same groups
 * list is cleared and refilled on each setGroupData call.
 */
package com.minobex.organ.classmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.BaseRecyclerAdapter;
import com.minobex.organ.classmodule.R;
import com.minobex.organ.classmodule.adapter.ClassGroupAdapter;
import com.minobex.organ.classmodule.bean.ClassGroupBean;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.LinearLayoutCenterManager;

import java.util.ArrayList;
import java.util.List;

public class ClassGroupNavigator extends RecyclerView {


    private LinearLayoutCenterManager layoutManager;
    /**
     * The same instance is reused across calls: buildGroups clears and refills it, then hands it
     * to the adapter.
     */
    private List<ClassGroupBean> groups = new ArrayList<>();
    private ClassGroupAdapter adapter;
    /**
     * Stays null until setNavigatorListener is called; until then a tap only changes the
     * selection.
     */
    private NavigatorListener navigatorListener;



    public ClassGroupNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassGroupNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The adapter is given this view and is attached before any data arrives, so the strip
        // starts out empty.
        adapter = new ClassGroupAdapter(this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        layoutManager = new LinearLayoutCenterManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection and scroll are updated before the listener fires, so the listener
                // sees the new state.
                selectItem(position);
                if (navigatorListener != null) {
                    navigatorListener.onItemSelected(position);
                }
            }
        });
    }


    /**
     * A list with fewer than two numbers produces no groups and empties the strip.
     */
    public void setGroupData(List<Integer> courseInfo) {
        adapter.setDataLists(buildGroups(courseInfo));
    }

    public void selectItem(int pos){
        List<ClassGroupBean> dataLists = adapter.getDataLists();
        // An empty list, or a position at or past the end, leaves the selection and scroll
        // unchanged.
        if (Judge.isEmpty(dataLists) || pos >= dataLists.size()) {
            return;
        }
        // Every item is visited so that the previous selection is cleared and only pos stays
        // selected.
        for (int i = 0; i< dataLists.size(); i++){
            if (i == pos) {
                dataLists.get(pos).setSelected(true);
            } else {
                dataLists.get(i).setSelected(false);
            }
        }
        // A fresh State object is passed on each call, and the centering layout manager decides
        // where the item lands.
        layoutManager.smoothScrollToPosition(this, new State(), pos);
        // A full refresh, because the selected flag can change on any item, not only on pos.
        adapter.notifyDataSetChanged();
    }

    // Turns consecutive unit start numbers into "start-end" ranges; the first range is selected
    private List<ClassGroupBean> buildGroups(List<Integer> courseInfo) {
        if (!Judge.isEmpty(groups)) {
            groups.clear();
        }
        // Example: [1, 5, 9] gives "1-4" and "5-8". The last number only closes the previous
        // range, so n numbers give n-1 groups.
        int size = courseInfo.size();
        for (int i= 0; i < size - 1; i++) {
            // Only the range built when i == 0 starts out selected.
            groups.add(new ClassGroupBean(courseInfo.get(i) + "-" + (courseInfo.get(i + 1) - 1), i == 0));
        }
        return groups;
    }

    public void setNavigatorListener(NavigatorListener navigatorListener) {
        this.navigatorListener = navigatorListener;
    }

    /**
     * Receives the tapped position after the selection has been updated.
     */
    public interface NavigatorListener {
        void onItemSelected(int pos);
    }


}
