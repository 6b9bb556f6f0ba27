/*
 * RequestBuilder subclass made by GlideRequests.as, typed by the result class. Setting a
 * placeholder keeps the stored options as GlideOptions.
 */
package com.alrovan.iptv.download;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

@SuppressWarnings({"Convert2Diamond", "CloneDoesntDeclareCloneNotSupportedException", "unchecked", "RedundantCast"})
public final class GlideRequest <TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public final GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        // If the mutable options are already GlideOptions, they are used directly. Otherwise the
        // current options are copied into a new GlideOptions, and the result of setting the
        // placeholder is stored back in requestOptions.
        requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions() : new GlideOptions().applyOptions(requestOptions)).placeholder(drawable);
        return this;
    }

    @Override
    public final GlideRequest<TranscodeType> clone() {
        // The cast holds because cloning keeps the runtime class GlideRequest.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
