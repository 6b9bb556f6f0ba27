// Stand-in for ExoPlayer's DefaultTrackSelector: selects nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    /**
     * The factory is ignored; ExoPlayer's builds adaptive selections with it.
     */
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {}
}
