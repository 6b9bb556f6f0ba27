package com.alrovan.iptv.download;

/**
 * Empty; all behaviour comes from the superclass.
 */
public final class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {
}
