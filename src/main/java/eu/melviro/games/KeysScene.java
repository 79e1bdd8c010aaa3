/*
 * Runs the key-game screen. Once show has loaded textures and set isReady, each render draws the
 * background, the KeysHolder, the balance and key counters, a brief balance-change label, three
 * round buttons and any open dialog. Touches go to the open dialog only, or else to the holder and
 * all three buttons. Balance state is static and shared: addToBalance records a change and its
 * time, and render clears it. hide only sets a flag; the next render stops the engine, releases
 * textures and finishes the activity.
 */
package eu.melviro.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import eu.melviro.api.KeysInteractor;
import eu.melviro.games.keys.KeysHolder;
import eu.melviro.listeners.RoundGameButtonListener;

public class KeysScene implements Scene
{

	/**
	 * Drawn as the key counter text; any caller can assign it, since it is public and static.
	 */
	public static String keysDisplayed = "0";
	/**
	 * The balance currently drawn, which render steps toward the user model's balance.
	 */
	private static long displayed_balance;
	private KeysHolder keysHolder;
	private int shadow_color;
	public void balanceUpdate()
	{
		displayed_balance = GameActivity.GameScreen.getUserModel().getBalance();
	}
	
	/**
	 * Zero means no change label is drawn; a nonzero value is shown until more than 1000 ms have
	 * passed since balanceChangeTime.
	 */
	private static int balanceChange;
	private static long balanceChangeTime;
	/**
	 * Only records the amount and the time; the displayed balance itself follows the user model in
	 * render.
	 */
	public static void addToBalance(final int howMuch)
	{
		
		balanceChange = howMuch;
		balanceChangeTime = System.currentTimeMillis();
	}
	
	private Bitmap back;
	
	private RestartDialog restartDialog;
	private BuyKeyDialog BuykeyDialog;
	
	
	private boolean isReady;
	private boolean isHidding;
	@Override
	public void show(int parameter)
	{
		displayed_balance = GameActivity.GameScreen.getUserModel().getBalance();
		isHidding = false;
		isReady = false;
		paint = new Paint();
		loadTextures();
		shadow_color = Color.parseColor("#4d411b");
	}

	private Paint paint;
	
	@Override
	public void render(Canvas canvas)
	{
		// Until loadTextures finishes, the fields used below are not yet built.
		if(!isReady)
		{
			return;
		}
		
		Engine.engine.drawImage(canvas, back, 0, 0, 1, 1, paint);
		keysHolder.draw(canvas, paint);
		
		
		// Each text is drawn first in black, offset by 0.005 of the width, as a shadow under the
		// coloured text.
		if(balanceChange != 0)
		{
			if(balanceChange > 0)
			{
				Engine.engine.drawText(canvas, "+" + balanceChange, 
						0.505f, .16f, paint, 36, Paint.Align.CENTER, Color.BLACK);
				Engine.engine.drawText(canvas, "+" + balanceChange, 
						0.5f, .16f, paint, 36, Paint.Align.CENTER, Color.GREEN);
			}
			else
			{
				Engine.engine.drawText(canvas, "" + balanceChange, 
						0.505f, .16f, paint, 36, Paint.Align.CENTER, Color.BLACK);
				Engine.engine.drawText(canvas, "" + balanceChange, 
						0.5f, .16f, paint, 36, Paint.Align.CENTER, Color.RED);
			}
			// The label is cleared only while rendering, so it disappears on the first frame after
			// one second.
			if(System.currentTimeMillis() - balanceChangeTime > 1000)
			{
				balanceChange = 0;
			}
		}
		
		Engine.engine.drawText(canvas, "" + displayed_balance, 
				0.18f, .033f, paint, 48, Paint.Align.LEFT, shadow_color);
		Engine.engine.drawText(canvas, "" + displayed_balance, 
				0.175f, .0325f, paint, 48, Paint.Align.LEFT, Color.WHITE);
		
		
		Engine.engine.drawText(canvas, "" + keysDisplayed, 
				0.73f, .033f, paint, 48, Paint.Align.LEFT, shadow_color);
		Engine.engine.drawText(canvas, "" + keysDisplayed, 
				0.725f, .0325f, paint, 48, Paint.Align.LEFT, Color.WHITE);
		
		
		
		final int userBalance = GameActivity.GameScreen.getUserModel().getBalance();
		// Counts toward the real balance by 10 per frame and snaps once within 20: going from 100
		// to 150 it shows 110, 120, 130, then 150.
		if(displayed_balance != userBalance)
		{
			if(Math.abs(displayed_balance - userBalance) <= 20)
			{
				displayed_balance = userBalance;
			}
			else if(displayed_balance < userBalance)
			{
				displayed_balance += 10;
			}
			else
			{
				displayed_balance -= 10;
			}
			
		}
		
		restart.draw(canvas, paint);
		quit.draw(canvas, paint);
		shop.draw(canvas, paint);
		if(restartDialog.isShowing())
		{
			restartDialog.draw(canvas, paint);
		}
		if(BuykeyDialog.isShowing())
		{
			BuykeyDialog.draw(canvas, paint);
		}
		// Teardown runs here, after the frame is drawn, rather than inside hide.
		if(isHidding)
		{
			Engine.engine.state = -1;//Stop the engine
			releaseTextures();
			GameActivity.GameScreen.finish();
		}
		
	}
	
	private RoundButton restart;
	private RoundButton shop;
	private RoundButton quit;
	
	@Override
	public void loadTextures()
	{
		// The round_button textures must be loaded before the first RoundButton is built, because
		// its constructor caches them.
		Engine.textures.addTextures("case_gift", "cases_back", "case_opened", "cap", "lock_opened", 
				"case_key_prize", "case_money_prize", "case_money_prize_little", "case_skull_prize");
		Engine.textures.addTextures("restart", "key_shop", "quit", "round_button_unselected", "round_button_selected");
		back = Engine.textures.get("cases_back");
		restartDialog = new RestartDialog();
		BuykeyDialog = new BuyKeyDialog();
		keysHolder = new KeysHolder(5);
		restart = new RoundButton(0.15f, 0.85f, 0.16f, 0.1f, Engine.textures.get("restart"));
		restart.setOnClickListener(new RoundGameButtonListener()
		{	
			@Override
			public void onClick()
			{
				restartDialog.show();
			}
		});
		
		
		shop = new RoundButton(0.425f, 0.85f, 0.16f, 0.1f, Engine.textures.get("key_shop"));
		shop.setOnClickListener(new RoundGameButtonListener()
		{	
			@Override
			public void onClick()
			{
				BuykeyDialog.show();
			}
		});
		
		quit = new RoundButton(0.69f, 0.85f, 0.16f, 0.1f, Engine.textures.get("quit"));
		quit.setOnClickListener(new RoundGameButtonListener()
		{	
			@Override
			public void onClick()
			{
				hide();
			}
		});
		
		KeysInteractor.getKeys(GameActivity.GameScreen, GameActivity.GameScreen.getUserModel());
		
		isReady = true;
	}

	@Override
	public void hide()
	{
		isHidding = true;
	}

	@Override
	public void releaseTextures()
	{
		Engine.textures.removeTexture("cases_back");
	}

	
	/**
	 * Rebuilds the holder with num (RestartDialog passes 2 to 5) and resyncs the displayed balance
	 * at once, without the stepping animation.
	 */
	public void restart(final int num)
	{
		displayed_balance = GameActivity.GameScreen.getUserModel().getBalance();
		isReady = false;
		keysHolder = new KeysHolder(num);
		isReady = true;
	}

	@Override
	public void processTouch(final float mx, final float my, final int action)
	{
		
		Log.d("KEYSERVER", "SCENE PROCESS");
		// Converts pixel coordinates to fractions of the screen, the units every button and dialog
		// uses; a touch at 540 px on a 1080 px wide screen gives 0.5.
		final float xf = mx/Engine.engine.Width;
		final float yf = my/Engine.engine.Height;
		// An open dialog takes every touch, so the field and buttons beneath it do not react.
		if(restartDialog.isShowing())
		{
			restartDialog.processTouch(xf, yf, action);
		}
		else
			if(BuykeyDialog.isShowing())
			{
				BuykeyDialog.processTouch(xf, yf, action);
			}
			else
			{
				keysHolder.processTouch(xf, yf, action);
				
				restart.processTouch(xf, yf, action);

				shop.processTouch(xf, yf, action);
				
				quit.processTouch(xf, yf, action);
			}
	}
}
