package com.alrovan.iptv.model;

import com.alrovan.iptv.modules.ChannelMeta;
import com.alrovan.iptv.modules.TvChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for a list of TvChannel items, which starts empty, and a ChannelMeta field,
 * current, which is null until it is assigned.
 */
public final class Playlist {

    public List<TvChannel> items = new ArrayList<>();
    public ChannelMeta current;
}
