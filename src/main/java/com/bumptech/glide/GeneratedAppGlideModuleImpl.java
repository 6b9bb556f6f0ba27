/*
 * Glide's glue to GlideAppModule: options, component registration and manifest parsing are
 * forwarded to one module instance, no module classes are excluded, and the request-manager
 * factory builds GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import com.alrovan.iptv.download.GlideAppModule;
import com.alrovan.iptv.download.GlideRequests;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * Glide looks this class up by name: it registers GlideAppModule and makes every request manager
 * a GlideRequests, so (GlideRequests) Glide.with(view) holds.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created together with this object, so all three forwarded callbacks reach the same module
     * instance.
     */
    private final GlideAppModule appGlideModule = new GlideAppModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class is left out.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The GlideRequests constructor matches the factory's build arguments, so every manager
        // Glide creates is a GlideRequests.
        return GlideRequests::new;
    }
}
