/*
 * Represents one gift box in a grid of boxes. The box draws itself closed or opened, detects a tap
 * inside its bounds, and on a valid tap opens, plays a sound and credits or debits its prize. The
 * prize is either preset by KeysHolder.fillList or, when KeysHolder.ultraIsland is set, drawn at
 * tap time by generatePrize from the shared counters in KeysHolder. The static inProcess flag is
 * set when a box opens and cleared by draw once its cap and lock animation ends, so only one box
 * at a time can be opened across the grid.
 */
package eu.melviro.games.keys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;

import eu.melviro.R;
import eu.melviro.api.KeysInteractor;
import eu.melviro.games.Engine;
import eu.melviro.games.FPSControl;
import eu.melviro.games.GameActivity;
import eu.melviro.games.GameController;
import eu.melviro.games.KeysScene;
import eu.melviro.model.ConfigModel;

public class Key 
{
	public float x, y, w, h;
	
	/**
	 * True while the cap and lock fly off after opening; KeysHolder.draw paints animated boxes
	 * after all others.
	 */
	public boolean animated;
	/**
	 * Prize codes held in prize; draw picks the image and processTouch picks the payout by these
	 * values.
	 */
	public static final int PRIZE_NOTHING = 0;
	public static final int PRIZE_GOLD = 1;
	public static final int PRIZE_KEY = 2;
	public static final int PRIZE_SKULL = 3;
	public static final int PRIZE_GOLD_SMALL = 4;
	
	private boolean opened;
	
	/**
	 * Shared by every box and filled once by the first constructor call, since case_closed stays
	 * non-null afterwards.
	 */
	private static Bitmap case_closed;
	private static Bitmap case_opened;
	private static Bitmap cap;
	private static Bitmap lock;
	
	private static Bitmap key;
	private static Bitmap skull;
	private static Bitmap money;
	private static Bitmap money_little;
	
	/**
	 * Vertical positions of the flying cap and lock; processTouch resets them to the box's y, and
	 * draw advances them until they pass 1.
	 */
	private float lock_y;
	private float cap_y;
	
	private float lock_angle;
	private float cap_angle;
	
	private int prize;
	
	private float prize_x;
	private float prize_y;
	
	private boolean gotPrize;
	private MediaPlayer sound;
	/**
	 * Shared across all boxes: set when a box opens, cleared when its animation ends, and checked
	 * so other taps are refused meanwhile.
	 */
	public static boolean inProcess;
	
	public GameController gameController;
	
	public Key(GameController gameController, float x, float y, float w, float h, int prize)
	{
		this.gameController = gameController;
		
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.prize = prize;
		
		if(case_closed == null)
		{
			case_closed = Engine.textures.get("case_gift");
			case_opened = Engine.textures.get("case_opened");
			cap = Engine.textures.get("cap");
			lock = Engine.textures.get("lock_opened");
			
			key = Engine.textures.get("case_key_prize");
			skull = Engine.textures.get("case_skull_prize");
			money = Engine.textures.get("case_money_prize");
			money_little = Engine.textures.get("case_money_prize_little");
		}	
	}
	
	public void draw(Canvas canvas, Paint paint)
	{
		if(!opened)
			Engine.engine.drawImage(canvas, case_closed, x, y, w, h, paint);
		else
		{
			Engine.engine.drawImage(canvas, case_opened, x, y, w, h, paint);
			Bitmap prize  = null;
			switch(this.prize)
			{
			case PRIZE_NOTHING:
				// With no prize the opened case is painted a second time, so the prize layer is
				// never null for the five known codes.
				prize = case_opened;
				break;
			case PRIZE_GOLD:
				prize = money;
				break;
			case PRIZE_KEY:
				prize = key;
				break;
			case PRIZE_SKULL:
				prize = skull;
				break;
			case PRIZE_GOLD_SMALL:
				prize = money_little;
				break;
			}
			Engine.engine.drawImage(canvas, prize, x, y, w, h, paint);
			
			if(animated)
			{
				if(cap_y < 1)
				{
					// Steps scale with FPSControl.getK(); at K=1 a box at y=0.2375 needs about 77
					// frames for the cap (0.01 per frame) and about 51 for the lock (0.015 per
					// frame) to pass 1.
					cap_y += 0.01f * FPSControl.getK();
					cap_angle += 1;
				}
				if(lock_y < 1)
				{
					lock_y += 0.015f * FPSControl.getK();
					lock_angle += 1;
				}
				// Only when both have passed 1 does the animation stop, which releases inProcess
				// for the next tap.
				if(cap_y > 1 && lock_y > 1)
				{
					animated = false; 
					inProcess = false;
				}
				Engine.engine.drawImage(canvas, cap, x, cap_y, w, h, cap_angle, 0.5f, 0.5f, paint);
				Engine.engine.drawImage(canvas, lock, x, lock_y, w, h, lock_angle, 0.5f, 0.5f, paint);
			}
		}
	}
	
	/**
	 * Edges count as inside.
	 */
	public boolean isAt(float mx, float my)
	{
		if(mx < x)
			return false;
		if(mx > x+w)
			return false;
		if(my < y)
			return false;
		if(my > y+h)
			return false;
		return true;
	}
	
	/**
	 * Opens the box only on a finger lift inside it, while it is still closed, the user holds at
	 * least one key and no other box is animating.
	 */
	public void processTouch(float mx, float my, int action)
	{
		if(isAt(mx, my) && action == MotionEvent.ACTION_UP && !opened 
				&& gameController.getUserModel().getKeys() > 0
				&& !inProcess)
		{
			Log.d("TOUCH", "TOUCHED!");
			
			opened = true;
			animated = true;
			inProcess = true;
			cap_angle = 0;
			lock_angle = 0;
			// Cap and lock start from the box's top edge and move toward larger y.
			cap_y = y;
			lock_y = y;
			
			int prize;
			// In ultra mode the preset prize is replaced by one drawn from the pool and stored, so
			// draw shows the matching image.
			if(!KeysHolder.ultraIsland)
				prize = this.prize;
			else
			{
				prize = generatePrize();
				this.prize = prize;
			}
			
			if(prize == PRIZE_GOLD)
			{
				Log.d("REMOVING", "GOLD");
				
				sound = MediaPlayer.create(GameActivity.GameScreen, R.raw.coins);
				// The player resets and releases itself once playback finishes.
				sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
			    		mp.reset();
	    				mp.release();
					}
				});
				KeysScene.addToBalance(KeysHolder.gold_prize_size);
				KeysInteractor.openBox(gameController, gameController.getUserModel(), KeysHolder.gold_prize_size);
				sound.start();
			}
			else if(prize == PRIZE_GOLD_SMALL)
			{
				Log.d("REMOVING", "GOLD");
				
				sound = MediaPlayer.create(GameActivity.GameScreen, R.raw.coins);
				sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
			    		mp.reset();
	    				mp.release();
					}
				});
				// Small gold pays a tenth of the big prize, truncated: with gold_prize_size 250
				// that is 25.
				KeysScene.addToBalance((int)(KeysHolder.gold_prize_size *0.1f));
				KeysInteractor.openBox(gameController, gameController.getUserModel(), (int)(KeysHolder.gold_prize_size *0.1f));
				sound.start();
			}
			else if(prize == PRIZE_KEY)
			{
				Log.d("REMOVING", "KEY");
				
				sound = MediaPlayer.create(GameActivity.GameScreen, R.raw.win);
				sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
			    		mp.reset();
	    				mp.release();
					}
				});
				sound.start();	
				KeysInteractor.giftKey(gameController.getContext(), gameController.getUserModel());
			}
			else if(prize == PRIZE_SKULL)
			{
				Log.d("REMOVING", "SKULL");
				
			    sound = MediaPlayer.create(GameActivity.GameScreen, R.raw.explosion);
			    sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
			    		mp.reset();
	    				mp.release();
					}
				});
			    sound.start();
			    // A skull costs three tenths of the big prize, e.g. -75 for 250.
			    KeysScene.addToBalance(-(int)(KeysHolder.gold_prize_size*0.3f));
			    
			    KeysInteractor.openBox(gameController, gameController.getUserModel(), -(int)(KeysHolder.gold_prize_size*0.3f));
			}
			else
			{
				Log.d("REMOVING", "NOTHING");
				
				sound = MediaPlayer.create(GameActivity.GameScreen, R.raw.box);
				sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
			    		mp.reset();
	    				mp.release();
					}
				});
				sound.start();
				// An empty box still reports the opening, with a zero amount.
				KeysInteractor.openBox(gameController, gameController.getUserModel(), 0);
			}
		}
	}
	
	/**
	 * Orders boxes by descending y: a box lower on the canvas sorts first, so KeysHolder.draw
	 * paints it before the boxes above it.
	 */
	public int compareTo(Key key)
	{
		if(key.y < y)
			return -1;
		if(key.y > y)
			return 1;
		return 0;
	}
	
	public void setPrize(int prize)
	{
		this.prize = prize;
	}
	
	public int getPrize()
	{
		return prize;
	}
	
	// Picks a prize from the remaining pool, steering the session balance
	public int generatePrize()
	{
		ConfigModel config = GameActivity.GameScreen.getConfig();
		// Rules are tried in order. When the session has lost at least one big prize's worth, a
		// remaining big gold is given; the award adds the prize and subtracts the key cost, so
		// with key_cost 100 and gold 500 a balance of -500 becomes -100.
		if(KeysHolder.sesBalance <= -KeysHolder.gold_prize_size && KeysHolder.bigGoldNum > 0)
		{
			KeysHolder.bigGoldNum--;
			KeysHolder.sesBalance += KeysHolder.gold_prize_size;
			KeysHolder.sesBalance -= config.getPrice("key_cost");
			return PRIZE_GOLD;
		}
		// Next, once the session is down by at least one key's cost, a remaining key is given; the
		// key cost is added back without the usual deduction.
		if(KeysHolder.sesBalance <= -config.getPrice("key_cost") && KeysHolder.keysNum > 0)
		{
			KeysHolder.keysNum--;
			KeysHolder.sesBalance += config.getPrice("key_cost");
			return PRIZE_KEY;
		}
		if(KeysHolder.smallGoldNum > 0 && KeysHolder.skullNum > 0)
		{
			// nextInt() % 4 is zero for about one value in four, so small gold comes out about
			// three times as often as a skull.
			if(KeysHolder.rand.nextInt() % 4 != 0)
			{
				KeysHolder.smallGoldNum--;
				// Compound assignment narrows the float result back to int, dropping any fraction.
				KeysHolder.sesBalance += KeysHolder.gold_prize_size *0.1f;
				KeysHolder.sesBalance -= config.getPrice("key_cost");
				return PRIZE_GOLD_SMALL;
			}
			else
			{
				KeysHolder.skullNum--;
				KeysHolder.sesBalance -= KeysHolder.gold_prize_size *0.3f;
				KeysHolder.sesBalance -= config.getPrice("key_cost");
				return PRIZE_SKULL;
			}
		}
		if(KeysHolder.smallGoldNum > 0)
		{
			KeysHolder.smallGoldNum--;
			KeysHolder.sesBalance += KeysHolder.gold_prize_size *0.1f;
			KeysHolder.sesBalance -= config.getPrice("key_cost");
			return PRIZE_GOLD_SMALL;
		}
		if(KeysHolder.skullNum > 0)
		{
			KeysHolder.skullNum--;
			KeysHolder.sesBalance -= KeysHolder.gold_prize_size *0.3f;
			KeysHolder.sesBalance -= config.getPrice("key_cost");
			return PRIZE_SKULL;
		}
		
		// With the pool empty the box holds nothing and the session is charged one key.
		KeysHolder.sesBalance -= config.getPrice("key_cost");
		return PRIZE_NOTHING;
	}
}
