package com.alrovan.iptv.modules;

/**
 * Represents a TV channel available in a {@link PlayListFile}.
 */
public final class TvChannel extends BaseChannel {

    /**
     * Leaves favorite false and channelId and fileTag at 0.
     */
    public TvChannel() {

    }

    /**
     * Constructor for creation proposes.
     *
     * @param copy    Copies the BaseChannel values into it.
     * @param fileTag categoryId to differentiate where this channel is located.
     */
    public TvChannel(BaseChannel copy, int fileTag) {

        // Copies each BaseChannel field one by one, so a field added to BaseChannel must also be
        // copied here.
        this.channelName = copy.channelName;

        this.dlnaExtras = copy.dlnaExtras;
        this.duration = copy.duration;
        this.groupTitle = copy.groupTitle;

        this.logoUrl = copy.logoUrl;
        this.plugin = copy.plugin;
        this.streamUrl = copy.streamUrl;

        this.channelType = copy.channelType;

        // never favorite yet.
        this.favorite = false;

        // fileTag to differentiate where this channel is located.
        this.fileTag = fileTag;
    }

    /**
     * Auto generated id of the channel.
     */
    public int channelId;

    /**
     * To differentiate if this channel is favorite or not.
     */
    public boolean favorite;

    /**
     * To differentiate between subcategories.
     */
    public int fileTag;

    @Override
    public final String toString() {

        // Prints only the identifying fields, not the inherited channel details.
        return "TvChannel{" +
                "cid=" + channelId +
                ", favorite=" + favorite +
                ", fileTag=" + fileTag +
                '}';
    }
}
