package org.andengine.audio.sound;

/** Stand-in for AndEngine's Sound: keeps whether it was last played or stopped; makes no sound. */
public class Sound {
    private boolean playing;

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
