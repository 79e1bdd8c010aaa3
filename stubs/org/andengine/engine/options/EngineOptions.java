/*
 * Stores options; the audio flags lack getters here, whereas AndEngine's engine reads them to
 * create audio managers.
 */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

/** Stand-in for AndEngine's EngineOptions: keeps what the game asked for; the camera maps touches. */
public class EngineOptions {
    private final boolean fullscreen;
    private final ScreenOrientation orientation;
    private final FillResolutionPolicy policy;
    private final Camera camera;
    private final AudioOptions audioOptions = new AudioOptions();

    public EngineOptions(boolean fullscreen, ScreenOrientation orientation, FillResolutionPolicy policy, Camera camera) {
        this.fullscreen = fullscreen;
        this.orientation = orientation;
        this.policy = policy;
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public AudioOptions getAudioOptions() {
        return audioOptions;
    }

    public static class AudioOptions {
        private boolean music, sound;

        public void setNeedsMusic(boolean music) {
            this.music = music;
        }

        public void setNeedsSound(boolean sound) {
            this.sound = sound;
        }
    }
}
