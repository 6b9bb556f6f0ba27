// Stand-in for the TextDrawable library's ColorGenerator: random picks from a fixed palette.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public final class ColorGenerator {
    /** Material 600 shades, dark enough for white text. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF3949AB, 0xFF1E88E5,
            0xFF00897B, 0xFF43A047, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A);

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int... colors) {
        this.colors = colors;
    }

    /**
     * The library's getColor(key), which gives a colour per key, is absent here.
     */
    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
