// Stand-in for ExoPlayer's TrackSelectionArray: always empty.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {}
