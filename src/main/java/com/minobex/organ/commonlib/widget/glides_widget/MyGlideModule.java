/*
 * Configures Glide's builder when the app sets Glide up. It replaces the memory and disk caches,
 * lowers logging to errors, and then lets the base module apply its own options.
 */
package com.minobex.organ.commonlib.widget.glides_widget;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {
    public MyGlideModule() {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return super.isManifestParsingEnabled();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //缓存大小
        int memoryCacheSizeBytes = 1024 * 1024 * 20; // 20mb
        // 1024 * 1024 * 20 is 20,971,520 bytes, the capacity of the LRU memory cache.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));

        //自定义磁盘缓存存储方式
        builder.setDiskCache(
                new InternalCacheDiskCacheFactory(
                        context,
                        "AppImages",
                        memoryCacheSizeBytes)
        );

        //日志级别 (Log.ERROR)
        builder.setLogLevel(6);

        // Called after the settings above, so the base class sees the builder with those settings
        // already in place.
        super.applyOptions(context, builder);
    }
}
