/*
 * Plays a timed loading animation: each step of more than 35 ms moves the hasp down by 0.01, turns
 * the sliders by 0.25 degrees and raises the shown percentage. Once haspPos reaches 1.1, after
 * about 110 steps or roughly four seconds, it stops the engine and finishes the activity with no
 * transition. It then removes its textures and clears Engine.Splashscene.
 */
package eu.melviro.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

/**
 * Loading animation shown once. It implements eu.melviro.Scene, not this package's Scene.
 */
public class SplashScene implements eu.melviro.Scene
{

	private Bitmap hasp;
	private Bitmap money;
	private float haspPos;
	
	private Bitmap slider;
	
	
	public float angle;
	
	public SplashScene()
	{
		loadTextures();
		timeout = System.currentTimeMillis();
		paint = new Paint();
		angle = 0;
		percentage = 0;
	}
	
	@Override
	public void show(int parameter)
	{
		
	}
	
	public long timeout;
	public long prev;
	Paint paint;
	
	private int percentage;
	@Override
	public void render(Canvas canvas)
	{
		long cur = System.currentTimeMillis();
		if(haspPos < 1.1f)
		{
			Engine.engine.drawImage(canvas, money, 0, 0, 1, 1, paint);
			// The slider is drawn twice, one screen above the hasp and level with it, turning in
			// opposite directions as angle grows.
			Engine.engine.drawImage(canvas, slider, 0, haspPos - 1, 1, 1, 90 + 270 - angle, 0.5f, 1, paint);
			Engine.engine.drawImage(canvas, slider, 0, haspPos, 1, 1, 90 + 90 + angle, 0.5f, 0, paint);
			
			Engine.engine.drawImage(canvas, hasp, 0, haspPos, 1, 1, paint);
			
			
			// Ties speed to elapsed time rather than frame rate; prev starts at 0, so the first
			// frame always steps.
			if(cur - prev > 35)
			{
				
				prev = cur;
				
				haspPos += 0.01f;
				
				if(angle < 60.0f)
				{
					angle += 0.25f;
				}
			}
			
			// The percentage of the 1.1 end position, which is never allowed to fall; a haspPos of
			// 0.55 gives 50.
			int new_percentage = (int)((haspPos / 1.1f) * 100); 
			if(new_percentage > percentage)
			{
				percentage = new_percentage;
			}
			
			Log.d("PERCENT", "" + percentage);
			
			Engine.engine.drawText(canvas, "Loading..." + "" + percentage + "%", 
					0.503f, .803f, paint, 36, Paint.Align.CENTER, Color.BLACK);
			Engine.engine.drawText(canvas, "Loading..." + "" + percentage + "%",
					.5f, .8f, paint, 36, Paint.Align.CENTER, Color.WHITE);
			
			
		}
		else
		{
			Engine.engine.state = -1;//Stop the engine
			GameActivity.GameScreen.finish();
			GameActivity.GameScreen.overridePendingTransition(0, 0);
			free();
		}
	}
	
	public void free()
	{
		Engine.textures.removeTexture("splash1");
		Engine.textures.removeTexture("splash2");
		Engine.textures.removeTexture("splash3");
		
		Engine.Splashscene = null;
	}

	@Override
	public void loadTextures()
	{
		Engine.textures.addTextures("splash1", "splash2", "splash3");
		hasp = Engine.textures.get("splash1");
		money = Engine.textures.get("splash2");
		slider = Engine.textures.get("splash3");
		haspPos = 0;
	}


	@Override
	public void processTouch(float x, float y, int fingerAction)
	{
		
	}



}
