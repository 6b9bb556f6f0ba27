package com.alrovan.iptv.modules;

/**
 * Common channel info, extended by {@link TvChannel}.
 */
public class BaseChannel {

    /**
     * Channel duration.
     */
    public int duration;

    /**
     * Media stream url.
     */
    public String streamUrl;

    /**
     * Channel display name.
     */
    public String channelName;

    /**
     * Channel logo url.
     */
    public String logoUrl;

    /**
     * Channel group-title.
     */
    public String groupTitle;

    /**
     * Channel type.
     */
    public String channelType;

    /**
     * DLNA extras.
     */
    public String dlnaExtras;

    /**
     * Channel plugin.
     */
    public String plugin;

    /**
     * Labels use the channels table column names, such as mStreamURL, rather than the field names.
     */
    @Override
    public String toString() {

        return "mChannelName='" + channelName + '\'' +
                ", mDuration=" + duration +
                ", mStreamURL='" + streamUrl + '\'' +
                ", mLogoURL='" + logoUrl + '\'' +
                ", mGroupTitle='" + groupTitle + '\'' +
                ", mType='" + channelType + '\'' +
                ", mDLNAExtras='" + dlnaExtras + '\'' +
                ", mPlugin='" + plugin + '\'';
    }
}
