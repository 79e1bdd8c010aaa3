/*
 * Provides a standalone spin button at a fixed position, with its texture loaded from the assets
 * before the sprite is built. Releasing it starts one spin through Rotator unless the reels are
 * already moving or auto play is on. It does not attach or register itself, so its creator must
 * add it to a scene and to the scene's touch areas.
 */
package eu.melviro.Slots.buttons;

import android.view.MotionEvent;

import eu.melviro.Slots.Rotator;
import eu.melviro.SlotsActivity;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class Spin extends ButtonSprite {
	
	public Spin() {
		// get is static because its result has to exist before the superclass constructor runs.
		super(879, 27,get(),SlotsActivity.Screen.getVertexBufferObjectManager());
	}
	
	public static TiledTextureRegion get() {
		TiledTextureRegion tiledtextureregion = null;
		try {
			ITexture itexture = new BitmapTexture(SlotsActivity.Screen.getTextureManager(), new IInputStreamOpener()
			{
				@Override
				public InputStream open() throws IOException
				{
					return SlotsActivity.Screen.getAssets().open("gfx/spin_button.png");
				}
			}, TextureOptions.BILINEAR);
			itexture.load();
			// The image is cut into one column of two tiles, which ButtonSprite uses as its normal
			// and pressed states.
			tiledtextureregion= TextureRegionFactory.extractTiledFromTexture(itexture,1,2);
		} catch(Exception ex) {
			
		}
		return tiledtextureregion;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
		switch(touchevent.getAction())
		{
			case MotionEvent.ACTION_UP:
				// The result of Rotator.start is not used here, unlike in the auto start button.
				if(!Rotator.isScrolling() && !Rotator.auto)
					Rotator.start();
			break;
		}
		return super.onAreaTouched(touchevent, x, y);
	}
}
