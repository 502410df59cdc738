/*
 * Shows the home page's top banner as one full image per BannerBean. The images are loaded by URL
 * and fall back to the same banner background that HomeAdapter sets behind the carousel.
 */
package com.minobex.organ.mainmodule.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.organ.mainmodule.R;
import com.minobex.organ.mainmodule.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerBean, HomeBannerAdapter.BannerViewHolder> {

    public HomeBannerAdapter(List<BannerBean> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the banner's RecyclerView attaches the page itself.
        return new BannerViewHolder(inflater.inflate(R.layout.sub_item_banner, parent, false));
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // bg_main_banner is passed as the third argument to ImageLoader2, so it is shown when the
        // picture URL gives no image.
        ImageLoader2.getInstance().load(holder.ivBanner,data.getPicUrl(),R.mipmap.bg_main_banner );
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * The image view is looked up once in the constructor so that binding does not search the
         * view tree again.
         */
        ImageView ivBanner;

        public BannerViewHolder(View view) {
            super(view);
            ivBanner = view.findViewById(R.id.iv);
        }
    }
}
