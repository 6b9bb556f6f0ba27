/*
 * Robolectric tests of PeekFileActivity, the picker that MainActivity starts for a result. They
 * cover the storage permission request and its denial, the file chooser dialog over external
 * storage, downloading a playlist from a URL into the cache, and the stored-playlist list with its
 * Open/Delete popup. Each successful path ends with the activity finishing with RESULT_OK. The
 * result holds either a file_path string or a serialized PlayListFile under file_obj.
 */
package com.alrovan.iptv;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alrovan.iptv.activities.PeekFileActivity;
import com.alrovan.iptv.modules.PlayListFile;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static com.alrovan.iptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeekFileActivityTest {

    /**
     * The activity of the current test; start() sets it and download() uses it.
     */
    private PeekFileActivity activity;

    @Before
    public void setUp() {
        cleanDatabase();
    }

    private PeekFileActivity start() {
        activity = Robolectric.buildActivity(PeekFileActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Depth-first search that returns the first view of the given type, the view itself included,
     * or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<Object> names(ListView list) {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Chooser rows are HashMaps, and their Name entry is the label shown.
            names.add(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("Name"));
        }
        return names;
    }

    private static void click(ListView list, String name) {
        // Clicks the row by its label, so the tests do not depend on where a file lands in the
        // list.
        list.performItemClick(null, names(list).indexOf(name), 0);
        idle();
    }

    @Test
    public void selectingAFileAsksForStorageFirstAndToastsWhenDenied() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_select_file);
        // Choosing a file asks for permission before any chooser opens; the result is then
        // delivered by hand.
        assertEquals(282, shadowOf(activity).getLastRequestedPermission().requestCode);
        // With both permissions denied, a toast appears and no chooser dialog opens.
        activity.onRequestPermissionsResult(282, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please accept permission to select iptv file", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Empty arrays, as Android sends when the request is interrupted, also count as a denial
        // and give a second toast.
        activity.onRequestPermissionsResult(282, new String[0], new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void fileChooserListsFoldersThenPlaylistsGoesUpAndReturnsThePickedPath() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Fixture tree: a folder holding an upper-case playlist and a text file, two top-level
        // playlists, and a file named only ".m3u".
        writeFile(new File(root, "Music/tv.M3U8"), "#EXTM3U");
        writeFile(new File(root, "Music/notes.txt"), "");
        writeFile(new File(root, "a.m3u"), "#EXTM3U");
        writeFile(new File(root, "b.xspf"), "");
        writeFile(new File(root, ".m3u"), "");
        // Granting beforehand lets the chooser open without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        shadowOf(activity).clickMenuItem(R.id.action_select_file);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);

        List<Object> top = names(list);
        // Folders come first. Among files, only a.m3u and b.xspf may follow, so .txt and the bare
        // ".m3u" are left out, and tv.M3U8 shows the extension check ignores case.
        assertEquals("Music", top.get(0));
        // Compared as sets because the order of files is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("a.m3u", "b.xspf")), new HashSet<>(top.subList(1, top.size())));
        click(list, "Music");
        // Inside a folder a "../" row comes first and leads back up to the previous listing.
        assertEquals(Arrays.asList("../", "tv.M3U8"), names(list));
        click(list, "../");
        assertEquals(top, names(list));
        click(list, "a.m3u");
        // Picking a file finishes the picker at once with that file's path.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(root, "a.m3u").getPath(), shadowOf(activity).getResultIntent().getStringExtra("file_path"));
    }

    private void download(String url) {
        // Opens the URL dialog, types url and confirms; the idle call lets the click's posted work
        // run.
        shadowOf(activity).clickMenuItem(R.id.action_url);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void downloadSavesThePlaylistByContentTypeAndReturnsItsPath() throws Exception {
        HttpServer server = server("/list", 200, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1,One\nhttp://tv.invalid/1\n".getBytes());
        try {
            start();
            // An empty URL starts no download, so no progress dialog appears.
            download("");
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            download(url(server, "/list"));
            // A real URL shows a ProgressDialog while the download runs in the background.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            waitFor(activity::isFinishing);
            File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("file_path"));
            // audio/x-mpegurl gives the fixed cache file iptv_tmp_file.m3u, and the body is saved
            // unchanged.
            assertEquals(new File(activity.getCacheDir(), "iptv_tmp_file.m3u"), saved);
            assertEquals("#EXTM3U\n#EXTINF:-1,One\nhttp://tv.invalid/1\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void xspfContentTypeSavesAnXspfFileAndAFailedDownloadToastsItsMessage() throws Exception {
        HttpServer server = server("/list", 200, "application/xspf+xml", "<playlist/>".getBytes());
        try {
            start();
            // The server does not serve this path; the error toast names it and the picker stays
            // open.
            download(url(server, "/missing"));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("/missing"));
            assertFalse(activity.isFinishing());
            download(url(server, "/list"));
            waitFor(activity::isFinishing);
            // application/xspf+xml gives the .xspf extension on the same file name.
            assertTrue(shadowOf(activity).getResultIntent().getStringExtra("file_path").endsWith("/iptv_tmp_file.xspf"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storedPlaylistsAreListedPickedAndDeleted() {
        // Three stored playlists; news.m3u, tag 5, is expected in the first row.
        storePlaylist("news.m3u", 5, true);
        storePlaylist("old.m3u", 3, false);
        storePlaylist("other.m3u", 7, false);
        start();
        RecyclerView list = activity.findViewById(R.id.play_list_rec);
        layout(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // A row shows the playlist name and then its path under /sdcard.
        assertEquals(Arrays.asList("news.m3u", "/sdcard/news.m3u"), texts(first));

        assertTrue("the long press is consumed, so no tap follows it", first.performLongClick());
        ListView popup = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // The long press opens a popup with Open and Delete; item 1 deletes.
        assertEquals("[Open, Delete]", Arrays.asList(popup.getAdapter().getItem(0), popup.getAdapter().getItem(1)).toString());
        popup.performItemClick(null, 1, 0);
        // Delete removes the row from the adapter and the playlist from the database together.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(TvApp.getDatabase().getPlaylist(5));

        layout(activity);
        // A second delete on the new first row removes tag 3, leaving only other.m3u.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).performItemClick(null, 1, 0);
        assertEquals(1, TvApp.getDatabase().getAllPlaylists().size());
        assertNull(TvApp.getDatabase().getPlaylist(3));
        layout(activity);
        assertEquals(Arrays.asList("other.m3u", "/sdcard/other.m3u"), texts(list.findViewHolderForAdapterPosition(0).itemView));
        // A plain tap returns the stored playlist as a serialized PlayListFile under file_obj, not
        // as a path.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        PlayListFile picked = (PlayListFile) shadowOf(activity).getResultIntent().getSerializableExtra("file_obj");
        assertEquals(7, picked.fileTag);
    }
}
