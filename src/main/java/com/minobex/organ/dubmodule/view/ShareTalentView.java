/*
 * Compound view for a share result card: a five-star row, a description text set once from a
 * string resource, and a medal image that switches between colored and gray. Stars follow the same
 * at-least-position rule as the dubbing score view. setMedal toggles the medal drawable together
 * with the visibility of a second image.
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

import com.minobex.organ.dubmodule.R;

/**
 * description: 分享达人view
 */
public class ShareTalentView extends RelativeLayout {
    /**
     * Held for the ContextCompat drawable lookups in setStar and setMedal.
     */
    private Context context;

    private ImageView starOne, starTwo, starThree, starFour, starFive;

    private TextView descriptionText;

    private ImageView medalGetImage, medalImage;

    public ShareTalentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareTalentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {

        // Inflates directly into this view, so the children found below live inside it and are
        // cached for the setters.
        View view = RelativeLayout.inflate(context, R.layout.view_share_talent, this);
        starOne = view.findViewById(R.id.iv_star1);
        starTwo = view.findViewById(R.id.iv_star2);
        starThree = view.findViewById(R.id.iv_star3);
        starFour = view.findViewById(R.id.iv_star4);
        starFive = view.findViewById(R.id.iv_star5);
        descriptionText = view.findViewById(R.id.tv_description);
        medalGetImage = view.findViewById(R.id.iv_get_medal);
        medalImage = view.findViewById(R.id.iv_medal);
        // Runs once at construction, so the description is fixed; no setter changes it later.
        descriptionText.setText("  " + getResources().getString(R.string.dub_publish_top));
    }

    /**
     * Star n is lit when type is at least n: type 5 or more lights all five, type 2 lights the
     * first two, and 0 or below leaves all gray.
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

    public void setMedal(boolean isShare) {
        // true shows the extra medal image and the colored medal; false hides that image with
        // GONE, freeing its layout space, and shows the gray medal.
        if (isShare) {
            medalGetImage.setVisibility(VISIBLE);
            medalImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_color_medal));
        } else {
            medalGetImage.setVisibility(GONE);
            medalImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.dub_gray_medal));
        }
    }
}
