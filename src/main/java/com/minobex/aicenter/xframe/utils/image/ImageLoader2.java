/*
 * Process-wide ImageLoader that forwards every call to the implementation passed to init. Callers
 * reach it through ImageLoader.getInstance(), so the delegate can be set in one place. init must
 * run before any load, because the delegate starts as null.
 */
package com.minobex.aicenter.xframe.utils.image;

import android.widget.ImageView;

import com.minobex.aicenter.xframe.utils.imageloader.ImageLoader;

/**
 * Facade over the ImageLoader the app registers with init at start.
 */
public class ImageLoader2 implements ImageLoader {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ImageLoader2 INSTANCE = new ImageLoader2();
    private ImageLoader loader;

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        // Calling init again swaps the delegate for every later call.
        this.loader = loader;
    }

    @Override
    public void load(ImageView imageView, Object imageUrl) {
        // Each load variant forwards its arguments unchanged, so the defaults and error handling
        // are those of the registered loader.
        loader.load(imageView, imageUrl);
    }

    @Override
    public void load(ImageView imageView, Object imageUrl, int defaultImage) {
        loader.load(imageView, imageUrl, defaultImage);
    }

    @Override
    public void load(ImageView imageView, Object imageUrl, Object requestOption) {
        loader.load(imageView, imageUrl, requestOption);
    }

    @Override
    public void loadWithCircle(ImageView imageView, Object imageUrl) {
        loader.loadWithCircle(imageView, imageUrl);
    }

    @Override
    public void loadRound(ImageView imageView, Object imageUrl, int radius) {
        loader.loadRound(imageView, imageUrl, radius);
    }
}
