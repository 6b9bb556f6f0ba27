package com.alrovan.iptv.download;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.b.a.d.h;
import com.b.a.d.m;
import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

@SuppressWarnings({"Convert2Diamond", "ALL"})
public final class GlideRequests extends l {

    public GlideRequests(e_2 glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // The cast holds because every request built here is a GlideRequest.
    public final GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.a(string);
    }

    @Override
    public final <ResourceType> k<ResourceType> a(Class<ResourceType> transcodeClass) {
        // All requests from this manager are created as GlideRequest.
        return new GlideRequest<>(a, this, transcodeClass, b);
    }

    @Override
    public final k a(String s) {
        return load(s);
    }

    @Override
    public final void a(com.b.a.g.e options) {
        // Options are always stored as GlideOptions; any other kind is wrapped first.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().applyOptions(options));
        }
    }
}
