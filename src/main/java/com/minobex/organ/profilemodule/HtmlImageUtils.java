/*
 * Supplies images for Html.fromHtml in a TextView by loading each img URL with Glide. getDrawable
 * must return a Drawable at once, so it hands back an empty placeholder. When Glide delivers the
 * bitmap, the callback stores it in that placeholder, sizes the bounds to the bitmap and sets the
 * TextView's text again, so the spans are laid out anew with the real size. From then on the
 * placeholder draws the stored bitmap each time it is drawn.
 */
package com.minobex.organ.profilemodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class HtmlImageUtils {
    public static UrlImageGetter createImageGetter(Context context, TextView textView) {
        UrlImageGetter myImageGetter = new UrlImageGetter(context, textView);
        return myImageGetter;
    }
    public static class UrlImageGetter implements Html.ImageGetter {
        private TextView textView;
        private Context context;
        /**
         * Holds only the most recent placeholder; each getDrawable call replaces it.
         */
        private BitmapHolderDrawable drawable = null;

        public UrlImageGetter(Context context, TextView textView) {
            this.textView = textView;
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String source) {
            drawable = new BitmapHolderDrawable();
            // each image fills its own placeholder, even if later images were requested meanwhile
            final BitmapHolderDrawable target = drawable;
            // Glide.with(context) ties the request to that context's lifecycle, and the bitmap
            // arrives later on the main thread through onResourceReady.
            Glide.with(context)
                    .asBitmap()
                    .load(source)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            target.bitmap = scaleBitmap(resource);
                            // Bounds start empty, so the image takes no space until this runs; a
                            // 300x200 bitmap gives the span a 300x200 box.
                            target.setBounds(
                                    0,
                                    0,
                                    scaleBitmap(resource).getWidth(),
                                    scaleBitmap(resource).getHeight()
                            );
                            textView.invalidate();
                            // Setting the same text again forces a new layout; invalidate alone
                            // would only redraw with the old empty bounds.
                            textView.setText(textView.getText());
                        }
                    });
            return drawable;
        }
        /**
         * Stands in for one img tag; bitmap stays null until its load finishes, so until then only
         * the super call draws.
         */
        public class BitmapHolderDrawable extends BitmapDrawable {
            public Bitmap bitmap;

            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                if (bitmap != null) {

                    // Draws at the top-left corner, at the bitmap's own pixel size, using the
                    // drawable's Paint.
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());
                }
            }
        }
        private Bitmap scaleBitmap(Bitmap bitmap) {
            //获取这个图片的宽和高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.e("width", "width:" + width);
            Log.e("height", "height:" + height);
            //定义预转换成的图片的宽度和高度
            int newWidth = width;
            int newHeight = height;
            //计算宽，高缩放率
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            //创建操作该图片的matrix
            Matrix matrix = new Matrix();
            //缩放图片动作
            matrix.postScale(scaleWidth, scaleHeight);
            //创建新的bitmap，其内容是对原始bitmap的缩放后的图
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            int width1 = bitmap1.getWidth();
            int height1 = bitmap1.getHeight();
            Log.e("newWidth", "newWidth" + width1);
            Log.e("newHeight", "newHeight" + height1);
            return bitmap1;
        }
    }
}
