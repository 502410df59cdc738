/*
 * Lists HTML strings and renders each item twice: in a WebView, and in a TextView through
 * Html.fromHtml with the Glide-backed image getter from HtmlImageUtils.
 */
package com.minobex.organ.profilemodule;

import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.BaseRecyclerAdapter;
import com.minobex.aicenter.xframe.adapter.BaseViewHolder;

import java.util.ArrayList;

public class HtmlItemAdapter extends BaseRecyclerAdapter<String> {
    public HtmlItemAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<String>(), R.layout.item_h5);
    }

    //webViewClient提供微调webView显示内容的能力
    private WebViewClient webViewClient = new WebViewClient();

    @Override
    protected void bindData(BaseViewHolder holder, String data, int position) {
        WebView wb = (WebView) holder.getView(R.id.wb);
        wb.setWebViewClient(webViewClient);
        wb.setHorizontalScrollBarEnabled(false);
        wb.setVerticalScrollBarEnabled(false);

        TextView tv = (TextView) holder.getView(R.id.tv);
        // A new image getter is made on each bind and tied to this row's TextView, so images that
        // finish late redraw that view.
        tv.setText(Html.fromHtml(data, HtmlImageUtils.createImageGetter(getContext(), tv),null));
        // With a null base URL, relative links and image paths in the HTML resolve against
        // about:blank.
        wb.loadDataWithBaseURL(null,data,"text/html","utf-8",null);

    }
}
