package com.alrovan.iptv.modules;

/**
 * Represents a channel meta.
 */
public final class ChannelMeta {

    /**
     * Plain holder; every field starts null and nothing in this class sets them.
     */
    public String tvgId;

    public String tvgName;

    public String tvgUrl;

    public String groupName;
}
