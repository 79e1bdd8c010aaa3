package org.andengine.opengl.font;

import android.graphics.Typeface;

/** Stand-in for AndEngine's Font: keeps its typeface, size and colour, and whether it was loaded. */
public class Font {
    private final Typeface typeface;
    private final float size;
    private final int color;
    private boolean loaded;

    Font(Typeface typeface, float size, int color) {
        this.typeface = typeface;
        this.size = size;
        this.color = color;
    }

    public void load() {
        loaded = true;
    }

    public void prepareLetters(char... letters) {
    }
}
