/*
 * Splits M3U tag lines into key/value maps and holds one parsed entry between its #EXTINF line and
 * the URL line that follows it. The static methods work one line at a time: normalize trims,
 * parseTags splits the tag text, and getValue and parseDuration read fields from the map. The only
 * instance state is pendingChannel, which flush hands to a SelectionListener and then clears, so
 * one parser belongs to one playlist read.
 */
package com.alrovan.iptv.model;

import com.alrovan.iptv.modules.BaseChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the tag lines of an M3U playlist. An instance keeps the entry of the last #EXTINF line
 * until its stream URL line has been read and it is flushed.
 */
public final class M3uParser {

    /**
     * key="value" (the value may hold spaces and commas) or key=value.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=\"]+)=(?:\"([^\"]*)\"|([^\\s\"]*))");

    /**
     * The entry waiting for its stream URL, or null.
     */
    public BaseChannel pendingChannel;

    /**
     * @return a new parser with no pending entry, one per playlist read.
     */
    public static M3uParser getInstance() {
        return new M3uParser();
    }

    /**
     * @return null at the end of the stream (null in), else the trimmed line.
     */
    public static String normalize(String line) {
        return line == null ? null : line.trim();
    }

    /**
     * Splits what follows "#EXTINF:" or "#EXTM3U": the leading number is "duration", the text after
     * the first comma outside quotes is "channel_name", and every attribute goes under its own key.
     */
    public static Map<String, String> parseTags(String line) {
        Map<String, String> tags = new HashMap<>();
        boolean quoted = false;
        int comma = -1;
        // The scan stops at the first comma outside double quotes, so the comma in
        // group-title="News, Sport" stays inside the attribute; if there is no such comma, comma
        // stays -1 and the whole line is attribute text.
        for (int i = 0; i < line.length() && comma < 0; i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
            }
        }
        // Example: for -1 a="x,y",Ch, One the head is -1 a="x,y" and channel_name is "Ch, One",
        // trimmed but with its inner comma kept.
        String head = comma < 0 ? line : line.substring(0, comma);
        if (comma >= 0) {
            tags.put("channel_name", line.substring(comma + 1).trim());
        }
        // Only the first whitespace-separated token of the head can be the duration, and only when
        // it has no '='. So name="My list" type=live gives no duration, and ",Name only" gives an
        // empty token and no duration either.
        String first = head.trim().split("\\s+", 2)[0];
        if (!first.isEmpty() && !first.contains("=")) {
            tags.put("duration", first);
        }
        // Attributes are matched in the head only, so key=value text inside the channel name never
        // becomes a tag. A later duplicate key overwrites an earlier one.
        Matcher matcher = ATTRIBUTE.matcher(head);
        while (matcher.find()) {
            // Group 2 is a quoted value without its quotes and group 3 a bare value. Exactly one
            // of them takes part in each match, and a bare value may be empty, as in key= .
            tags.put(matcher.group(1), matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
        return tags;
    }

    /**
     * @return the value stored under key, or null.
     */
    public static String getValue(Map<String, String> tags, String key) {
        return tags.get(key);
    }

    /**
     * @return the duration in seconds, -1 when it is missing or not a number.
     */
    public static int parseDuration(String duration) {
        try {
            // A missing duration ends here as well: Integer.parseInt throws NumberFormatException
            // for null, so null gives -1 just as non-numeric text does.
            return Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Hands the pending entry, if any, to the listener once and clears it.
     */
    public void flush(SelectionListener listener) {
        if (pendingChannel != null) {
            BaseChannel channel = pendingChannel;
            // The field is cleared before the callback, so a listener that calls flush again finds
            // nothing pending and the entry cannot be delivered twice.
            pendingChannel = null;
            listener.onSelected(channel);
        }
    }
}
