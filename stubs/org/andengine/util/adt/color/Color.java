/*
 * Unlike AndEngine's mutable Color, offers no channel getters or setters.
 */
package org.andengine.util.adt.color;

/** Stand-in for AndEngine's Color. */
public class Color {
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final int WHITE_ABGR_PACKED_INT = 0xFFFFFFFF;

    private final float red, green, blue, alpha;

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
