package org.andengine.opengl.vbo;

/** Stand-in for AndEngine's VertexBufferObjectManager: the engine's handle that entities are created with. */
public class VertexBufferObjectManager {
}
