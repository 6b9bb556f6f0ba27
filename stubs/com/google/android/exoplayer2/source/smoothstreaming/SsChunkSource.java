// Stand-in for ExoPlayer's SsChunkSource: loads nothing.
package com.google.android.exoplayer2.source.smoothstreaming;

public interface SsChunkSource {
    interface Factory {}
}
