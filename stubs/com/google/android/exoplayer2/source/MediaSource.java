// Stand-in for ExoPlayer's MediaSource: a Uri plus the DataSource.Factory to open it with.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
    /**
     * ExoPlayer's MediaSource has neither getter.
     */
    Uri getUri();

    DataSource.Factory getDataSourceFactory();
}
