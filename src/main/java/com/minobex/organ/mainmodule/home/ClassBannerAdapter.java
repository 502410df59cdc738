/*
 * Renders each class as a page in a banner carousel, showing the teacher name, the class name and
 * a status label, and opening the class detail screen when the page is tapped. onCreateHolder
 * inflates one fixed layout. ClassViewHolder caches the child views once. onBindView then fills
 * the views through bind and attaches a click listener for that position's class. The background
 * and mascot images rotate through three sets based on the page position.
 */
package com.minobex.organ.mainmodule.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.ClassBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ClassBannerAdapter extends BannerAdapter<ClassBean, ClassBannerAdapter.ClassViewHolder> {
    public ClassBannerAdapter(List<ClassBean> datas) {
        super(datas);
    }
    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout id, so the carousel has a single view type and
        // any holder can be reused for any class.
        return R.layout.sub_item_class;
    }
    @Override
    public ClassViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView; the parent
        // is used only for layout parameters.
        return new ClassViewHolder(inflater.inflate(R.layout.sub_item_class, parent, false));
    }
    @Override
    public void onBindView(ClassViewHolder holder, ClassBean data, int position, int size) {
              holder.bind(data,position);
              // A new listener is attached on each bind, so a reused holder always opens the class
              // it currently shows, not the one it showed before.
              holder.itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      StatisticsEventManager.onEvent(AppContext.getContext(),"tab_click","tabName","我的班级");
                      // The route carries only the class id; the detail screen has to look the
                      // class up from it.
                      ARouter.getInstance().build("/class/FLClassDetailListVC")
                              .withString("classId", data.getClassId())
                              .navigation();
                  }
              });
    }
    class ClassViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvStatus;
        private ImageView ivBg;
        private ImageView ivTiger;
        public ClassViewHolder(View view) {
            super(view);
            tvTitle =  view.findViewById( R.id.tv_title_class_banner);
            tvContent =  view.findViewById( R.id.tv_content_class_banner);
            tvStatus = view.findViewById( R.id.tv_status);
            ivBg= view.findViewById( R.id.iv_bg);
            ivTiger = view.findViewById( R.id.iv_tiger);
        }
        public void bind(ClassBean bean,int position) {
            tvTitle.setText(bean.getTeacherName());
            tvContent.setText(bean.getClassName());
            // The checks run in order, so a withdrawn class (joinTag 2) shows that label whatever
            // its dates are. Otherwise the dates are compared with System.currentTimeMillis(), so
            // they must be epoch milliseconds. For example, a start date one hour ahead gives the
            // not-started label. A start date in the past with an end date in the future gives the
            // in-progress label.
            if(bean.getJoinTag()==2){
                tvStatus.setText("已退班");
            }else if(bean.getClassStartDate()>System.currentTimeMillis()){
                tvStatus.setText("未开课");
            }else if(bean.getClassEndDate()>System.currentTimeMillis()){
                tvStatus.setText("进行中");
            }else{
                tvStatus.setText("已结课");

            }
            // The position modulo 3 picks the artwork set: positions 0, 3 and 6 use set 1, and
            // position 4 uses set 2. A negative position would match no branch and keep the images
            // from the previous bind.
            if(position%3==0){
                ImageLoader2.getInstance().load(ivBg,R.mipmap.bg_class1);
                ImageLoader2.getInstance().load(ivTiger,R.mipmap.tiger_class1);
            }else if(position%3==1){
                ImageLoader2.getInstance().load(ivBg,R.mipmap.bg_class2);
                ImageLoader2.getInstance().load(ivTiger,R.mipmap.tiger_class2);

            }else if(position%3==2){
                ImageLoader2.getInstance().load(ivBg,R.mipmap.bg_class3);
                ImageLoader2.getInstance().load(ivTiger,R.mipmap.tiger_class3);
            }



        }
    }
}
