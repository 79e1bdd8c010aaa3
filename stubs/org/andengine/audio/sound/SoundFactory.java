package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/** Stand-in for AndEngine's SoundFactory: a sound from an asset under the base path (which must exist). */
public class SoundFactory {
    private static String basePath = "";

    public static void setAssetBasePath(String path) {
        basePath = path;
    }

    public static Sound createSoundFromAsset(SoundManager manager, Context context, String name) throws IOException {
        context.getAssets().open(basePath + name).close();
        return new Sound();
    }
}
