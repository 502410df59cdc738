package com.minobex.organ.commonlib.widget.glides_widget;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, as Glide's annotation processor generates it next to
 * GlideRequests.
 */
public final class GlideOptions extends RequestOptions {
}
