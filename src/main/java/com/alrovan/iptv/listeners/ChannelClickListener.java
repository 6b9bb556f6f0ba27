package com.alrovan.iptv.listeners;

import com.alrovan.iptv.modules.TvChannel;

/**
 * Interface implemented by activities that want know or be notified about channel clicks.
 */
public interface ChannelClickListener {
    // Invoked when the user clicks a channel.
    void onChannelClick(TvChannel channel);
}
