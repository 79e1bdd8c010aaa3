package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

import java.io.IOException;

/**
 * Stand-in for AndEngine's SimpleBaseGameActivity. onCreate builds the engine and a content view
 * that passes its touches to the scene (and draws nothing); the game's resources and scene are
 * created on the first resume, so after the subclass's onCreate, unless the activity is finishing.
 * The engine updates the scene while the activity is resumed.
 */
public abstract class SimpleBaseGameActivity extends Activity {
    protected Engine mEngine;
    private boolean gameCreated;

    public abstract EngineOptions onCreateEngineOptions();

    public abstract Engine onCreateEngine(EngineOptions engineOptions);

    protected abstract void onCreateResources() throws IOException;

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        View view = new View(this);
        view.setOnTouchListener(mEngine::onTouch);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        if (!gameCreated) {
            gameCreated = true;
            try {
                onCreateResources();
            } catch (IOException e) {
                Debug.e(e);
            }
            mEngine.setScene(onCreateScene());
        }
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public SoundManager getSoundManager() {
        return mEngine.getSoundManager();
    }

    public MusicManager getMusicManager() {
        return mEngine.getMusicManager();
    }
}
