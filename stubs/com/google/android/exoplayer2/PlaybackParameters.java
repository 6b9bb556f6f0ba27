// Stand-in for ExoPlayer's PlaybackParameters: empty; never reported.
package com.google.android.exoplayer2;

public final class PlaybackParameters {}
