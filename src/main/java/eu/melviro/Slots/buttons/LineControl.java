/*
 * Provides the plus and minus buttons for the number of active lines, with a text between them
 * showing LineHolder.lines. On release each button calls LineHolder.increase or decrease and then
 * rereads the count. This class applies no bounds itself; it shows whatever count LineHolder ends
 * with. Presses are ignored while the reels scroll, though auto play does not block them. The
 * entity holds no state of its own, and its children are attached and registered directly on the
 * scene.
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

// Кнопки +/- лайнов --
public class LineControl extends Entity
{
	private Text lines;
	private ButtonSprite plus;
	private ButtonSprite minus;
	
	public LineControl(Scene scene,SlotsActivity inst,ITiledTextureRegion plus,ITiledTextureRegion minus)
    {
    	super();
    	this.lines = new Text(382,74,inst.mFont,""+LineHolder.lines,inst.getVertexBufferObjectManager());
		scene.attachChild(this.lines);
    	// +
		this.plus = new ButtonSprite(432,78,plus,inst.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				// While the reels scroll, the press goes only to the base class. The button still
				// shows its pressed state, but the count does not change.
				if(Rotator.isScrolling() )
					return super.onAreaTouched(touchevent,x,y);
				if(touchevent.getAction() == MotionEvent.ACTION_UP)
				{
					LineHolder.increase();
					LineControl.this.lines.setText(""+LineHolder.lines);
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		scene.attachChild(this.plus);
		scene.registerTouchArea(this.plus);
		// -
		this.minus = new ButtonSprite(333,78,minus,inst.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				if(Rotator.isScrolling() )
					return super.onAreaTouched(touchevent,x,y);
				if(touchevent.getAction() == MotionEvent.ACTION_UP)
				{
					LineHolder.decrease();
					LineControl.this.lines.setText(""+LineHolder.lines);
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		scene.attachChild(this.minus);
		scene.registerTouchArea(this.minus);
    }
}
