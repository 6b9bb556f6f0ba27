// Stand-in for ExoPlayer's DefaultSsChunkSource: loads nothing.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource implements SsChunkSource {
    public static final class Factory implements SsChunkSource.Factory {
        /**
         * The factory is ignored; ExoPlayer's loads SmoothStreaming chunks with it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {}
    }
}
