package com.alrovan.iptv.modules;

import java.io.Serializable;

/**
 * Represents a {@link TvChannel} Play list.
 */
public final class PlayListFile implements Serializable {

    /**
     * Leaves every field at its default: ids 0, strings null, current false.
     */
    public PlayListFile() {

    }

    /**
     * Constructor for creation proposes.
     *
     * @param name         the name of playlist.
     * @param path         the path for playlist file.
     * @param lastModified last time modified.
     * @param fileTag      categoryId to differentiate between playlists.
     */
    public PlayListFile(String name, String path, long lastModified, int fileTag) {

        // playlistId stays 0 here.
        this.name = name;
        this.path = path;
        this.lastModified = lastModified;
        // A playlist built with this constructor always starts as the current one.
        this.current = true;
        this.fileTag = fileTag;
    }

    /**
     * Auto generated id of the playlist.
     */
    public int playlistId;

    /**
     * The name for the playlist.
     */
    public String name;

    /**
     * The path where the file sits.
     */
    public String path;

    /**
     * The last modified time.
     */
    public long lastModified;

    /**
     * If this playlist is the current one.
     */
    public boolean current;

    /**
     * To differentiate between playlists.
     */
    public int fileTag;

    @Override
    public final String toString() {

        // fileTag is left out of this text.
        return "PlayListFile{" +
                "p_id=" + playlistId +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", lastModified=" + lastModified +
                ", current=" + current +
                '}';
    }
}
