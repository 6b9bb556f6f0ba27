/*
 * Everything here is static. The state that outlives a call is the database behind
 * TvApp.getDatabase(), which storePlaylist fills and cleanDatabase empties, and each HttpServer,
 * which the caller must stop. idle and waitFor both drain the main looper, so that callbacks
 * posted there by worker threads run inside the test.
 */
package com.alrovan.iptv;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovan.iptv.db.TvDao;
import com.alrovan.iptv.modules.BaseChannel;
import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.modules.TvChannel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a clean database, waiting for background work, files and a local server. */
final class TestSupport {

    private TestSupport() {
    }

    /** The database outlives one test (TvDB keeps it in a static), so each test starts from empty tables. */
    static TvDao cleanDatabase() {
        TvDao dao = TvApp.getDatabase();
        dao.clearChannels();
        // Playlists are removed one at a time from the list getAllPlaylists returns; an empty
        // table makes the loop do nothing.
        for (PlayListFile file : dao.getAllPlaylists()) {
            dao.deletePlaylist(file);
        }
        return dao;
    }

    static void idle() {
        // Runs every task queued on the main looper at this moment, including results posted
        // earlier by worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (AsyncTasks and the player work off the main thread). */
    static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline uses the wall clock, because the work being waited on runs on
        // real threads outside the looper.
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Short pauses give worker threads time to post; each pass then drains the looper
                // again before rechecking.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Measures and lays out the whole window, so that lists create their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The window is a fixed 480 by 800. Without a measure and layout pass at real sizes, list
        // views create no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The texts of the shown TextViews below view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // INVISIBLE and GONE views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The walk is depth-first, with a parent before its children and children in index
                // order. A visible layout holding text views A and a gone B gives [A].
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static File writeFile(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Stores a playlist and one channel per name, as an import would. */
    static PlayListFile storePlaylist(String name, int tag, boolean current, String... channels) {
        PlayListFile file = new PlayListFile(name, "/sdcard/" + name, 1L, tag);
        file.current = current;
        TvApp.getDatabase().insertPlaylist(file);
        for (String channelName : channels) {
            BaseChannel channel = new BaseChannel();
            channel.channelName = channelName;
            // Names must differ, because channels keep one row per stream address: storing A twice
            // leaves one channel.
            channel.streamUrl = "http://tv.invalid/" + channelName + ".m3u8";
            TvApp.getDatabase().insertChannel(new TvChannel(channel, tag));
        }
        // The playlist is read back from the database. If one with this path and tag was stored
        // before, the earlier row is what comes back.
        return TvApp.getDatabase().getPlaylist(tag);
    }

    /** A server on this machine: path -> status and body; anything else is 404. */
    static HttpServer server(String path, int status, String contentType, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            exchange.getResponseHeaders().add("Content-Type", contentType);
            // -1 sends no body. A found path with an empty body sends length 0, which HttpServer
            // treats as a chunked body of any length.
            exchange.sendResponseHeaders(found ? status : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        // With no executor set, requests are handled one at a time on the server's own thread, so
        // a blocking handler holds up later requests.
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }
}
