/*
 * Screen reached through the router path /test/test that shows a three-axis polygon chart from its
 * layout and lets a button change its values. initView sets the axis labels, gives all three axes
 * the value 0.5 and styles the outline and vertex lines. The button then swaps in 0.8 for each
 * axis and asks for a redraw.
 */
package com.minobex.organ.profilemodule.view;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.widget.SimplePolygonView;
import com.minobex.organ.profilemodule.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/test/test")
public class TempTestActivity extends BaseActivity {


    @Override
    protected void onPre() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_test;
    }

    @Override
    public void initView() {
        // The local is never reassigned, which lets the click listener below capture it.
        SimplePolygonView  mRadarView = (SimplePolygonView)findViewById(R.id.spv);
        // Three labels, matched one to one by the three values set next.
        List<String> listRadarStrList = new ArrayList<>();
        listRadarStrList.add("准确度");
        listRadarStrList.add("流利度");
        listRadarStrList.add("完成度");
        mRadarView.setOutterTexts(listRadarStrList);

        List<Float> dimPercentages = new ArrayList<>();
        dimPercentages.add(0.5f);
        dimPercentages.add(0.5f);
        dimPercentages.add(0.5f);

        mRadarView.setDimPercentages(dimPercentages);
        mRadarView.setPolygonShowDim(true);
        mRadarView.setColorPolygonStroke(ContextCompat.getColor(this, R.color.color_E7E7E7));
        mRadarView.setPolygonStrokeWidth(4);
        mRadarView.setColorVertexLinePaint(ContextCompat.getColor(this, R.color.color_E7E7E7));
        mRadarView.setColorVertexLineWidth(4);
        mRadarView.setPointTextTypeFaceZFCY();

        findViewById(R.id.bt123).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list is built on every click and handed over in place of the first one,
                // and invalidate() makes the view redraw with it.
                List<Float> dimPercentages1 = new ArrayList<>();
                dimPercentages1.add(0.8f);
                dimPercentages1.add(0.8f);
                dimPercentages1.add(0.8f);
                mRadarView.setDimPercentages(dimPercentages1);
                mRadarView.invalidate();
            }
        });
    }
}
