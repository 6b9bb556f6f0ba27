/*
 * Robolectric tests that drive MainActivity through its screen. They cover a fresh install opening
 * the picker, importing an M3U file, listing stored channels with logos, the drawer actions and
 * playlist switching, search, view types, the player, favorites, and reopening a playlist through
 * PeekFileActivity. Each test starts from cleanDatabase and seeds playlists with storePlaylist.
 * Because channel loading is asynchronous, each test polls with waitFor before it checks the
 * RecyclerView or the DAO. The activity controller is kept so a test can pause and resume the same
 * activity.
 */
package com.alrovan.iptv;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import com.alrovan.iptv.activities.MainActivity;
import com.alrovan.iptv.activities.PeekFileActivity;
import com.alrovan.iptv.activities.PlayerActivity;
import com.alrovan.iptv.db.TvDao;
import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.modules.TvChannel;
import com.alrovan.iptv.navigation.NavigationDrawer;
import com.amulyakhare.textdrawable.TextDrawable;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alrovan.iptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The DAO from cleanDatabase; tests read stored playlists and channels through it and change
     * them directly.
     */
    private TvDao dao;

    @Before
    public void setUp() {
        // Runs before every test; the fresh-install test relies on no playlist being stored at
        // this point.
        dao = cleanDatabase();
    }

    private static RecyclerView list(MainActivity activity) {
        // Searches inside the ViewPager container, so this returns the first channel_recycler in
        // view order, which the tests use as the All Channels list.
        return activity.findViewById(R.id.container).findViewById(R.id.channel_recycler);
    }

    @Test
    public void newInstallOpensThePickerWithTabsAndNoBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With nothing stored, the picker must be started for a result, not by a plain start.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PeekFileActivity.class.getName(), started.getComponent().getClassName());
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("IPTV Player", "All Channels", "Favorites")));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // The empty-state text appears only after loading finishes, hence the polling.
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("No Channels yet Add select 'IPTV' file !"));
    }

    @Test
    public void importStoresTheCurrentPlaylistAndListsItsCompleteChannels() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only Channel One and Channel Two may end up stored. "No Url" is followed by another
        // #EXTINF line instead of a URL. The Film entry has a URL but an empty name. The blank
        // line and the #EXTVLCOPT line must be skipped without breaking Channel One.
        File m3u = writeFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "list.m3u"),
                "#EXTM3U name=\"Mine\"\n"
                        + "#EXTINF:-1 logo=\"http://logo.invalid/one.png\" group-title=\"News\",Channel One\n"
                        + "http://tv.invalid/one.m3u8\n"
                        + "\n#EXTVLCOPT:network-caching=1000\n"
                        + "#EXTINF:-1,No Url\n"
                        + "#EXTINF:-1 group-title=\"Film\",\n"
                        + "http://tv.invalid/nameless.m3u8\n"
                        + "#EXTINF:10,Channel Two\n"
                        + "http://tv.invalid/two.m3u8\n");
        // Answers the pending request as if PeekFileActivity had returned file_path, so the picker
        // itself never runs.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("file_path", m3u.getPath()));
        // The import runs asynchronously; the list is polled until exactly its two rows are there.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2);

        PlayListFile stored = dao.getCurrentPlaylist();
        // The stored tag is File.hashCode() of the imported file, the same key used below to look
        // up its channels.
        assertEquals(m3u.hashCode(), stored.fileTag);
        List<TvChannel> channels = dao.getChannelsByFileTag(m3u.hashCode());
        assertEquals(2, channels.size());
        TvChannel one = channels.get(0);
        assertEquals("Channel One", one.channelName);
        assertEquals("http://logo.invalid/one.png", one.logoUrl);
        assertEquals("News", one.groupTitle);
        assertEquals("http://tv.invalid/one.m3u8", one.streamUrl);
        assertEquals("Channel Two", channels.get(1).channelName);
        // #EXTINF:10 arrives as the int duration 10.
        assertEquals(10, channels.get(1).duration);
    }

    /**
     * Set by start() so that openFavorites can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity startWithPlaylists() {
        // other.m3u holds one channel under tag 7, and news.m3u holds three under tag 5; the tests
        // expect news.m3u to be the one shown.
        storePlaylist("other.m3u", 7, false, "Other One");
        storePlaylist("news.m3u", 5, true, "BBC News", "CNN", "bbc two");
        return start();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Waits for both the channel adapter and the options menu, because search and view-type
        // tests use activity.menu; the layout call that follows makes rows exist.
        waitFor(() -> list(activity).getAdapter() != null && activity.menu != null);
        layout(activity);
        return activity;
    }

    @Test
    public void storedPlaylistIsListedWithLogosOverLetterPlaceholdersAndAllPlaylistsInTheHeader() throws Exception {
        // A local HTTP server returns a real PNG from the app's drawables, so the logo load
        // decodes an actual image.
        HttpServer server = server("/cnn.png", 200, "image/png",
                Files.readAllBytes(Paths.get("src/main/res/drawable/ic_mu_file.png")));
        storePlaylist("other.m3u", 7, false, "Other One");
        storePlaylist("news.m3u", 5, true, "BBC News", "CNN", "bbc two");
        // Index 1 is CNN, in the order the names were stored.
        TvChannel cnn = dao.getChannelsByFileTag(5).get(1);
        cnn.logoUrl = url(server, "/cnn.png");
        dao.updateChannel(cnn);
        MainActivity activity = start();
        // A current playlist is stored, so no picker is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, list(activity).getAdapter().getItemCount());
        View row = row(list(activity), 0);
        assertEquals("BBC News", texts(row).get(0));
        // The first row has no loaded logo, so its thumbnail is the letter placeholder.
        assertTrue(((ImageView) row.findViewById(R.id.tv_thumb)).getDrawable() instanceof TextDrawable);
        ImageView logo = row(list(activity), 1).findViewById(R.id.tv_thumb);
        // The placeholder is replaced asynchronously once the logo arrives, so the drawable is
        // polled instead of checked once.
        waitFor(() -> logo.getDrawable() != null && !(logo.getDrawable() instanceof TextDrawable));
        server.stop(0);
        NavigationDrawer navigator = navigator(activity);
        List<String> names = new ArrayList<>();
        for (IProfile profile : navigator.accountHeader.getProfiles()) {
            names.add(String.valueOf(profile.getName().getText()));
        }
        // The header lists news.m3u, then other.m3u, then a More... entry; the active profile's
        // identifier equals the playlist's file tag.
        assertEquals(Arrays.asList("news.m3u", "other.m3u", "More..."), names);
        assertEquals(5, navigator.accountHeader.getActiveProfile().getIdentifier());
    }

    private static NavigationDrawer navigator(MainActivity activity) {
        // navigator is private in MainActivity and is read by reflection; renaming that field
        // breaks these helpers only at run time.
        return ReflectionHelpers.getField(activity, "navigator");
    }

    /** Opens the drawer (and, with profiles, the header's playlist list) and taps the row showing text. */
    private static void tapDrawerRow(MainActivity activity, boolean profiles, String text) {
        NavigationDrawer navigator = navigator(activity);
        // Opening without animation makes the drawer rows available at once.
        navigator.builtDrawer.getDrawerLayout().openDrawer(android.view.Gravity.START, false);
        if (profiles) {
            // A click on the header switches the drawer to its profile list, where the playlists
            // and More... appear.
            navigator.accountHeader.getView().performClick();
        }
        idle();
        layout(activity);
        RecyclerView rows = navigator.builtDrawer.getRecyclerView();
        // Only attached rows are searched; the test fails if the text is not among them.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail(text + " not in the drawer");
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        MainActivity activity = startWithPlaylists();
        // Each tap is followed by reading the next started intent, so the three checks consume
        // them in order.
        tapDrawerRow(activity, false, "Rate us");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The package id must equal the app's package name, because rateApp builds the URI from
        // getPackageName().
        assertEquals("market://details?id=com.alrovan.iptv", rate.getDataString());
        tapDrawerRow(activity, false, "Share app");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real ACTION_SEND intent under EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.alrovan.iptv"));
        tapDrawerRow(activity, false, "Contact");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject is the app_name string, which reads IPTV Player.
        assertEquals("IPTV Player", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void switchingPlaylistInTheHeaderReloadsItsChannelsAndStoresItAsCurrent() {
        MainActivity activity = startWithPlaylists();
        // Switching to other.m3u reloads the list to its single channel and makes tag 7 the
        // current playlist in the database.
        tapDrawerRow(activity, true, "other.m3u");
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);
        assertEquals(7, dao.getCurrentPlaylist().fileTag);
        // More... in the header starts the picker for a result.
        tapDrawerRow(activity, true, "More...");
        assertEquals(PeekFileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static View row(RecyclerView list, int position) {
        // Layout comes first because findViewHolderForAdapterPosition returns null for rows that
        // are not laid out, and .itemView would then throw.
        layout((Activity) list.getContext());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchFiltersChannelsByNameIgnoringCase() {
        MainActivity activity = startWithPlaylists();
        ((SearchView) activity.menu.findItem(R.id.app_bar_search).getActionView()).setQuery("bBc", false);
        // Matching ignores case: "bBc" keeps "BBC News" and "bbc two" and drops CNN. Clearing the
        // query brings all three back.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        ((SearchView) activity.menu.findItem(R.id.app_bar_search).getActionView()).setQuery("", false);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
    }

    @Test
    public void viewTypeMenuSwitchesLayoutCheckmarkAndIconAndRefreshReloads() {
        MainActivity activity = startWithPlaylists();
        // List view uses a non-grid layout manager and item view type 1.
        shadowOf(activity).clickMenuItem(R.id.action_view_list);
        assertFalse(list(activity).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, list(activity).getAdapter().getItemViewType(0));
        assertTrue(activity.menu.findItem(R.id.action_view_list).isChecked());
        assertFalse(activity.menu.findItem(R.id.action_view_grid).isChecked());
        assertFalse(activity.menu.findItem(R.id.action_view_tile).isChecked());
        // The view-type icon is the same Drawable object as the chosen item's icon, hence
        // assertSame.
        assertSame(activity.menu.findItem(R.id.action_view_list).getIcon(), activity.menu.findItem(R.id.action_view_type).getIcon());
        shadowOf(activity).clickMenuItem(R.id.action_view_tile);
        // Tile view is a two-column grid with item view type 2.
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        assertEquals(2, list(activity).getAdapter().getItemViewType(0));

        // Sky is added to playlist 5 without the activity noticing; only the refresh action shows
        // it, and the tile view type survives the reload.
        storePlaylist("news.m3u", 5, true, "Sky");
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 4);
        assertEquals(2, list(activity).getAdapter().getItemViewType(0));
    }

    @Test
    public void tappingAChannelOpensThePlayerWithItsUrl() {
        MainActivity activity = startWithPlaylists();
        // Row 1 is CNN; the player intent must carry its stream URL under ch_stream_url.
        row(list(activity), 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://tv.invalid/CNN.m3u8", player.getStringExtra("ch_stream_url"));
    }

    private static void chooseInLongPressMenu(View row, int which, String expected) {
        // The long press opens an AlertDialog; the item at which must read expected, and clicking
        // it by position runs the menu's handler.
        assertTrue("the long press is consumed, so no tap follows it", row.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(expected, menu.getListView().getAdapter().getItem(which));
        menu.getListView().performItemClick(null, which, which);
        idle();
    }

    /** Shows the Favorites tab and resumes, as returning to the app does (the tab reloads on resume). */
    private RecyclerView openFavorites(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.container);
        // Page 1 is Favorites; false skips the page animation.
        pager.setCurrentItem(1, false);
        // Pause then resume is what makes the Favorites tab reload; this needs the controller
        // stored by start().
        controller.pause().resume();
        // Takes the second child of the pager, which relies on that page already having been
        // created.
        return pager.getChildAt(1).findViewById(R.id.channel_recycler);
    }

    @Test
    public void favoritesAreAddedListedAndRemoved() {
        MainActivity activity = startWithPlaylists();
        // Position 1 of the long-press menu is "Add to favorite" on an ordinary row and "Remove
        // from favorite" on a favorite one.
        chooseInLongPressMenu(row(list(activity), 1), 1, "Add to favorite");
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals("CNN", dao.getFavoriteChannels().get(0).channelName);

        RecyclerView favorites = openFavorites(activity);
        waitFor(() -> favorites.getAdapter() != null && favorites.getAdapter().getItemCount() == 1);
        chooseInLongPressMenu(row(favorites, 0), 1, "Remove from favorite");
        // The row leaves the adapter at once, without a reload.
        assertEquals(0, favorites.getAdapter().getItemCount());
        assertTrue(dao.getFavoriteChannels().isEmpty());
        // Once the last favorite is gone, the tab shows its empty text.
        assertTrue(texts(activity.findViewById(R.id.container)).contains("No favorite channels!"));
    }

    @Test
    public void removingFavoritesOneAfterAnotherKeepsTheRestListed() {
        MainActivity activity = startWithPlaylists();
        // All three news channels become favorites directly in the DAO; the tab only sees them
        // after the resume in openFavorites.
        for (TvChannel channel : dao.getChannelsByFileTag(5)) {
            channel.favorite = true;
            dao.updateChannel(channel);
        }
        RecyclerView favorites = openFavorites(activity);
        waitFor(() -> favorites.getAdapter() != null && favorites.getAdapter().getItemCount() == 3);
        chooseInLongPressMenu(row(favorites, 0), 1, "Remove from favorite");
        // Two favorites remain after one removal, so the empty text must not be shown.
        assertFalse(texts(activity.findViewById(R.id.container)).contains("No favorite channels!"));
        chooseInLongPressMenu(row(favorites, 0), 1, "Remove from favorite");
        // Two removals at position 0 leave only "bbc two", both in the list and in the database,
        // so the adapter's positions must stay in step with its data.
        assertEquals(Arrays.asList("bbc two"), texts(row(favorites, 0)));
        assertEquals("bbc two", dao.getFavoriteChannels().get(0).channelName);
    }

    @Test
    public void reopeningAStoredPlaylistInThePickerSwitchesToIt() {
        MainActivity activity = startWithPlaylists();
        tapDrawerRow(activity, true, "More...");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is built with the very intent MainActivity sent, as when it is launched from
        // there.
        PeekFileActivity picker = Robolectric.buildActivity(PeekFileActivity.class, pick).setup().get();
        RecyclerView playlists = picker.findViewById(R.id.play_list_rec);
        // Clicks whichever row shows other.m3u, wherever it sits.
        for (int i = 0; i < playlists.getAdapter().getItemCount(); i++) {
            View row = row(playlists, i);
            if (texts(row).contains("other.m3u")) {
                row.performClick();
            }
        }
        // Passes the picker's own result code and intent back to MainActivity, which then loads
        // playlist 7.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals(7, dao.getCurrentPlaylist().fileTag);
        // The header's active profile follows the switch as well.
        assertEquals(7, navigator(activity).accountHeader.getActiveProfile().getIdentifier());
    }
}
