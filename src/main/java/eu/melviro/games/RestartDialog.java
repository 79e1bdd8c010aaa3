/*
 * Shows a modal dialog where the player picks a field size and confirms to restart KeysScene with
 * it. show loads the textures and rebuilds the buttons each time it is called. hide only sets a
 * flag, and the next draw removes those textures and clears isShowing. fieldSize persists between
 * openings and cycles within 2 to 5.
 */
package eu.melviro.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import eu.melviro.listeners.RoundGameButtonListener;

public class RestartDialog
{
	private RoundButton accept, deny, left, right;
	private boolean isShowing;
	
	public boolean isShowing()
	{
		return isShowing;
	}
	
	public void show()
	{
		loadTextures();
		isShowing = true;
		isHidding = false;
	}
	private boolean isHidding;
	
	public void hide()
	{
		isHidding = true;
	}
	
	public void draw(final Canvas canvas, final Paint paint)
	{
		// Darkens the whole scene beneath the dialog with translucent black.
		Engine.engine.drawRect(canvas, paint, 0, 0, 1, 1, Color.BLACK, 125);
		
		// Restores full opacity on the shared paint before drawing the dialog image.
		paint.setAlpha(255);
		Engine.engine.drawImage(canvas, back, 0.1f, 0.2f, 0.8f, 0.6f, paint);
		
		accept.draw(canvas, paint);
		deny.draw(canvas, paint);
		
		left.draw(canvas, paint);
		right.draw(canvas, paint);
		
		//Draw text of restart dialog
		Engine.engine.drawText(canvas, "Restart", 
				.5f, .24f, paint, 56, Paint.Align.CENTER, Color.WHITE);
		
		Engine.engine.drawText(canvas, "Select field size", 
				.5f, .34f, paint, 36, Paint.Align.CENTER, Color.parseColor("#61270e"));
		
		
		BoxPreview.draw(canvas, paint, fieldSize, 0.5f, 0.53f);
		
		// Cleanup waits for draw, so the dialog shows one more frame after hide.
		if(isHidding)
		{
			Engine.textures.removePrefix("dialog_restart");
			Engine.textures.removeTexture("yes");
			Engine.textures.removeTexture("no");
			
			Engine.textures.removeTexture("left");
			Engine.textures.removeTexture("right");
			
			isShowing = false;
		}
		
	}
	
	private Bitmap back;
	
	public void loadTextures()
	{
		Engine.textures.addTextures("dialog_restart", "yes", "no", "left", "right");
		back = Engine.textures.get("dialog_restart");
		
		accept = new RoundButton(0.275f, 0.75f, 0.16f, 0.1f, Engine.textures.get("yes"));
		accept.setOnClickListener(new RoundGameButtonListener()
		{	
			@Override
			public void onClick() 
			{
				// Restarts with the selected size first, then hides the dialog.
				Engine.Keysscene.restart(fieldSize);
				hide();
			}
		});
		
		
		
		deny = new RoundButton(0.6f, 0.75f, 0.16f, 0.1f, Engine.textures.get("no"));
		deny.setOnClickListener(new RoundGameButtonListener()
		{	
			@Override
			public void onClick() 
			{
				hide();
				
			}
		});
		
		left = new RoundButton(0.05f, 0.475f, 0.16f, 0.1f, Engine.textures.get("left"));
		
		right = new RoundButton(0.8f, 0.475f, 0.16f, 0.1f, Engine.textures.get("right"));
	}
	
	/**
	 * Starts at 3; the left and right buttons change it.
	 */
	private int fieldSize = 3;

	public void processTouch(final float x, final float y, final int action)
	{
		accept.processTouch(x, y, action);
		deny.processTouch(x, y, action);
		
		left.processTouch(x, y, action);
		left.setOnClickListener(new RoundGameButtonListener()
		{	
			@Override
			public void onClick()
			{
				// Wraps downward: 2 becomes 5.
				fieldSize = ( fieldSize > 2)? fieldSize - 1 : 5; 
			}
		});
		
		
		right.processTouch(x, y, action);
		right.setOnClickListener(new RoundGameButtonListener()
		{	
			@Override
			public void onClick() 
			{
				// Wraps upward: 5 becomes 2.
				fieldSize = ( fieldSize < 5)? fieldSize + 1 : 2; 
			}
		});
		
	}
}
