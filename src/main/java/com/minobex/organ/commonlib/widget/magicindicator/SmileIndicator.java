/*
 * Tab indicator for the MagicIndicator common navigator that ignores scroll progress and reacts
 * only to page selection. onPositionDataProvide stores each tab's position data, and
 * onPageSelected uses it to work out a point under the selected tab's content. It then calls move,
 * which places both inflated images at that point and slides the second image sideways. Nothing
 * happens until position data has been provided.
 */
package com.minobex.organ.commonlib.widget.magicindicator;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minobex.organ.commonlib.R;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class SmileIndicator extends RelativeLayout implements IPagerIndicator{
    private ImageView iv;
    private ImageView iv_mask;
    /**
     * Last position that triggered move. It starts at -1 so the first selection always animates,
     * and selecting the same page again does not replay the animation.
     */
    private int temp = -1;
    private List<PositionData> mPositionDataList;
    public SmileIndicator(Context context) {
        super(context);
        init(context);
    }

    public SmileIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Set by onPageSelected before it calls move, which reads them as margins.
     */
    private int startX;
    private int startY;
    private void init(Context context){
        View view = View.inflate(context, R.layout.view_indicator,this);
        iv = view.findViewById(R.id.iv);
        iv_mask = view.findViewById(R.id.iv_mask);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Both images get one fresh wrap-content params object with the same margins, so they sit on
     * top of each other. The second image's translationX then runs from 0 to 80 over 500 ms,
     * starting again from 0 on each call.
     */
    private void move(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = startX;
        layoutParams.topMargin = startY;
        iv.setLayoutParams(layoutParams);
        iv_mask.setLayoutParams(layoutParams);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(iv_mask, "translationX",  0,80);
        animator.setDuration(500);//时间可以自己定义
        animator.start();
    }
    @Override
    public void onPageSelected(int position) {
        if(mPositionDataList!=null &&!mPositionDataList.isEmpty()) {
            PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
            PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);
            // Centres the image under the tab content. For example, content from 100 to 300 with a
            // 40 px image gives 200 - 20 = 180. If the image has not been laid out yet, its width
            // is 0 and the image's left edge lands at the centre.
            startX = (current.mContentRight+current.mContentLeft)/2 - iv.getWidth() / 2;
            // Places the image 10 pixels below the tab's content bottom.
            startY = current.mContentBottom+10;
            // The start point is recomputed on every selection, but move runs only when the
            // position changes.
            if(temp!=position){
                temp = position;
                move();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> list) {
        mPositionDataList = list;
    }
}
