// Stand-in for ExoPlayer's TrackSelection: selects nothing.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {}
}
