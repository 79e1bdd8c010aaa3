/*
 * Provides the plus and minus buttons for the auto-play spin counter SlotsActivity.spins, with a
 * text between them. The count has no upper bound here, and the minus button stops at zero. Both
 * presses are ignored while the reels scroll. The text also rereads the counter on every frame, so
 * changes made outside these buttons still show up.
 */
package eu.melviro.Slots.buttons;

import android.view.MotionEvent;

import eu.melviro.Slots.LineHolder;
import eu.melviro.Slots.Rotator;
import eu.melviro.SlotsActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

// Кнопки +/- счетчика спинов --
public class SpinControl extends Entity
{
	private Text spins;
	private ButtonSprite plus;
	private ButtonSprite minus;
	
	public SpinControl(Scene scene,SlotsActivity inst,ITiledTextureRegion plus,ITiledTextureRegion minus)
    {
    	super();    	
    	// Only the length of this starting string matters: it sets the text's capacity, and the
    	// first frame update replaces it with the counter.
    	this.spins = new Text(246,74,inst.mFont,LineHolder.lines + "0123456789",inst.getVertexBufferObjectManager())
    	{
    		@Override
    		public void onManagedUpdate(float pSecondsElapsed) {
    			this.setText(""+SlotsActivity.spins);
    			super.onManagedUpdate(pSecondsElapsed);
    		}
    	};
		scene.attachChild(this.spins);
    	// +
		this.plus = new ButtonSprite(298,78,plus,inst.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				if(Rotator.isScrolling() )
					return super.onAreaTouched(touchevent,x,y);
				if(touchevent.getAction() == MotionEvent.ACTION_UP)
				{
					SlotsActivity.spins++;
					// Setting the text here shows the change at once rather than on the next
					// frame.
					SpinControl.this.spins.setText(""+SlotsActivity.spins);
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		scene.attachChild(this.plus);
		scene.registerTouchArea(this.plus);
		// -
		this.minus = new ButtonSprite(190,78,minus,inst.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				if(Rotator.isScrolling() )
					return super.onAreaTouched(touchevent,x,y);
				if(touchevent.getAction() == MotionEvent.ACTION_UP)
				{
					// Keeps the counter from going negative, since AdButtons starts auto play only
					// when it is above zero.
					if(SlotsActivity.spins > 0)
						SlotsActivity.spins--;
					SpinControl.this.spins.setText(""+SlotsActivity.spins);
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		scene.attachChild(this.minus);
		scene.registerTouchArea(this.minus);
    }
}
