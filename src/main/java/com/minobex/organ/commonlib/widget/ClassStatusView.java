/*
 * Compound view that shows a lesson status either as five star images or as a single labelled text
 * badge. init inflates the layout into this view and caches its children; setStatus then decides
 * which of the two is visible and styles it. StarLevel lists the accepted int codes: 1 to 5 are
 * star counts and 6 to 10 are learning states.
 */
package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.organ.commonlib.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 状态（星星）view
 */
public class ClassStatusView extends RelativeLayout {
    /**
     * Container toggled against mTv: visible for codes up to 5, gone otherwise.
     */
    private LinearLayout mLl;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIv5;
    /**
     * Badge text used for codes 6 to 10; hidden whenever the star container shows.
     */
    private TextView mTv;

    public ClassStatusView(Context context) {
        this(context, null);
    }

    public ClassStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs for every construction path, both in code
     * and from XML.
     */
    public ClassStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout to this view, so rootView is the
        // view itself and the lookups search the inflated children.
        View rootView = inflate(context, R.layout.view_class_status, this);
        mLl = rootView.findViewById(R.id.ll);
        mIv1 = rootView.findViewById(R.id.iv1);
        mIv2 = rootView.findViewById(R.id.iv2);
        mIv3 = rootView.findViewById(R.id.iv3);
        mIv4 = rootView.findViewById(R.id.iv4);
        mIv5 = rootView.findViewById(R.id.iv5);
        mTv = rootView.findViewById(R.id.tv);
    }

    public void setStatus(@StarLevel int status) {
        // StarLevel is only a lint check, so any int can arrive at runtime. Values outside 0..10
        // are coerced to TIME_OUT; for example, 12 becomes 10 and shows the expired badge.
        if (status < 0 || status > 10) {
            status = StarLevel.TIME_OUT;
        }
        // 0 passes the range check and lands here but matches no star branch, so the images keep
        // their previous backgrounds while the container is shown.
        if (status <= 5) {
            mLl.setVisibility(VISIBLE);
            mTv.setVisibility(GONE);
            // Each branch sets all five images, yellow for the first N stars and gray for the
            // rest; THREE_START, for example, gives three yellow and two gray.
            if (status == StarLevel.ONE_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);

            } else if (status == StarLevel.TWO_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);
            } else if (status == StarLevel.THREE_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);
            } else if (status == StarLevel.FOUR_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);
            } else if (status == StarLevel.FIVE_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
            }
        } else {
            // Codes 6 through 10 use the badge. Each branch sets text, background and text color
            // together, so nothing carries over from an earlier status.
            mLl.setVisibility(GONE);
            mTv.setVisibility(VISIBLE);
            if(status == StarLevel.TO_FINISH_LEARN){
                mTv.setText("开始学习");
                mTv.setBackgroundResource(R.drawable.bg_class_status1);
                mTv.setTextColor(Color.parseColor("#ffffff"));
            }else if(status == StarLevel.KEEPING_LEARN){
                mTv.setText("继续完成");
                mTv.setBackgroundResource(R.drawable.bg_class_status2);
                mTv.setTextColor(AppContext.getColor(R.color.colorPrimary));
            }else if(status == StarLevel.RE_COMMIT){
                mTv.setText("去补交");
                mTv.setBackgroundResource(R.drawable.bg_class_status3);
                mTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_brown));
            }else{
                mTv.setText("已过期");
                mTv.setBackgroundResource(R.drawable.bg_class_status4);
                mTv.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Limits callers to these ten constants at compile time through lint. RUNTIME retention keeps
     * the annotation visible to reflection, but nothing enforces the values.
     */
    @IntDef({StarLevel.ONE_START, StarLevel.TWO_START, StarLevel.THREE_START,
            StarLevel.FOUR_START, StarLevel.FIVE_START, StarLevel.START_LEARN,
            StarLevel.TO_FINISH_LEARN, StarLevel.KEEPING_LEARN, StarLevel.RE_COMMIT,
            StarLevel.TIME_OUT})
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface StarLevel {
        public final static int ONE_START = 1;
        public final static int TWO_START = 2;
        public final static int THREE_START = 3;
        public final static int FOUR_START = 4;
        public final static int FIVE_START = 5;
        public final static int START_LEARN = 6;//正在学习中
        public final static int TO_FINISH_LEARN = 7;//待学习
        public final static int KEEPING_LEARN = 8;//继续完成
        public final static int RE_COMMIT = 9;//去补交
        public final static int TIME_OUT = 10;//已过期
    }
}
