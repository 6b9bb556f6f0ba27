// Stand-in for ExoPlayer's SimpleExoPlayer: renders nothing; prepare() only checks that the
// stream opens and reports READY or an error to the listeners on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleExoPlayer implements Player {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    /** Bumped by prepare() and stop(); a result from an older generation is dropped. */
    private final AtomicInteger generation = new AtomicInteger();
    private volatile boolean playWhenReady;

    SimpleExoPlayer() {}

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void prepare(MediaSource source) {
        int gen = generation.incrementAndGet();
        new Thread(() -> {
            ExoPlaybackException error = null;
            try (InputStream in = source.getDataSourceFactory().createDataSource()
                    .open(source.getUri())) {
                in.read(new byte[4096]);
            } catch (IOException e) {
                error = ExoPlaybackException.createForSource(e);
            } catch (RuntimeException e) {
                error = ExoPlaybackException.createForSource(new IOException(e));
            }
            ExoPlaybackException result = error;
            mainHandler.post(() -> report(gen, result));
        }, "SimpleExoPlayer-prepare").start();
    }

    private void report(int gen, ExoPlaybackException error) {
        for (EventListener listener : listeners) {
            if (gen != generation.get()) return;
            if (error != null) {
                listener.onPlayerError(error);
            } else {
                // Only READY is ever reported, without the BUFFERING state that ExoPlayer reports
                // first.
                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
            }
        }
    }

    @Override
    public void stop() {
        // Only discards pending results; ExoPlayer's stop also moves the player to STATE_IDLE and
        // tells the listeners.
        generation.incrementAndGet();
    }

    public void release() {
        listeners.clear();
        stop();
    }
}
