/*
 * Groups a radar polygon, a progress bubble and a star score into one result header and forwards
 * each setter to the matching child, so callers never touch the children directly.
 */
package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.minobex.organ.commonlib.R;

import java.util.List;

public class ResultHeaderView extends RelativeLayout {
    public ResultHeaderView(Context context) {
        this(context, null);
    }

    public ResultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private SimplePolygonView mSpv;
    private ProgressBubbleView mPbv;
    private StarScoreView mSsv;

    private void init(Context context) {
        View view = inflate(context, R.layout.header_result_view, this);
        mSpv = view.findViewById(R.id.spv);
        mPbv = view.findViewById(R.id.pbv);
        // Uses this view's own findViewById rather than the inflated view's; this finds the same
        // child because inflate with this as the root returns this.
        mSsv = findViewById(R.id.ssv);
    }

    /**
     * Passes the percentages, turns on the dimension display and sets the outer labels; fList and
     * text are forwarded as given, with no length check between them.
     */
    public void setRadarChat(List<Float> fList, List<String> text) {
        mSpv.setDimPercentages(fList);

        mSpv.setPolygonShowDim(true);
        mSpv.setOutterTexts(text);
    }

    public void setProgress(int progress, String name) {
        mPbv.setProgress(progress, name);
    }

    public void setScore(int score){
        mSsv.setScore(score);
    }

}
