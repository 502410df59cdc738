/*
 * Implements the ImageLoader interface on top of the generated GlideApp, giving plain,
 * custom-placeholder, option-driven, circular and rounded-corner loads into an ImageView. Every
 * method first asks Judge.isEmpty about the view and does nothing when it reports empty. String
 * models that begin with "http" are wrapped in MyGlideUrl, so remote images carry its request
 * headers and cache key. Any other model, such as a non-http string, a resource or a file, is
 * handed to Glide unchanged. The placeholder is either the shared default or a caller-supplied
 * resource, and extra options, where given, are applied after it.
 */
package com.minobex.organ.commonlib.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.minobex.aicenter.xframe.utils.imageloader.ImageLoader;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.widget.glides_widget.GlideApp;
import com.minobex.organ.commonlib.widget.glides_widget.RoundedCornersTransformation;

/**
 * 图片加载类工具
 */
public class ImageLoaderGlobal implements ImageLoader {
    /**
     * 加载图片
     */
    @Override
    public void load(ImageView imageView, Object imageUrl) {
        if (!Judge.isEmpty(imageView)) {
            if (imageUrl instanceof String && ((String) imageUrl).startsWith("http")) {
                MyGlideUrl myGlideUrl = new MyGlideUrl(imageUrl.toString());
                GlideApp.with(imageView).load(myGlideUrl)
                        .placeholder(R.mipmap.ic_placeholder)
                        .into(imageView);
            } else {
                // Non-http models are loaded as given, with Glide's default cache key.
                GlideApp.with(imageView).load(imageUrl)
                        .placeholder(R.mipmap.ic_placeholder)
                        .into(imageView);
            }

        }
    }

    /**
     * 加载图片
     *
     * @param defaultImage placeholder
     */
    @Override
    public void load(ImageView imageView, Object imageUrl, int defaultImage) {
        if (!Judge.isEmpty(imageView)) {
            // Same routing as the two-argument load; only the placeholder resource changes, taken
            // from defaultImage as given.
            if (imageUrl instanceof String && ((String) imageUrl).startsWith("http")) {
                MyGlideUrl myGlideUrl = new MyGlideUrl(imageUrl.toString());
                GlideApp.with(imageView).load(myGlideUrl)
                        .placeholder(defaultImage)
                        .into(imageView);
            } else {
                GlideApp.with(imageView).load(imageUrl)
                        .placeholder(defaultImage)
                        .into(imageView);
            }

        }
    }

    /**
     * 加载图片
     */
    @Override
    public void load(ImageView imageView, Object imageUrl, Object requestOption) {
        if (!Judge.isEmpty(imageView)) {
            if (imageUrl instanceof String && ((String) imageUrl).startsWith("http")) {
                MyGlideUrl myGlideUrl = new MyGlideUrl(imageUrl.toString());

                // requestOption must be a Glide BaseRequestOptions, or the cast throws
                // ClassCastException; because apply runs after placeholder, a placeholder
                // explicitly set in requestOption replaces the default one.
                GlideApp.with(imageView).load(myGlideUrl)
                        .placeholder(R.mipmap.ic_placeholder)
                        .apply((BaseRequestOptions) requestOption)
                        .into(imageView);
            } else {
                GlideApp.with(imageView).load(imageUrl)
                        .placeholder(R.mipmap.ic_placeholder)
                        .apply((BaseRequestOptions) requestOption)
                        .into(imageView);
            }
        }
    }

    /**
     * Combines a caller placeholder with extra options; as in the three-argument form, anything
     * explicitly set in requestOption wins because it is applied last.
     */
    public void load(ImageView imageView, Object imageUrl, int defaultImage, Object requestOption) {
        if (!Judge.isEmpty(imageView)) {
            if (imageUrl instanceof String && ((String) imageUrl).startsWith("http")) {
                MyGlideUrl myGlideUrl = new MyGlideUrl(imageUrl.toString());
                GlideApp.with(imageView).load(myGlideUrl)
                        .placeholder(defaultImage)
                        .apply((BaseRequestOptions) requestOption)
                        .into(imageView);
            } else {
                GlideApp.with(imageView).load(imageUrl)
                        .placeholder(defaultImage)
                        .apply((BaseRequestOptions) requestOption)
                        .into(imageView);
            }
        }
    }

    @Override
    public void loadWithCircle(ImageView imageView, Object imageUrl) {
        if (!Judge.isEmpty(imageView)) {
            if (imageUrl instanceof String && ((String) imageUrl).startsWith("http")) {
                MyGlideUrl myGlideUrl = new MyGlideUrl(imageUrl.toString());
                // The same head image serves as the placeholder and as the error image shown when
                // the load fails.
                GlideApp.with(imageView).load(myGlideUrl)
                        .circleCrop()
                        .placeholder(R.mipmap.ic_head)
                        .error(R.mipmap.ic_head)
                        .into(imageView);
            } else {
                GlideApp.with(imageView).load(imageUrl).circleCrop().placeholder(R.mipmap.ic_head)
                        .error(R.mipmap.ic_head)
                        .into(imageView);
            }
        }
    }

    /**
     * 圆角
     */
    @Override
    public void loadRound(ImageView imageView, Object imageUrl, int radius) {
        // The rounded-corner options built here are applied to the requests below, after a
        // center crop.
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(radius, 0);
        // CenterCrop runs before the rounding, so the corners are cut on the already cropped
        // bitmap.
        RequestOptions roundOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), roundedCornersTransformation));
        if (!Judge.isEmpty(imageView)) {
            if (imageUrl instanceof String && ((String) imageUrl).startsWith("http")) {
                MyGlideUrl myGlideUrl = new MyGlideUrl(imageUrl.toString());
                GlideApp.with(imageView).load(myGlideUrl)
                        .placeholder(R.mipmap.ic_placeholder)
                        .apply(roundOptions)
                        .into(imageView);
            } else {
                GlideApp.with(imageView).load(imageUrl)
                        .placeholder(R.mipmap.ic_placeholder)
                        .apply(roundOptions)
                        .into(imageView);
            }
        }
    }
}
