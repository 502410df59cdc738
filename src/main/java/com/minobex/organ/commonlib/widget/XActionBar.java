/*
 * A title bar with a left image, a title, an optional right image and an optional right text. The
 * constructor takes the initial title and icons from XActionBar_styleable attributes. After that,
 * callers change text, images, colours and click handlers through the setters, or reach the child
 * views directly through the getters. The value -1 marks "no image" both for the right icon
 * attribute and for the int image setters.
 */
package com.minobex.organ.commonlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.organ.commonlib.R;

public class XActionBar extends RelativeLayout {
    /**
     * Attribute values are read once in the constructor; the setters later change the views but
     * never update these fields.
     */
    private String titleString;
    private int leftDrawableId;
    private int rightDrawableId;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private RelativeLayout mRlRoot;
    private TextView mTvTitle,mTvRightText;

    /**
     * Only this constructor is defined, so creating the bar in code also requires passing an
     * AttributeSet.
     */
    public XActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_action_bar, this);
        mTvTitle = findViewById(R.id.tv_title_xab);
        mIvLeft = findViewById(R.id.iv_back_xab);
        mIvRight = findViewById(R.id.iv_right_image_xab);
        mTvRightText = findViewById(R.id.xaction_bar_right_one);
        mRlRoot = findViewById(R.id.rl_xab_root);

        TypedArray typedValue = context.obtainStyledAttributes(attrs, R.styleable.XActionBar_styleable);
        titleString = typedValue.getString(R.styleable.XActionBar_styleable_title_string);
        // Without left_res_id the back-press image is used, so the left icon is always set; the
        // right one defaults to -1 and is then left as the layout defines it.
        leftDrawableId = typedValue.getResourceId(R.styleable.XActionBar_styleable_left_res_id, R.mipmap.btn_back_press);
        rightDrawableId = typedValue.getResourceId(R.styleable.XActionBar_styleable_right_res_id, -1);

        if (!TextUtils.isEmpty(titleString)) {
            mTvTitle.setText(titleString);
        }
        mIvLeft.setImageResource(leftDrawableId);
        if (rightDrawableId != -1) {
            mIvRight.setImageResource(rightDrawableId);
        }

        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        typedValue.recycle();
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public ImageView getLeftImageView() {
        return mIvLeft;
    }

    public ImageView getRightImageView() {
        return mIvRight;
    }

    //修改左边图标
    public void setLeftImage(int imgRes, OnClickListener imgCilk) {
        // A -1 id or a missing view skips both the image and the listener; a null listener keeps
        // whatever handler was set before.
        if (imgRes != -1 && mIvLeft != null) {
            mIvLeft.setImageResource(imgRes);
            if (imgCilk != null) {
                mIvLeft.setOnClickListener(imgCilk);
            }
        }
    }

    //修改左边图标
    public void setLeftImage(Drawable drawable, OnClickListener imgCilk) {
        if (drawable != null && mIvLeft != null) {
            mIvLeft.setImageDrawable(drawable);
            if (imgCilk != null) {
                mIvLeft.setOnClickListener(imgCilk);
            }
        }
    }


    //修改右边图标
    public void setRightImage(int imgRes, OnClickListener imgCilk) {
        if (imgRes != -1 && mIvRight != null) {
            mIvRight.setImageResource(imgRes);
            if (imgCilk != null) {
                mIvRight.setOnClickListener(imgCilk);
            }
        }
    }

    //修改右边图标
    public void setRightImage(Drawable drawable, OnClickListener imgCilk) {
        if (drawable != null && mIvRight != null) {
            mIvRight.setImageDrawable(drawable);
            if (imgCilk != null) {
                mIvRight.setOnClickListener(imgCilk);
            }
        }
    }

    //设置标题
    public void setTitle(String title) {
        // Null and empty both become an empty string, so passing null clears the title.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        mTvTitle.setText(title);
    }

    //设置标题颜色
    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    //设置左边图标点击
    public void setLeftImageClick(OnClickListener clickListener) {
        // Unlike setLeftImage, a null listener is passed straight through here, which removes the
        // current handler.
        if (mIvLeft != null) {
            mIvLeft.setOnClickListener(clickListener);
        }
    }

    //设置右边图标点击
    public void setRightImageClick(OnClickListener clickListener) {
        if (mIvRight != null) {
            mIvRight.setOnClickListener(clickListener);
        }
    }

    //设置标题点击
    public void setTitleClick(OnClickListener clickListener) {
        if (mTvTitle != null) {
            mTvTitle.setOnClickListener(clickListener);
        }
    }

    //显示右边文字
    public void setRightText(String text, OnClickListener clickListener) {
        // Makes the text visible on every call; nothing in this class hides it again.
        mTvRightText.setVisibility(VISIBLE);
        mTvRightText.setText(text);
        if (clickListener != null) {
            mTvRightText.setOnClickListener(clickListener);
        }
    }
    public TextView getRightTextView(){
        return mTvRightText;
    }


    //左边图标点击时关闭页面
    public void hasCloseBtn(final Activity activity) {
        // Replaces any earlier left click handler with one that finishes the given activity; a
        // null activity leaves the current handler unchanged.
        if (mIvLeft != null&&activity!=null) {
            mIvLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * 切换为暗色系
     */
    public void changeTheme(){
        // Switches to a purple background with white title and right text, and swaps the left icon
        // for a white close image; no method here restores the original look.
        mRlRoot.setBackgroundColor(Color.parseColor("#7263FF"));
        mTvTitle.setTextColor(Color.WHITE);
        if (mTvRightText != null) {
            mTvRightText.setTextColor(Color.WHITE);
        }
        mIvLeft.setImageResource(R.mipmap.ic_close_white);
    }

    public void changeBackground(Drawable drawable) {
        // Overwrites any colour set by changeTheme, since both write the root's background.
        mRlRoot.setBackground(drawable);
    }
}
