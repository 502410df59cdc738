/*
 * Binds messages as rows with a title, content and a "MM-dd HH:mm" timestamp. Messages with a link
 * also get a detail area that opens the link through Router.
 */
package com.minobex.organ.mainmodule.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.utils.DateUtils;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.MsgBean;

import java.util.ArrayList;

public class MessageAdapter extends ItemAdapter<MsgBean> {
    public MessageAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList(), R.layout.item_msg);
    }

    @Override
    protected void bindData(ItemViewHolder holder, MsgBean data, int position) {
        // The detail button's click goes through ItemAdapter's child-click listener, not a
        // listener set here.
        holder.setChildClick(R.id.bt_detail);
        holder.setText(R.id.tv_title, data.getMessageTitle());
        holder.setText(R.id.tv_content, data.getMessageContent());
        // For example, a creation time on 5 March at 09:07 shows as "03-05 09:07".
        holder.setText(R.id.tv_time, DateUtils.formatWithPattern(data.getCreateDate(), "MM-dd HH:mm"));
        // The detail area is shown only when the message has a non-empty URI, so the user cannot
        // reach it when there is nothing to open.
        if(!Judge.isEmpty(data.getMessageUri())){
            holder.setVisible(R.id.ll_detail, true);
        }else{
            holder.setVisible(R.id.ll_detail, false);
        }


        // A new listener is set on each bind so that a reused row routes to its current message's
        // URI.
        holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
            public void onClick(View view) {
                Router.route(data.getMessageUri());

            }
        });
    }
}
