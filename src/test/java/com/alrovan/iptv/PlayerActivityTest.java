/*
 * Drives PlayerActivity under Robolectric against a loopback HTTP server that serves only
 * /live.m3u8 and answers 404 for every other path. Each test passes a stream address in the
 * ch_stream_url extra. It then pumps the main looper with waitFor or idle until the result of
 * opening that address on another thread has been posted back. Every test gets its own server on a
 * free port, which tearDown stops.
 */
package com.alrovan.iptv;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alrovan.iptv.activities.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import static com.alrovan.iptv.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = server("/live.m3u8", 200, "application/vnd.apple.mpegurl", "#EXTM3U\n".getBytes());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * setup() takes the activity through create, start and resume, so it is resumed and visible
     * when the test body begins.
     */
    private static ActivityController<PlayerActivity> play(String url) {
        return Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("ch_stream_url", url))
                .setup();
    }

    @Test
    public void spinnerHidesWhenTheStreamIsReady() {
        PlayerActivity activity = play(url(server, "/live.m3u8")).get();
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedStreamOffersRetryThatPreparesAgainAndNoThatCloses() {
        PlayerActivity activity = play(url(server, "/gone.mpd")).get();
        // /gone.mpd is not served, so opening it fails with 404. The test polls because that
        // failure arrives from another thread.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // The positive button retries, and the retry fails the same way, so success means a new
        // dialog rather than the first one shown again.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertFalse(activity.isFinishing());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedPlayerReportsNothingLater() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // HttpServer picks the longest matching context, so this handler wins over the catch-all
        // for /held.mpd. It holds its reply until the activity is gone.
        server.createContext("/held.mpd", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        play(url(server, "/held.mpd")).destroy();
        closed.countDown();
        // The pause lets the server answer 404 and the failed open post its result; idle then runs
        // that result, and no dialog may appear for the destroyed activity.
        Thread.sleep(500);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
