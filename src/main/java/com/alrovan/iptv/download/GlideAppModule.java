package com.alrovan.iptv.download;

/**
 * Empty; all behaviour comes from the superclass.
 */
public final class GlideAppModule extends com.b.a.e.a {
}
