// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory: opens http(s) with HttpURLConnection.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpDataSource createDataSource() {
        return uri -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setRequestProperty("User-Agent", userAgent);
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                conn.disconnect();
                // ExoPlayer throws InvalidResponseCodeException here, carrying the code; this stub
                // throws a plain IOException.
                throw new IOException("Response code: " + code);
            }
            return conn.getInputStream();
        };
    }
}
