/*
 * Compound view that shows a five-star rating row plus two texts describing a dubbing result. The
 * layout is inflated into this view and its seven children are cached once. setStar then lights
 * stars up to the given count. setScore fills the top text by star count and the bottom text with
 * either a percentile line or an encouragement line, and it is independent of setStar.
 */
package com.minobex.organ.dubmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.util.SpanUtils;

/**
 * description: 配音打分view
 */
public class FiveScoreStar extends RelativeLayout {

    /**
     * Kept for the ContextCompat drawable lookups in setStar.
     */
    private Context context;

    private ImageView starOne, starTwo, starThree, starFour, starFive;

    private TextView topText, bottomText;

    public FiveScoreStar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveScoreStar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = RelativeLayout.inflate(context, R.layout.view_five_score, this);
        starOne = view.findViewById(R.id.iv_star1);
        starTwo = view.findViewById(R.id.iv_star2);
        starThree = view.findViewById(R.id.iv_star3);
        starFour = view.findViewById(R.id.iv_star4);
        starFive = view.findViewById(R.id.iv_star5);
        topText = view.findViewById(R.id.tv_top);
        bottomText = view.findViewById(R.id.tv_bottom);
    }

    /**
     * Each star is lit when type is at least its position, else gray: type 3 lights stars one to
     * three and grays four and five; 0 or a negative grays all, and anything above 5 lights all.
     */
    public void setStar(int type) {
        if (type >= 1) {
            starOne.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_one_light));
        } else {
            starOne.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_one_gray));
        }
        if (type >= 2) {
            starTwo.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_two_light));
        } else {
            starTwo.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_two_gray));
        }
        if (type >= 3) {
            starThree.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_three_light));
        } else {
            starThree.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_three_gray));
        }
        if (type >= 4) {
            starFour.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_four_light));
        } else {
            starFour.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_four_gray));
        }
        if (type >= 5) {
            starFive.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_five_light));
        } else {
            starFive.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_star_five_gray));
        }
    }

    public void setScore(int dubStar, float dubScore) {
        // The top text always gets a color span built with the fixed arguments 5 and 8; the bottom
        // text is styled only for four or more stars.
        topText.setText(SpanUtils.createColorSpan(getTopDescription(dubStar), 5, 8, "#FFCA0B"));
        if (dubStar >= 4) {
            // Same threshold as getBottomDescription, so the sized span is applied only to the
            // formatted percentile text, never to the encouragement string.
            bottomText.setText(SpanUtils.createSizedColorSpan(getBottomDescription(dubStar, dubScore), 2, 5, "#FFCA0B",28));
        } else {
            bottomText.setText(getBottomDescription(dubStar, dubScore));
        }

    }

    /**
     * Maps 1 to 4 to their own strings; every other value, including 0, negatives and 6, falls
     * through to the five-star text.
     */
    private String getTopDescription(int dubStar) {
        String resultDes;
        if (dubStar == 1) {
            resultDes = getResources().getString(R.string.dub_result_top_one_star);
        } else if (dubStar == 2) {
            resultDes = getResources().getString(R.string.dub_result_top_two_star);
        } else if (dubStar == 3) {
            resultDes = getResources().getString(R.string.dub_result_top_three_star);
        } else if (dubStar == 4) {
            resultDes = getResources().getString(R.string.dub_result_top_four_star);
        } else {
            resultDes = getResources().getString(R.string.dub_result_top_five_star);
        }
        return  resultDes;
    }

    private String getBottomDescription(int dubStar, float dubScore) {
        String bottomDes;
        // Four or more stars formats the score through ScoreUtils.getBeyondPercentStr into the
        // result string; fewer stars ignore dubScore entirely.
        if (dubStar >= 4) {
            bottomDes = String.format(getResources().getString(R.string.dub_result_bottom_des), ScoreUtils.getBeyondPercentStr(dubScore));
        } else {
            bottomDes = getResources().getString(R.string.dub_result_bottom_come_on);
        }
        return bottomDes;
    }
}
