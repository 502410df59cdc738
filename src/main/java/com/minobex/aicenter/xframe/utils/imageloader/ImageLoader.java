/*
 * Contract for loading an image into an ImageView, plain, with a placeholder, with options,
 * circular or rounded. The static getInstance hands out the shared facade, so callers never hold
 * the concrete loader themselves.
 */
package com.minobex.aicenter.xframe.utils.imageloader;

import android.widget.ImageView;

import com.minobex.aicenter.xframe.utils.image.ImageLoader2;

/**
 * Image loading as the app implements it; the app registers its implementation in ImageLoader2.
 */
public interface ImageLoader {

    /** The registered loader, behind the ImageLoader2 facade. */
    static ImageLoader getInstance() {
        // Always the same ImageLoader2 object; whatever loader was last passed to its init does
        // the work.
        return ImageLoader2.getInstance();
    }

    void load(ImageView imageView, Object imageUrl);

    /**
     * defaultImage is an int passed through unchanged to the registered loader.
     */
    void load(ImageView imageView, Object imageUrl, int defaultImage);

    /** requestOption is a Glide request option set. */
    void load(ImageView imageView, Object imageUrl, Object requestOption);

    void loadWithCircle(ImageView imageView, Object imageUrl);

    /**
     * radius is passed unchanged to the registered loader.
     */
    void loadRound(ImageView imageView, Object imageUrl, int radius);
}
