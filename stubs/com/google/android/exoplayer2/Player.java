// Stand-in for ExoPlayer's Player: the calls and callbacks the app uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * ExoPlayer's Player also declares seeking, state queries and removeListener; only these three
 * calls exist here.
 */
public interface Player {
    int STATE_READY = 3;
    int REPEAT_MODE_ALL = 2;

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    void stop();

    interface EventListener {
        default void onLoadingChanged(boolean isLoading) {}

        default void onPlaybackParametersChanged(PlaybackParameters parameters) {}

        default void onPlayerError(ExoPlaybackException error) {}

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onPositionDiscontinuity(int reason) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onSeekProcessed() {}

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

        default void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {}
    }
}
