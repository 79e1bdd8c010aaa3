/*
 * Displays the balance as a right-aligned text that rereads SlotsActivity.balance on every frame
 * update.
 */
package eu.melviro.Slots.buttons;

import eu.melviro.SlotsActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

// Баланс --
public class BalanceControl extends Text
{
	public BalanceControl(Scene scene,SlotsActivity inst)
	{
		// The initial string's length fixes how many characters the Text can hold, so the appended
		// digits leave room for longer values.
		super(155, 23, inst.mFont, SlotsActivity.Screen.userModel.getBalance() + "45654645645645", inst.getVertexBufferObjectManager());
		this.setAnchorCenterX(1);
		this.setX(155);
		scene.attachChild(this);
	}
	
	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		this.setText(""+SlotsActivity.balance);
		super.onManagedUpdate(pSecondsElapsed);
	}
}
