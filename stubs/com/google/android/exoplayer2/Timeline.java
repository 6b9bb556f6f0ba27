// Stand-in for ExoPlayer's Timeline: empty; never reported.
package com.google.android.exoplayer2;

public abstract class Timeline {}
