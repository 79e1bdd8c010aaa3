package org.andengine.opengl.font;

/** Stand-in for AndEngine's FontManager: the engine's handle that fonts are created with. */
public class FontManager {
}
