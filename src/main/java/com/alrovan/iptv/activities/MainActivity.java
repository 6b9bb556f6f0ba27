/*
 * Hosts the main channel browser: a drawer of saved playlists, a tabbed pager whose first page is
 * a ChannelListFragment, and banner plus interstitial ads. When no playlist is current or no
 * channels are stored, onCreate sends the user to PeekFileActivity under request code 735.
 * onActivityResult then takes one of two paths: it records a new playlist file, adds it to the
 * drawer and parses it in PlaylistLoadTask, or it switches the drawer to a playlist that is
 * already saved. Switching drawer profiles points page 0 at that playlist's category, reloads it
 * and moves the database's current-playlist mark. Tapping a channel opens PlayerActivity with its
 * stream URL.
 */
package com.alrovan.iptv.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrovan.iptv.R;
import com.alrovan.iptv.TvApp;
import com.alrovan.iptv.adapter.ChannelAdapter;
import com.alrovan.iptv.adapter.MainPagerAdapter;
import com.alrovan.iptv.download.AppUtils;
import com.alrovan.iptv.fragments.ChannelListFragment;
import com.alrovan.iptv.listeners.ChannelClickListener;
import com.alrovan.iptv.listeners.DrawerListener;
import com.alrovan.iptv.model.M3uParser;
import com.alrovan.iptv.model.Playlist;
import com.alrovan.iptv.model.SelectionListener;
import com.alrovan.iptv.modules.BaseChannel;
import com.alrovan.iptv.modules.ChannelMeta;
import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.modules.TvChannel;
import com.alrovan.iptv.navigation.NavigationDrawer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements ChannelClickListener,
        DrawerListener,
        Drawer.OnDrawerItemClickListener {

    /**
     * Assigned and first loaded in onCreate, and reloaded each time it is closed, so a later
     * channel tap can find an ad ready.
     */
    InterstitialAd interstitialAd;
    /**
     * Holds the menu passed to onCreateOptionsMenu; it stays null until the system has called
     * that.
     */
    public Menu menu;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private NavigationDrawer navigator;

    @Override
    public final void onChannelClick(TvChannel channel) {
        // A null channel opens nothing and shows no ad.
        if (channel == null) return;
        startActivity(new Intent(this, PlayerActivity.class)
                .putExtra("ch_stream_url", channel.streamUrl));

        // The ad is shown over the newly started player only when AppUtils allows it and a load
        // has finished. Otherwise the tap just plays the channel.
        if (AppUtils.shouldShowAd() && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public final boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Items are dispatched by their String tag, which must be non-null because a switch on a
        // null String throws NullPointerException. Any other tag matches no case and does nothing.
        switch ((String) drawerItem.getTag()) {
            case "share": {
                AppUtils.shareApp(this);
                break;
            }
            case "rate": {
                AppUtils.rateApp(this);
                break;
            }
            case "contact": {
                AppUtils.contact(this);
                break;
            }
        }
        // False tells the drawer library the click was not consumed, so its default handling still
        // runs.
        return false;
    }

    @Override
    public final boolean onProfileChanged(View view, IProfile item, boolean current) {
        // Re-selecting the profile that is already active changes nothing.
        if (current) return false;
        // The "More..." profile opens the file picker instead of a playlist; the picker's answer
        // comes back in onActivityResult under request code 735.
        if (item.getName().getText() == "More...") {
            startActivityForResult(new Intent(this, PeekFileActivity.class), 735);
            Toast.makeText(this, "Peek file", Toast.LENGTH_SHORT).show();
            return false;
        }
        ((ChannelListFragment) pagerAdapter.getItem(0)).categoryId = (int) item.getIdentifier();
        viewPager.setCurrentItem(0);
        ((ChannelListFragment) pagerAdapter.getItem(0)).reload();

        PlayListFile fileObj = TvApp.getDatabase().getPlaylist((int) item.getIdentifier());
        fileObj.current = true;
        // Clearing runs before the update so the update's current flag survives, leaving this
        // playlist as the only current one; onCreate reads that mark on the next launch.
        TvApp.getDatabase().clearCurrentPlaylist();
        TvApp.getDatabase().updatePlaylist(fileObj);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's result is handled, and only when it succeeded and carries data; a
        // cancelled picker leaves the screen as it is.
        if (requestCode == 735 && resultCode == Activity.RESULT_OK && data != null) {

            // PeekFileActivity returns either file_obj, a playlist that is already saved, or
            // file_path, a newly chosen or downloaded file.
            PlayListFile fileObj = (PlayListFile) data.getSerializableExtra("file_obj");

            if (fileObj == null) {

                String path = data.getStringExtra("file_path");

                // The file_path extra must be present here, because new File(null) throws
                // NullPointerException.
                File file = new File(path);


                // A path that no longer exists is dropped without any message.
                if (!file.exists()) return;

                // The tag is File.hashCode(), which derives from the path string, so the same path
                // gives the same tag. The same value goes to the task as args[1] and is stamped on
                // every parsed channel.
                fileObj = new PlayListFile(file.getName(), file.getPath(),
                        file.lastModified(), file.hashCode());

                // The new file becomes the only current playlist before it is inserted.
                TvApp.getDatabase().clearCurrentPlaylist();
                TvApp.getDatabase().insertPlaylist(fileObj);

                navigator.addMenuItem(fileObj);

                // Parsing runs off the main thread. The arguments are the path, then the tag as a
                // decimal string, matching args[0] and args[1] in parsePlaylist.
                new PlaylistLoadTask(new ProgressDialog(this))
                        .execute(new String[]{path, "" + file.hashCode()});
            } else {
                // Activating with fireOnProfileChanged true goes through onProfileChanged, which
                // reloads page 0 and moves the current mark.
                navigator.accountHeader.setActiveProfile(fileObj.fileTag, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.navigator = new NavigationDrawer(this, toolbar, savedInstanceState, this, this);
        // The drawer builder is built here and the result is stored back on the navigator;
        // deselect leaves no item highlighted at start.
        navigator.builtDrawer = navigator.drawer.build();
        navigator.builtDrawer.deselect();

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        PlayListFile selectedItem = TvApp.getDatabase().getCurrentPlaylist();
        viewPager = (ViewPager) findViewById(R.id.container);
        // With no stored channels or no current playlist, the picker opens first and no playlists
        // are added to the drawer until its result arrives.
        if (TvApp.getDatabase().countChannels() == 0 || selectedItem == null) {
            startActivityForResult(new Intent(this, PeekFileActivity.class), 735);
        } else {

            ((ChannelListFragment) pagerAdapter.getItem(0)).categoryId = selectedItem.fileTag;

            // Each saved playlist becomes a drawer entry, while page 0 already points at the
            // current one's category.
            for (PlayListFile obj : TvApp.getDatabase().getAllPlaylists()) {
                this.navigator.addMenuItem(obj);
            }
        }
        // The adapter is attached in both branches, after page 0's categoryId has been set.
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        LinearLayout adContainerView = findViewById(R.id.adView);
        final AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.admob_banner_id));
        mAdView.setAdSize(AdSize.BANNER);
        // The banner container starts hidden; onAdLoaded shows it and onAdFailedToLoad hides it
        // again, so an empty strip never takes space.
        findViewById(R.id.adView).setVisibility(View.GONE);
        adContainerView.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().
                build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int i) {
                findViewById(R.id.adView).setVisibility(View.GONE);
            }

            @Override
            public final void onAdLoaded() {
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            }
        });

        // One interstitial is loaded now, and onAdClosed requests the next one, so each close
        // prepares an ad for a later channel tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_id));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public final void onAdClosed() {
                //loading request for other interstitial ads
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Keeps the inflated menu on the public menu field.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Parses an M3U file on a worker thread, storing each usable channel in the database as it is
     * found and collecting it in a Playlist. Progress updates put each stored channel's name in
     * the dialog, and onPostExecute hands the finished list to page 0.
     */
    @SuppressLint("StaticFieldLeak")
    final class PlaylistLoadTask extends AsyncTask {

        /**
         * Counts the channels actually stored, not the entries read.
         */
        int channelCount = 0;
        ProgressDialog progressDialog;
        private Playlist result;

        PlaylistLoadTask(ProgressDialog dialog) {
            this.progressDialog = dialog;
        }

        /**
         * The file is read line by line. An #EXTM3U line gives playlist metadata, and an #EXTINF
         * line starts a pending channel. A plain line sets the pending channel's stream URL, and
         * parser.flush hands the previous pending channel to the listener. A missing or unreadable
         * file is only logged, and the channels found so far are returned.
         */
        private Playlist parsePlaylist(String... args) {
            SelectionListener listener = new SelectionListener() {
                @Override
                public final void onSelected(ChannelMeta channelMeta) {
                    result.current = channelMeta;
                }

                @Override
                public final void onSelected(BaseChannel channel) {
                    // Channels missing a name or a stream URL are skipped. For example, an #EXTINF
                    // entry followed directly by another #EXTINF never gets a URL and is never
                    // stored.
                    if (channel != null)
                        if (!(TextUtils.isEmpty(channel.channelName) || TextUtils.isEmpty(channel.streamUrl))) {


                            // Integer.valueOf throws NumberFormatException if args[1] is not a
                            // decimal number. Each channel is inserted on the worker thread as
                            // soon as it is accepted.
                            TvChannel obj = new TvChannel(channel, Integer.valueOf(args[1]));
                            TvApp.getDatabase().insertChannel(obj);
                            result.items.add(obj);
                            channelCount += 1;
                            // publishProgress delivers the name to onProgressUpdate on the main
                            // thread.
                            publishProgress(new String[]{channel.channelName});
                        }
                }
            };


            // The shared parser holds pendingChannel across lines, so a channel's #EXTINF line and
            // its URL line can be joined.
            M3uParser parser = M3uParser.getInstance();
            String path = args[0];


            try {
                String line;

                FileInputStream fis = new FileInputStream((path));
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));

                while ((line = M3uParser.normalize(br.readLine())) != null) {
                    if (line.startsWith("#EXTM3U")) {

                        line = line.replaceFirst("#EXTM3U", "");
                        line = M3uParser.normalize(line);
                        Map<String, String> tags = M3uParser.parseTags(line);

                        ChannelMeta meta = new ChannelMeta();
                        meta.tvgId = M3uParser.getValue(tags, "name");
                        meta.tvgName = M3uParser.getValue(tags, "type");
                        meta.tvgUrl = M3uParser.getValue(tags, "dlna_extras");
                        meta.groupName = M3uParser.getValue(tags, "plugin");

                        listener.onSelected(meta);
                    } else if (line.startsWith("#EXTINF:")) {


                        // A new #EXTINF first flushes the channel built from the previous entry,
                        // so each channel is emitted only after its URL line has had a chance to
                        // be read.
                        parser.flush(listener);


                        line = line.replaceFirst("#EXTINF:", "");
                        line = M3uParser.normalize(line);
                        Map<String, String> tags = M3uParser.parseTags(line);

                        BaseChannel channel = new BaseChannel();
                        channel.channelName = M3uParser.getValue(tags, "channel_name");
                        channel.duration = M3uParser.parseDuration(M3uParser.getValue(tags, "duration"));
                        channel.logoUrl = M3uParser.getValue(tags, "logo");
                        channel.groupTitle = M3uParser.getValue(tags, "group-title");
                        channel.channelType = M3uParser.getValue(tags, "type");
                        channel.dlnaExtras = M3uParser.getValue(tags, "dlna_extras");
                        channel.plugin = M3uParser.getValue(tags, "plugin");

                        // Held until a plain line fills streamUrl and the next #EXTINF, or the end
                        // of the file, flushes it.
                        parser.pendingChannel = channel;
                    } else if (line.startsWith("#")) {
                        // unrecognized tag
                        // ignore for now

                    } else if (line.equals("")) {
                        // blank line
                        // ignore

                    } else if (parser.pendingChannel != null) {
                        // Line is not blank, doesn't start with # and we have a pending channel
                        // which means this line is the path
                        parser.pendingChannel.streamUrl = line.trim().split("<\\b(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]+(\\.(?i)(m3u|xspf|m3u8))$>")[0];
                    }
                }

                // Flushes the last entry, which has no following #EXTINF to trigger it.
                parser.flush(listener);

                br.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            // The arguments are the String[] given to execute, so the cast holds for calls like
            // the one in onActivityResult.
            return parsePlaylist((String[]) args);
        }

        @Override
        protected final void onPostExecute(Object o) {
            Playlist result = (Playlist) o;
            if (result != null && result.items != null) {
                viewPager.setCurrentItem(0);
                ChannelListFragment fragment = (ChannelListFragment) pagerAdapter.getItem(0);

                // The view type of the current adapter's first item is reused, or 0 when no
                // adapter is set yet, so the new list keeps the same layout.
                int viewType = (fragment.recycler.getAdapter() == null) ?
                        0 :
                        fragment.recycler
                                .getAdapter()
                                .getItemViewType(0);
                // The host activity is MainActivity, which implements ChannelClickListener, so
                // taps reach onChannelClick.
                fragment.showAdapter(new ChannelAdapter(
                        fragment.getContext(),
                        result.items,
                        (ChannelClickListener) fragment.getActivity(),
                        viewType));
            }
            // The dialog is dismissed whether or not a list was shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected final void onPreExecute() {
            // Created on the main thread before doInBackground starts, so the listener always has
            // a result to write into.
            result = new Playlist();
            progressDialog.show();
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            // values is the String[] from publishProgress, holding one channel name.
            progressDialog.setMessage(((String[]) values)[0]);
        }
    }
}
