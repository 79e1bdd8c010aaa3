/*
 * A drawn screen that loads textures, renders to a Canvas, switches scenes and takes touches.
 */
package eu.melviro;

import android.graphics.Canvas;

public interface Scene {

    void loadTextures();

    void render(Canvas canvas);

    void show(int scene);

    void processTouch(float x, float y, int action);
}
