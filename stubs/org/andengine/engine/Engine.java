package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Engine: while started it updates the scene in fixed steps on the main
 * looper (so Robolectric's clock drives it) and passes the view's touches to the scene in camera
 * coordinates (y up). It draws nothing.
 */
public class Engine {
    private final EngineOptions options;
    private final int stepsPerSecond;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private Scene scene;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (scene != null) {
                scene.onUpdate(1f / stepsPerSecond);
            }
            // Each step waits 1000 / stepsPerSecond whole milliseconds but advances the scene by 1
            // / stepsPerSecond s, so at 60 steps a 16 ms wait gives about 62 updates per second of
            // clock; AndEngine's engine instead updates on its own thread.
            handler.postDelayed(this, 1000 / stepsPerSecond);
        }
    };

    protected Engine(EngineOptions options, int stepsPerSecond) {
        this.options = options;
        this.stepsPerSecond = stepsPerSecond;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(step);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(step);
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (scene != null) {
            Camera camera = options.getCamera();
            float x = camera.getXMin() + event.getX() / view.getWidth() * camera.getWidth();
            float y = camera.getYMin() + (1 - event.getY() / view.getHeight()) * camera.getHeight();
            scene.onSceneTouchEvent(new TouchEvent(event.getActionMasked(), x, y));
        }
        return true;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }
}
