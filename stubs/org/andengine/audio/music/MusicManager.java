package org.andengine.audio.music;

/** Stand-in for AndEngine's MusicManager: the engine's handle that music is created with. */
public class MusicManager {
}
