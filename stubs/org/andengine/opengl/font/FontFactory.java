package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

/** Stand-in for AndEngine's FontFactory: fonts from a typeface or a font asset (which must exist). */
public class FontFactory {
    public static Font create(FontManager fontManager, TextureManager textureManager, int width, int height,
            Typeface typeface, float size, boolean antiAlias, int color) {
        return new Font(typeface, size, color);
    }

    public static Font createFromAsset(FontManager fontManager, TextureManager textureManager, int width, int height,
            AssetManager assets, String path, float size, boolean antiAlias, int color) {
        return new Font(Typeface.createFromAsset(assets, path), size, color);
    }
}
