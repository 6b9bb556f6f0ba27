/*
 * Plain JUnit tests of M3uParser with no Android runtime. They cover splitting a full #EXTINF
 * line, a header line that holds only attributes, the -1 duration fallback, trimming, and flush
 * delivering a pending entry exactly once.
 */
package com.alrovan.iptv;

import com.alrovan.iptv.model.M3uParser;
import com.alrovan.iptv.model.SelectionListener;
import com.alrovan.iptv.modules.BaseChannel;
import com.alrovan.iptv.modules.ChannelMeta;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class M3uParserTest {

    @Test
    public void extinfGivesDurationNameAndQuotedOrPlainAttributes() {
        // Exercises every branch of parseTags. "-1" becomes the duration, and tvg-id and plugin
        // are bare values. logo keeps its '=' and '?' inside quotes, and group-title keeps its
        // quoted comma. The first unquoted comma, after plugin=p, splits off "Channel, One" with
        // its trailing space trimmed.
        Map<String, String> tags = M3uParser.parseTags(
                "-1 tvg-id=abc logo=\"http://x/a.png?s=1\" group-title=\"News, Sport\" plugin=p,Channel, One ");
        assertEquals("-1", tags.get("duration"));
        assertEquals("abc", tags.get("tvg-id"));
        assertEquals("http://x/a.png?s=1", tags.get("logo"));
        assertEquals("News, Sport", tags.get("group-title"));
        assertEquals("p", tags.get("plugin"));
        assertEquals("Channel, One", tags.get("channel_name"));
        assertNull(M3uParser.getValue(tags, "type"));
    }

    @Test
    public void headerGivesItsAttributesAloneAndDurationFallsBackToMinusOne() {
        Map<String, String> header = M3uParser.parseTags("name=\"My list\" type=live");
        // Exactly two entries: without a comma there is no channel_name, and the first token
        // contains '=', so there is no duration.
        assertEquals(2, header.size());
        assertEquals("My list", header.get("name"));
        assertEquals("live", header.get("type"));

        assertNull(M3uParser.parseTags(",Name only").get("duration"));
        assertEquals(-1, M3uParser.parseDuration(null));
        // "abc" is stored as the duration because it has no '='; it only becomes -1 in
        // parseDuration.
        assertEquals(-1, M3uParser.parseDuration(M3uParser.parseTags("abc,Name").get("duration")));
        assertEquals(25, M3uParser.parseDuration(M3uParser.parseTags("25,Name").get("duration")));
        assertNull(M3uParser.normalize(null));
        assertEquals("#EXTM3U", M3uParser.normalize("  #EXTM3U \t"));
    }

    @Test
    public void flushHandsThePendingChannelOnOnce() {
        List<BaseChannel> handed = new ArrayList<>();
        // Only the BaseChannel overload records; the ChannelMeta overload fails the test if it is
        // ever reached.
        SelectionListener listener = new SelectionListener() {
            @Override
            public void onSelected(BaseChannel channel) {
                handed.add(channel);
            }

            @Override
            public void onSelected(ChannelMeta channel) {
                fail();
            }
        };
        M3uParser parser = M3uParser.getInstance();
        // Flushing with nothing pending must deliver nothing.
        parser.flush(listener);
        parser.pendingChannel = new BaseChannel();
        parser.flush(listener);
        // This second flush finds the field already cleared, so handed stays at one entry.
        parser.flush(listener);
        assertEquals(1, handed.size());
        assertNull(parser.pendingChannel);
    }
}
