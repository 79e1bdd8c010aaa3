package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureManager: the engine's handle that textures are created with. */
public class TextureManager {
}
