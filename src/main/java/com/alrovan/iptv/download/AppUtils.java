/*
 * Static helpers that each build one Intent from the given Activity and start it; the only state
 * is a counter shared by every caller, which decides which channel taps get an ad.
 */
package com.alrovan.iptv.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alrovan.iptv.R;

/**
 * The drawer's Rate us / Share app / Contact actions, and how often a channel tap shows an ad.
 */
public final class AppUtils {

    /**
     * Counts calls to shouldShowAd for the whole process; it starts at 0 and is never reset, so
     * the every-third pattern carries on across screens.
     */
    private static int adChecks;

    /**
     * @return true on every third call, so not every channel tap shows an ad.
     */
    public static boolean shouldShowAd() {
        // Incrementing before the test puts the first true on the third call: counts 1 and 2 give
        // false, 3 gives true, 6 gives true again.
        adChecks++;
        return adChecks % 3 == 0;
    }

    public static void rateApp(Activity activity) {
        // The market: URI is handed to whatever app claims that scheme; startActivity throws
        // ActivityNotFoundException when none does.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser makes the system list the share targets every time instead of going straight
        // to a default.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app)));
    }

    public static void contact(Activity activity) {
        // A bare mailto: leaves the recipient to the user; only the subject is filled in, with the
        // app name.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)));
    }
}
