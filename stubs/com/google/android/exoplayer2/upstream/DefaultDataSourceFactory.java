// Stand-in for ExoPlayer's DefaultDataSourceFactory: opens local files itself and hands every other scheme to a base factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.FileInputStream;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
            DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            String scheme = uri.getScheme();
            // Only file Uris open locally; ExoPlayer's also opens asset and content Uris itself.
            if (scheme == null || scheme.equals("file")) return new FileInputStream(uri.getPath());
            return baseFactory.createDataSource().open(uri);
        };
    }
}
