package com.alrovan.iptv.download;

import android.graphics.drawable.Drawable;

/**
 * Each override delegates to a typed method, so callers get GlideOptions back when chaining.
 */
public final class GlideOptions extends com.b.a.g.e implements Cloneable {

    @Override
    public final com.b.a.g.e a(Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    public final com.b.a.g.e a(com.b.a.g.e options) {
        return applyOptions(options);
    }

    public final GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.a(drawable);
    }

    public final GlideOptions applyOptions(com.b.a.g.e options) {
        return (GlideOptions) super.a(options);
    }

    @Override
    public final Object clone() {
        return (GlideOptions) super.a();
    }
}
