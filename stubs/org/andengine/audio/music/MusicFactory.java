package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

/** Stand-in for AndEngine's MusicFactory: music from an asset under the base path (which must exist). */
public class MusicFactory {
    private static String basePath = "";

    public static void setAssetBasePath(String path) {
        basePath = path;
    }

    public static Music createMusicFromAsset(MusicManager manager, Context context, String name) throws IOException {
        context.getAssets().open(basePath + name).close();
        return new Music();
    }
}
