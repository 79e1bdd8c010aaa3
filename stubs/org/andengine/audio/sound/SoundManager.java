package org.andengine.audio.sound;

/** Stand-in for AndEngine's SoundManager: the engine's handle that sounds are created with. */
public class SoundManager {
}
