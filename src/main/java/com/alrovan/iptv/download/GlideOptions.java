/*
 * RequestOptions subclass whose overrides return GlideOptions, so chained option calls keep this
 * type. apply and applyOptions both go through the superclass apply.
 */
package com.alrovan.iptv.download;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public final GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    public final GlideOptions applyOptions(RequestOptions options) {
        // The cast relies on the superclass returning this same object.
        return (GlideOptions) super.apply(options);
    }

    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
