package com.alrovan.iptv.download;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Subclasses Glide's AppGlideModule without overrides, so Glide's default configuration applies.
 */
public final class GlideAppModule extends AppGlideModule {
}
