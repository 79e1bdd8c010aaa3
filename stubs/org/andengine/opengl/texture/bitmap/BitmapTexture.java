/*
 * The filtering options are ignored and load only sets a flag; AndEngine's load hands the texture
 * to the TextureManager for upload to the GPU.
 */
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.io.in.IInputStreamOpener;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine's BitmapTexture: reads the image's size from the stream when created. */
public class BitmapTexture implements ITexture {
    private final int width, height;
    private boolean loaded;

    public BitmapTexture(TextureManager manager, IInputStreamOpener opener) throws IOException {
        this(manager, opener, TextureOptions.BILINEAR);
    }

    public BitmapTexture(TextureManager manager, IInputStreamOpener opener, TextureOptions options) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = opener.open()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        width = bounds.outWidth;
        height = bounds.outHeight;
    }

    @Override
    public void load() {
        loaded = true;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
