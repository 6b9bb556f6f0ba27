/*
 * Shows favorite channels, always with the grid layout, binding rows the same way as the base
 * adapter but routing tap and long press through its own handlers. Its class is what the base
 * dialog checks before taking an unfavorited channel out of the shown lists.
 */
package com.alrovan.iptv.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.alrovan.iptv.download.GlideRequests;
import com.alrovan.iptv.listeners.ChannelClickListener;
import com.alrovan.iptv.modules.TvChannel;

import java.util.List;

public class FavoriteChannelAdapter extends ChannelAdapter {
    public FavoriteChannelAdapter(Context context, List<TvChannel> channels, ChannelClickListener listener) {
        // Passes view type 0, so every row uses the grid layout.
        super(context, channels, listener, 0);
    }

    @Override
    public final void bindChannel(ChannelAdapter.ChannelViewHolder holder, int position) {
        TvChannel channel = this.channels.get(position);
        if (channel == null) {
            return;
        }
        holder.titleView.setText(channel.channelName);
        holder.itemView.setOnClickListener(v -> FavoriteChannelAdapter.this.onItemClick(channel, v));
        try {
            // Same placeholder rule as the base: an empty or null name throws and the catch shows
            // "~".
            String firstLetter = channel.channelName.trim().substring(0, 1);
            // names starting with an embedding mark or empty get a placeholder letter
            if (firstLetter.equals("\u202A") || firstLetter.equals("")) {
                firstLetter = "~";
            }
            GlideRequests requestManager = (GlideRequests) Glide.with(holder.thumbView);
            requestManager.load(channel.logoUrl)
                    .placeholder(imageOptions.buildRound(firstLetter, colorGenerator.getRandomColor()))
                    .into(holder.thumbView);
        } catch (Exception ex) {
            holder.thumbView.setImageDrawable(imageOptions.buildRound("~", colorGenerator.getRandomColor()));
        }

        // The position at the long press reaches the base menu, which removes the entry from this
        // list when it is unfavorited.
        holder.itemView.setOnLongClickListener(v -> FavoriteChannelAdapter.this.onItemLongClick(channel, holder.getAdapterPosition(), v));
    }

    /**
     * Private here, so the lambdas bound above call this, not the base's private handler; a null
     * listener makes taps do nothing.
     */
    private void onItemClick(TvChannel channel, View v) {
        if (listener != null) {
            listener.onChannelClick(channel);
        }
    }

    private boolean onItemLongClick(TvChannel channel, int position, View v) {
        showContextMenu(channel, position, v);
        return true;
    }

}
