package eu.melviro.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Bitmaps of the canvas games by name, decoded from the asset "gfx/<name>.png". Adding a name
 * already held keeps the loaded bitmap, so dialogs can add their textures on every show.
 */
public class TexturePack {
    private Context context;
    private HashMap<String, Bitmap> textures = new HashMap<>();

    public TexturePack(Context context) {
        // The pack is kept in a static field across activities, so it holds the application.
        this.context = context.getApplicationContext();
    }

    public void addTextures(String... names) {
        for (String name : names) {
            if (textures.containsKey(name)) {
                continue;
            }
            try {
                InputStream in = context.getAssets().open("gfx/" + name + ".png");
                textures.put(name, BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                Log.d("TEXTURES", "NO TEXTURE " + name);
            }
        }
    }

    public Bitmap get(String name) {
        return textures.get(name);
    }

    /**
     * Only forgets the bitmap: Key and RoundButton keep some in static fields.
     */
    public void removeTexture(String name) {
        textures.remove(name);
    }

    public void removePrefix(String prefix) {
        textures.keySet().removeIf(name -> name.startsWith(prefix));
    }
}
