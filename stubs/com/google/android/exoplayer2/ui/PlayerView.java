// Stand-in for ExoPlayer's PlayerView: an empty frame that keeps the player and its settings.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private int repeatToggleModes;
    private boolean useController;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; ExoPlayer's view attaches its surface and controls to the player.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setRepeatToggleModes(int repeatToggleModes) {
        this.repeatToggleModes = repeatToggleModes;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
