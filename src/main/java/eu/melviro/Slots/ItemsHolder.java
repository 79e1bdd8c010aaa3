/*
 * Caches tiled texture regions by name in a static map. Each is loaded from the asset
 * gfx/<name>.png and split into two columns and one row. add(context, names) must run before get
 * can find anything, and get returns null for any name that was not loaded.
 */
package eu.melviro.Slots;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public abstract class ItemsHolder {

    private static HashMap<String, TiledTextureRegion> textures;

    public static TiledTextureRegion get(String id) {
        if (textures == null) {
            textures = new HashMap<>();
        }
        return textures.get(id);
    }

    /**
     * Any failure while opening or loading the asset is swallowed, so that name gets no entry and
     * get later returns null for it.
     */
    private static void add(final String name, final SimpleBaseGameActivity context) {
        try {
            ITexture texture = new BitmapTexture(context.getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return context.getAssets().open("gfx/" + name + ".png");
                }
            }, TextureOptions.BILINEAR);
            texture.load();
            // A later add with the same name replaces the earlier region.
            textures.put(name, TextureRegionFactory.extractTiledFromTexture(texture, 2, 1));
        } catch (Exception e) {
        }
    }

    public static void add(SimpleBaseGameActivity context, String... names) {
        if (textures == null) {
            textures = new HashMap<>();
        }
        for (String name : names) {
            add(name, context);
        }
    }
}
