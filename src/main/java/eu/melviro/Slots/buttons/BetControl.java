/*
 * Shows the per-line and total bets as two right-aligned texts. They change only when update is
 * called, which copies SlotsActivity.line_bet and SlotsActivity.bet into them; the bet handlers
 * call it after changing those values.
 */
package eu.melviro.Slots.buttons;

import eu.melviro.SlotsActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

// Bet counter ----- Line/Total
public class BetControl
{
	private Text lineBet;
	private Text totalBet;
	public BetControl(Scene scene,SlotsActivity inst )
	{
		// The appended digits only widen the text's character capacity. The constructor's final
		// update call replaces them with the real values.
		this.lineBet = new Text(572,73,inst.mFont,SlotsActivity.line_bet + "999999",inst.getVertexBufferObjectManager())
		{
			@Override
			public void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		this.lineBet.setAnchorCenterX(1);
		this.lineBet.setX(572);
		scene.attachChild(this.lineBet);
		
		this.totalBet = new Text(720,73,inst.mFont,SlotsActivity.bet + "999999",inst.getVertexBufferObjectManager())
		{
			@Override
			public void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		this.totalBet.setAnchorCenterX(1);
		this.totalBet.setX(720);
		scene.attachChild(this.totalBet);
		this.update();
	}
	
	public void setLineBet(int val)
	{
		this.lineBet.setText(""+val);
	}
	
	public void setTotalBet(int val)
	{
		this.totalBet.setText(""+val);		
	}
	
	public void update()
	{	
		this.setLineBet(SlotsActivity.line_bet);
		this.setTotalBet(SlotsActivity.bet);
	}
}
