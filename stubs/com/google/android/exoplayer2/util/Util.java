// Stand-in for ExoPlayer's Util: content type from a file extension, and a User-Agent string.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {
    private Util() {}

    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mpd")) return C.TYPE_DASH;
        if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        if (name.endsWith(".m3u8")) return C.TYPE_HLS;
        return C.TYPE_OTHER;
    }

    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = null;
        }
        // ExoPlayer ends the agent with its library name and version; this stub ends with a fixed
        // word.
        return applicationName + "/" + (version == null ? "?" : version)
                + " (Linux;Android " + Build.VERSION.RELEASE + ") StandInPlayer";
    }
}
