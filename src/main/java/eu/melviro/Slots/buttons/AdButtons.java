/*
 * Builds the bottom-bar buttons of the slot scene and wires their touch handlers to the shared
 * static game state in SlotsActivity, Rotator and LineHolder. Each handler acts only on finger
 * release, and most do nothing while the reels scroll or auto play runs. The bet buttons write
 * SlotsActivity.line_bet and SlotsActivity.bet, then ask the screen's BetControl to redraw them.
 * The start and stop buttons share one position and swap places as the registered touch area, so
 * only one of them reacts at a time.
 */
package eu.melviro.Slots.buttons;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import eu.melviro.Slots.LineHolder;
import eu.melviro.Slots.Rotator;
import eu.melviro.SlotsActivity;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;

public class AdButtons {
	public ButtonSprite button_auto_start;
	public ButtonSprite button_stop;
	/**
	 * Upper limit for one line's bet. The per-line dialog overwrites it each time it opens: 10
	 * while preview spins remain, otherwise the configured "line_max" price.
	 */
	public int line_max = 10;
	public AdButtons(Scene scene,SlotsActivity instance)
    {
		ButtonSprite info = new ButtonSprite(87,77,instance.button_info,instance.getVertexBufferObjectManager())
		{
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				if(touchevent.getAction() == MotionEvent.ACTION_UP && !Rotator.isScrolling() && !Rotator.auto)
					SlotsActivity.Screen.showInfo();
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		ButtonSprite bet_max = new ButtonSprite(660,29,instance.button_bet_max,instance.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				// Cap for the max bet is 50 normally and 10 while the user still has preview
				// spins.
				int max = 50;
				final UserModel model = SlotsActivity.Screen.userModel;				
				if(model.getSpins_preview() > 0)
					max = 10;
				if(touchevent.getAction() == MotionEvent.ACTION_UP && !Rotator.isScrolling() && !Rotator.auto)
				{
					// Integer division spreads the balance over the active lines, then the cap
					// applies. For example, balance 95 on 10 lines gives 9, while balance 1000
					// gives 100, capped to 50, for a total bet of 500.
					int val = model.getBalance() / LineHolder.lines;
					if(val > max)
						val = max;
					SlotsActivity.line_bet = val;
					SlotsActivity.bet = SlotsActivity.line_bet * LineHolder.lines;
					SlotsActivity.Screen.betControl.update();
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		ButtonSprite bet_per_line = new ButtonSprite(520,29,instance.button_bet_per_line,instance.getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				if(touchevent.getAction() == MotionEvent.ACTION_UP && !Rotator.isScrolling() && !Rotator.auto)
					SlotsActivity.Screen.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final UserModel model = SlotsActivity.Screen.userModel;
							final ConfigModel configModel = SlotsActivity.Screen.configModel;
							AlertDialog.Builder alert = new AlertDialog.Builder(
									SlotsActivity.Screen);
							if(model.getSpins_preview() > 0)
								line_max = 10;
							else
								line_max = configModel.getPrice("line_max");
							int line_max_result = 0;
							// The dialog's upper bound is the lower of line_max and what the
							// balance covers on every line. For example, balance 95, 10 lines and
							// line_max 50 give 95 / 10 = 9, shown as "From 1 to 9".
							if((model.getBalance() > (line_max * LineHolder.lines)))
								line_max_result = line_max;
							else
								line_max_result = model.getBalance() / LineHolder.lines;
								
							final EditText edittext = new EditText(SlotsActivity.Screen);
							edittext.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
							alert.setMessage("From 1 to "+line_max_result);
							alert.setTitle("Please, enter your rate");
							
							alert.setView(edittext);
							final int max = line_max_result;
							alert.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {																				
											// Empty input leaves the bet unchanged. So does text
											// that is not a whole number, such as a decimal,
											// because parsing fails and the listener returns
											// early.
											if(edittext.getText().toString().length() > 0)
											{												
												final int res;
												try {
													res = Integer.parseInt(edittext.getText().toString());
												} catch(NumberFormatException e) {
													return;
												}
												// Entries below 1 become 1. An entry within line_max
												// whose total on all lines fits the balance is kept.
												// Anything else falls back to the bound shown in the
												// message; for example, 20 with a bound of 9 gives
												// line_bet 9 and bet 90.
												if(res < 1)
												{	
													SlotsActivity.line_bet = 1;
												}
												else if(res <= line_max && (res*LineHolder.lines) <= SlotsActivity.Screen.userModel.getBalance())
												{	
													SlotsActivity.line_bet = Integer.parseInt(edittext.getText().toString());
												}
												else
												{
													SlotsActivity.line_bet = max;
												}
												SlotsActivity.bet = SlotsActivity.line_bet * LineHolder.lines;
												SlotsActivity.Screen.betControl.update();
											}
										}
									});
							alert.setNegativeButton("CANCEL",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											// Canceled.
										}
									});
							alert.show();
						}
					});
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		ButtonSprite button_lines = new ButtonSprite(384,29,instance.button_lines,instance.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				if(touchevent.getAction() == MotionEvent.ACTION_UP && !Rotator.isScrolling() && !Rotator.auto)
				{
					
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		// Кнопки Start / Stop -- 
		button_auto_start = new ButtonSprite(245,29,instance.button_auto_start,instance.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
				// Auto play starts only when the spin counter is above zero.
				if(touchevent.getAction() == MotionEvent.ACTION_UP && !Rotator.isScrolling() && !Rotator.auto && SlotsActivity.spins > 0)
				{
					Rotator.auto = true;
					// A bet that allows no spin leaves auto play off and the start button in place.
					Rotator.auto = Rotator.start();
					// On success the stop button becomes visible and takes over this button's
					// touch area. It is attached after this one at the same spot, so it draws over
					// it.
					if(Rotator.auto)
					{
						button_stop.setVisible(true);
						scene.unregisterTouchArea(this);
						scene.registerTouchArea(button_stop);
					}
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		button_stop = new ButtonSprite(245,29,instance.button_stop,instance.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {				
				// Stop does not wait for the reels to halt. It hides itself, gives the touch area
				// back to the start button and clears the auto flag.
				if(touchevent.getAction() == MotionEvent.ACTION_UP && Rotator.auto)
				{
					button_stop.setVisible(false);
					scene.unregisterTouchArea(this);
					scene.registerTouchArea(button_auto_start);
					Rotator.auto = false;
				}
				return super.onAreaTouched(touchevent,x,y);
			}
		};
		// The stop button starts hidden and is left out of the registrations below, so it cannot
		// be touched until auto play begins.
		button_stop.setVisible(false);
		scene.attachChild(info);
		scene.attachChild(bet_max);
		scene.attachChild(bet_per_line);
		scene.attachChild(button_auto_start);
		scene.attachChild(button_lines);
		scene.attachChild(button_stop);
		scene.registerTouchArea(info);
		scene.registerTouchArea(bet_max);
		scene.registerTouchArea(bet_per_line);
		scene.registerTouchArea(button_auto_start);
		scene.registerTouchArea(button_lines);
    }
}
