package com.alrovan.iptv.download;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

@SuppressWarnings({"Convert2Diamond", "CloneDoesntDeclareCloneNotSupportedException", "unchecked", "RedundantCast"})
public final class GlideRequest <TranscodeType> extends k<TranscodeType> implements Cloneable {

    GlideRequest(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public final GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        // Reuses the options if they are already GlideOptions. Otherwise it wraps the current ones
        // in a new GlideOptions before adding the placeholder.
        b = (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b)).placeholder(drawable);
        return this;
    }

    @Override
    public final Object clone() {
        return (GlideRequest) super.b();
    }
}
