package com.alrovan.iptv.db;

import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.modules.TvChannel;

import java.util.List;

/**
 * Data access for both tables, created once per database in TvDB_Impl. Callers shown here run the
 * queries on AsyncTask background threads. getChannelsByFileTag takes the value
 * ChannelListFragment keeps in categoryId; when that value is -1, getAllChannels is called
 * instead. Inserts into channels must respect the unique stream URL, and inserts into playlists
 * the unique path and fileTag pair.
 */
public interface TvDao {

    /**
     * Inster a new {@link TvChannel} to database.
     */
    void insertChannel(TvChannel channel);

    /**
     * Update a {@link TvChannel}.
     */
    void updateChannel(TvChannel channel);

    /**
     * Return a {@link List} of {@link TvChannel} from the database that are in the favorite yet.
     *
     * @return the {@link List} of favorite {@link TvChannel} in the database.
     */
    List<TvChannel> getFavoriteChannels();

    /**
     * Return a {@link List} of {@link TvChannel} for a file.
     *
     * @param fileTag category of channels to return.
     * @return the {@link List} of {@link TvChannel} related to that file.
     */
    List<TvChannel> getChannelsByFileTag(int fileTag);

    /**
     * Return a {@link List} of all {@link TvChannel} in the database.
     *
     * @return the {@link List} of all {@link TvChannel} in the database.
     */
    List<TvChannel> getAllChannels();

    /**
     * Get the number of all channels inside database.
     *
     * @return the number of all channels inside the database.
     */
    int countChannels();

    /**
     * Clear all {@link TvChannel} rows.
     */
    void clearChannels();

    /**
     * Inster a new {@link PlayListFile} to database.
     */
    void insertPlaylist(PlayListFile file);

    /**
     * Update a {@link PlayListFile}.
     */
    void updatePlaylist(PlayListFile file);

    /**
     * Delete {@link PlayListFile} from database.
     */
    void deletePlaylist(PlayListFile file);

    /**
     * Return a {@link List} of all {@link PlayListFile} in the database.
     *
     * @return the {@link List} of all {@link PlayListFile} in the database.
     */
    List<PlayListFile> getAllPlaylists();

    /**
     * Return the current {@link PlayListFile} (list).
     *
     * @return the current {@link PlayListFile} (list).
     */
    PlayListFile getCurrentPlaylist();

    /**
     * @param fileTag the fileTag of the playlist.
     * @return the {@link PlayListFile} with that fileTag.
     */
    PlayListFile getPlaylist(int fileTag);

    /**
     * Unmark every {@link PlayListFile} as the current one.
     */
    void clearCurrentPlaylist();
}
