/*
 * Screen lifecycle: textures, show and hide, per-frame render, touch handling.
 */
package eu.melviro.games;

import android.graphics.Canvas;

public interface Scene
{
	void hide();
	
	void loadTextures();

	void show(int parameter);
	
	void render(Canvas canvas);
	
	void releaseTextures();
	
	void processTouch(float x, float y, int fingerAction);
}
