/*
 * Plays one stream full screen with ExoPlayer, taking the URL from the ch_stream_url extra that
 * MainActivity sets. createMediaSource chooses a DASH, SmoothStreaming, HLS or progressive source
 * from that URL, and playback starts as soon as the player is prepared. A player error stops
 * playback and opens a dialog: Retry rebuilds the source from the same URL, and the other button
 * closes the screen. The progress bar is hidden once the player reports ready, and the player is
 * released in onDestroy.
 */
package com.alrovan.iptv.activities;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.alrovan.iptv.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Static, so one meter is shared by every player created in the process and its bandwidth
     * estimate carries across screens.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private Handler handler;
    private String streamUrl;
    private ProgressBar progressBar;

    private MediaSource createMediaSource(Uri uri) {
        String extension = null;

        // With extension null, the type comes from Util.inferContentType on the URI. For example,
        // a URL ending .m3u8 gives TYPE_HLS, .mpd gives TYPE_DASH, and a .mp4 or .ts URL falls to
        // TYPE_OTHER.
        int type = TextUtils.isEmpty(extension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + extension);

        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming load media with the metered factory but manifests with
                // an unmetered one (false passes no meter), so manifest downloads do not feed the
                // bandwidth estimate.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                // HLS uses the metered factory for both playlists and segments.
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                // TYPE_OTHER covers plain files and raw streams, which ExtractorMediaSource reads
                // by sniffing the container.
                return new ExtractorMediaSource.Factory(dataSourceFactory
                )
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + (type));
            }
        }
    }

    /**
     * DefaultDataSourceFactory serves file, asset and content URIs itself and passes network URIs
     * to the HTTP factory. When a meter is given, both factories report transfers to it.
     */
    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter meter) {
        return new DefaultDataSourceFactory(this, meter,
                buildHttpDataSourceFactory(meter));
    }

    private DataSource.Factory buildDataSourceFactory(boolean flag) {
        // True means metered and false means unmetered; the two calls in this file use one each.
        return buildDataSourceFactory(flag ? bandwidthMeter : null);
    }

    private void finishOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter meter) {
        // The fixed name becomes the application part of the user-agent string, followed by the
        // app's version and device details.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "ExoPlayerDemo"),
                meter);
    }

    /**
     * Builds a fresh source from the same URL, because onPlayerError stopped the player and a
     * stopped player must be prepared again.
     */
    private void retryPlayback(DialogInterface dialog, int which) {
        MediaSource mediaSource = createMediaSource(Uri.parse(streamUrl));

        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    public final void showErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setTitle(getResources().getString(R.string.msg_oops));
        // Not cancelable, so back and outside taps cannot dismiss it; the user must choose Retry
        // or leave.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(getResources().getString(R.string.msg_failed))
                .setPositiveButton(getResources().getString(R.string.option_retry), (dialog, which) -> {
                    retryPlayback(dialog, which);
                })
                .setNegativeButton(getResources().getString(R.string.option_no), (dialog, which) -> {
                    finishOnCancel(dialog, which);
                }).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity, and stop halts playback at once instead of waiting for the
        // release in onDestroy.
        player.stop();
    }

    @Override
    protected void onDestroy() {
        // Released with the screen, so no loading or callback outlives it.
        player.release();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Full screen: the status bar is hidden.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);

        // The URL is read once; retries reuse this field.
        streamUrl = getIntent().getStringExtra("ch_stream_url");
        progressBar = findViewById(R.id.progressBar);

        // The metered factory is shared by every source that createMediaSource builds, including
        // retries.
        dataSourceFactory = buildDataSourceFactory(true);

        handler = new Handler();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        player = ExoPlayerFactory.newSimpleInstance(this, renderersFactory,
                new DefaultTrackSelector(videoTrackSelectionFactory), new DefaultLoadControl());
        playerView = findViewById(R.id.exoPlayerView);
        playerView.setPlayer(player);
        // Lets the controller's repeat button cycle through repeat-all.
        playerView.setRepeatToggleModes(Player.REPEAT_MODE_ALL);
        playerView.setUseController(true);
        playerView.requestFocus();

        MediaSource mediaSource = createMediaSource(Uri.parse(streamUrl));
        // Prepare starts loading, and setPlayWhenReady(true) makes playback begin as soon as
        // enough is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        player.addListener(new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public final void onLoadingChanged(boolean state) {
                Log.d("PlayerActivity", "onLoadingChanged: " + (state));
            }

            @Override
            public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public final void onPlayerError(ExoPlaybackException error) {
                Log.e("PlayerActivity", "onPlayerError: ", error);
                // Stopped before the dialog so nothing keeps loading while the user decides; Retry
                // prepares the player again.
                player.stop();
                showErrorDialog();
            }

            @Override
            public final void onPlayerStateChanged(boolean state, int playbackState) {
                Log.d("PlayerActivity", "onPlayerStateChanged: " + (state));

                // Only the ready state hides the bar, and nothing here shows it again during later
                // buffering.
                if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onPositionDiscontinuity(int reason) {
                Log.d("PlayerActivity", "onPositionDiscontinuity: true");
            }

            @Override
            public final void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public final void onSeekProcessed() {
            }

            @Override
            public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerActivity", "onTimelineChanged: ");
            }

            @Override
            public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                // Logs the number of track groups the stream exposes.
                Log.d("PlayerActivity", "onTracksChanged: " + (trackGroups.length));
            }
        });
    }
}
