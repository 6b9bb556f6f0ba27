// Stand-in for ExoPlayer's DefaultLoadControl: holds nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl {}
