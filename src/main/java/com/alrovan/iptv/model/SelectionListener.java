package com.alrovan.iptv.model;

import com.alrovan.iptv.modules.BaseChannel;
import com.alrovan.iptv.modules.ChannelMeta;

/**
 * Callback with two onSelected overloads; the argument's declared type decides which one is
 * called.
 */
public interface SelectionListener {

    void onSelected(BaseChannel channel);

    void onSelected(ChannelMeta channel);
}
