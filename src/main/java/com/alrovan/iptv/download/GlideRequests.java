/*
 * RequestManager subclass that returns GlideRequest builders and keeps its stored options as
 * GlideOptions.
 */
package com.alrovan.iptv.download;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings({"Convert2Diamond", "ALL"})
public final class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // The cast holds when the superclass builds this request through the overridden as method.
    public final GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public final <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> transcodeClass) {
        // Every builder this manager creates is a GlideRequest, which is what the typed load
        // method relies on.
        return new GlideRequest<>(glide, this, transcodeClass, context);
    }

    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Plain RequestOptions are copied into a new GlideOptions, so whatever is stored is always
        // a GlideOptions, the type that GlideRequest.placeholder checks for.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(options));
        }
    }
}
