/*
 * Glide loads this class by name at start-up, and each override forwards to one shared
 * MyGlideModule instance. Options and components therefore come from that module, and no module
 * classes are excluded from manifest parsing. The factory builds GlideRequests, so every request
 * manager Glide returns can be cast to it.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.minobex.organ.commonlib.widget.glides_widget.GlideRequests;
import com.minobex.organ.commonlib.widget.glides_widget.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Hand-kept copy of what Glide's annotation processor generates for the app's AppGlideModule
 * (MyGlideModule), like GlideApp/GlideRequests: Glide loads it by name, applies MyGlideModule and
 * makes every request manager a GlideRequests, which GlideApp.with casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves applyOptions, registerComponents and isManifestParsingEnabled
     * alike.
     */
    private final MyGlideModule appGlideModule = new MyGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Nothing is excluded, so every module found by manifest parsing, when it is enabled, is
        // applied too.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // This constructor reference matches the factory's build arguments, so every
        // RequestManager Glide hands out is a GlideRequests.
        return GlideRequests::new;
    }
}
