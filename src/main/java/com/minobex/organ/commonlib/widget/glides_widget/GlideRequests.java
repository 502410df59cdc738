/*
 * A RequestManager whose builders are GlideRequest instances. It overrides the `as` factory and
 * narrows the return types of the load, as and download methods. Default options are kept as
 * GlideOptions, because setRequestOptions converts any plain RequestOptions it receives.
 * GlideApp.with returns this type after casting.
 */
package com.minobex.organ.commonlib.widget.glides_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * The narrowing casts in the methods below rely on the base class creating its builders through
 * `as`, which is overridden here to produce GlideRequest.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each call returns a new, independent builder bound to this manager, so changes to one
        // chain never leak into another.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * Synchronized because default options can change while other threads start requests. `apply`
     * merges into the current defaults, whereas `setDefaultRequestOptions` replaces them.
     */
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @Override
    public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequest) super.asGif();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    /**
     * Each load overload is the same as asDrawable followed by load, so the result transcodes to
     * Drawable whatever the model type.
     */
    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Integer id) {
        return (GlideRequest) super.load(id);
    }

    @Deprecated
    @Override
    public GlideRequest<Drawable> load(URL url) {
        return (GlideRequest) super.load(url);
    }

    @Override
    public GlideRequest<Drawable> load(byte[] model) {
        return (GlideRequest) super.load(model);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest) super.load(model);
    }

    /**
     * The File results come from the download-only path, which in GlideRequest is the
     * getDownloadOnlyRequest override.
     */
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest) super.downloadOnly();
    }

    @Override
    public GlideRequest<File> download(Object model) {
        return (GlideRequest) super.download(model);
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest) super.asFile();
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Plain RequestOptions are wrapped so the stored options are always GlideOptions.
        if (toSet instanceof GlideOptions) {
            // The value is already GlideOptions and is stored as it is.
            super.setRequestOptions(toSet);
        } else {
            // A new GlideOptions copies every value from the given plain options, so the settings
            // are kept while the stored type changes.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
