/*
 * Displays SlotsActivity.win_total as a right-aligned text anchored at x 1005, refreshed on every
 * frame update.
 */
package eu.melviro.Slots.buttons;

import eu.melviro.SlotsActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

public class WinControl extends Text
{
	public WinControl(Scene scene,SlotsActivity inst)
	{
		// The balance plus digits only sizes the text's capacity, and the first update replaces
		// it.
		super(1005, 78, inst.mFont, SlotsActivity.Screen.userModel.getBalance() + "324234233424", inst.getVertexBufferObjectManager());
		this.setAnchorCenterX(1);
		this.setX(1005);
		scene.attachChild(this);
	}
	
	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		this.setText(""+SlotsActivity.win_total);
		super.onManagedUpdate(pSecondsElapsed);
	}
}
