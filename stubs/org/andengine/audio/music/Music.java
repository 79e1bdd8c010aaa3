package org.andengine.audio.music;

/** Stand-in for AndEngine's Music: keeps whether it plays and loops; makes no sound. */
public class Music {
    private boolean playing, looping;

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
