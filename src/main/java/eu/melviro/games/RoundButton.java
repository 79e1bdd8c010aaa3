/*
 * Draws an icon over a shared selected or unselected backdrop and turns touches, given in screen
 * fractions, into clicks. A press must start inside the bounds and lift inside them for the
 * listener to fire. The backdrop bitmaps are static, fetched once by the first constructor and
 * shared by every button.
 */
package eu.melviro.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import eu.melviro.listeners.RoundGameButtonListener;

public class RoundButton
{
	private Bitmap icon;
	
	private static Bitmap sel;
	private static Bitmap unsel;
	
	private boolean selected;
	
	private RoundGameButtonListener listener;
	
	private float w, h;
	private float x, y;

	public RoundButton(final float x, final float y, final float w,
			final float h, final Bitmap icon)
	{
		if(unsel == null)
		{
			unsel = Engine.textures.get("round_button_unselected");
			sel = Engine.textures.get("round_button_selected");
		}
		
		this.icon = icon;
		
		this.x = x;
		this.y = y;
		
		this.w = w;
		this.h = h;
	}

	public void setOnClickListener(final RoundGameButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * An inclusive rectangle test from x to x+w and from y to y+h, so points on the edges count as
	 * inside.
	 */
	public boolean isAt(final float x1/*mouse*/, final float y1)
	{
		if(x1 < x)
		{
			return false;
		}
		if(x1 > x + w)
		{
			return false;
		}
		if(y1 < y)
		{
			return false;
		}
		if(y1 > y + h)
		{
			return false;
		}
		return true;
	}
	
	public void draw(final Canvas canvas, final Paint paint)
	{
		if(selected)
		{
			Engine.engine.drawImage(canvas, sel, x, y, w, h, paint);
		}
		else
		{
			Engine.engine.drawImage(canvas, unsel, x, y, w, h, paint);
		}
		
		// The icon is half the button size and inset by a quarter on each side, so it sits
		// centred.
		Engine.engine.drawImage(canvas, icon, x + w*0.25f, y + h*0.25f, 0.5f*w, 0.5f*h, paint);
		
	}

	public void processTouch(final float x, final float y, final int action)
	{
		// Outside the bounds only a lifted or cancelled gesture counts: it drops the press, so a
		// later release on the button is no click.
		if(!isAt(x, y))
		{
			if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				selected = false;
			return;
		}
		switch(action)
		{
		// Falls through to default, so any lift clears the press whether or not it clicked.
		case MotionEvent.ACTION_UP:
			if(selected)
			{
				if(listener != null)
				{
					listener.onClick();
				}
			}
		default:
			selected = false;
			break;
		case MotionEvent.ACTION_DOWN:
			selected = true;
			break;
		// Moving inside the bounds keeps the current pressed state.
		case MotionEvent.ACTION_MOVE:
			break;
		}
	}
}
