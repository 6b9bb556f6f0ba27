// Stand-in for ExoPlayer's TrackGroupArray: always empty.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length = 0;
}
