/*
 * Checks the duplicate rules of TvDao on an emptied database. A channel whose stream address is
 * already stored is dropped, even under a new name and tag. A playlist is kept once per path and
 * tag, and the first insert wins. Clearing the current playlist leaves none current.
 */
package com.alrovan.iptv;

import com.alrovan.iptv.db.TvDao;
import com.alrovan.iptv.modules.BaseChannel;
import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.modules.TvChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TvDaoTest {

    @Test
    public void channelsKeepOneRowPerStreamUrlAndPlaylistsOnePerPathAndTag() {
        TvDao dao = TestSupport.cleanDatabase();
        BaseChannel channel = new BaseChannel();
        channel.channelName = "One";
        channel.streamUrl = "http://tv.invalid/1";
        dao.insertChannel(new TvChannel(channel, 1));
        // The same object is reused, so only the name and tag change while the stream address
        // stays the same.
        channel.channelName = "Again";
        dao.insertChannel(new TvChannel(channel, 2));
        assertEquals(1, dao.countChannels());
        assertEquals("One", dao.getAllChannels().get(0).channelName);

        dao.insertPlaylist(new PlayListFile("a.m3u", "/x/a.m3u", 1L, 1));
        dao.insertPlaylist(new PlayListFile("a.m3u", "/x/a.m3u", 2L, 1));
        dao.insertPlaylist(new PlayListFile("a.m3u", "/x/a.m3u", 3L, 2));
        assertEquals(2, dao.getAllPlaylists().size());
        assertEquals(1L, dao.getPlaylist(1).lastModified);
        dao.clearCurrentPlaylist();
        assertNull(dao.getCurrentPlaylist());
    }
}
