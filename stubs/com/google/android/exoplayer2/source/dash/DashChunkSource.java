// Stand-in for ExoPlayer's DashChunkSource: loads nothing.
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {
    interface Factory {}
}
