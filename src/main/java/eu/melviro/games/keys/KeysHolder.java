/*
 * Builds a square grid of boxes, seeds their prizes, and forwards draw and touch calls to every
 * box. fillList decides ultra mode, chooses the big-prize size and the count of each prize kind
 * from the grid's side length, and places preset prizes on random empty cells. The same counts
 * stay in static fields that Key.generatePrize draws from in ultra mode. sesBalance tracks the
 * session's running gain or loss for that steering and is reset by each fillList call.
 */
package eu.melviro.games.keys;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import eu.melviro.games.GameActivity;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class KeysHolder 
{
	public static boolean ultraIsland;
	private ArrayList<Key> keys;
	
	private int size;
	public static Random rand = new Random();
	
	public static int keysNum;
	public static int bigGoldNum;
	public static int smallGoldNum;
	public static int skullNum;
	
	public static int sesBalance = 0;
	
	public static int gold_prize_size;
	
	public KeysHolder(int size)
	{
		// The argument is the side length; the field keeps the cell count.
		this.size = size * size;
		
		// koef makes the grid span a fixed 0.75 wide and 0.525 tall for any side length; for size
		// 3 this gives w=0.25, h=0.175, startx=0.125 and y=0.2375.
		final float koef = 3.0f / size;
		
		float w = 0.25f*koef;
		float h = 0.175f * koef;
		
		float startx = (1 - (w*1)*size) / 2;
		float y = (1 - (h*1)*size)/2;
		float x = startx;
		
		keys = new ArrayList<Key>();
		for(int i = 0; i < this.size ; i++)
		{
			// A new row starts every size cells.
			if( i % size == 0 && i > 0)
			{
				x = startx;
				y += h*1;
			}
			Key key = new Key(GameActivity.GameScreen, x, y, w, h, Key.PRIZE_NOTHING);
			keys.add(key);
			x += w*1;
		}
		
		fillList();
	}
	
	public void draw(Canvas canvas, Paint paint)
	{
		// Static boxes are painted first and animated ones last in compareTo order, so flying caps
		// and locks appear over the other boxes.
		ArrayList<Key> last = new ArrayList<Key>();
		for (Key key : keys) 
		{
			if(!key.animated)
				key.draw(canvas, paint);
			else
				last.add(key);
		}
		Collections.sort(last, new Comparator<Key>() {

			@Override
			public int compare(Key key1, Key key2) 
			{
				return key1.compareTo(key2);
			}
		});
		for (Key key : last) 
			key.draw(canvas, paint);
	}
	
	public void processTouch(float mx, float my, int state)
	{
		for (Key key : keys) 
			key.processTouch(mx, my, state);
	}
	
	public void fillList()
	{
	    UserModel user = GameActivity.GameScreen.getUserModel();
	    ConfigModel config = GameActivity.GameScreen.getConfig();
	    int ks = user.getKeys();
	    Log.d("CHECK", "KS = "+ ks);
	    // Ultra mode starts when the balance strictly exceeds the ultra_island price or the key
	    // count reaches ultra_island_keys.
	    if(user.getBalance() > config.getPrice("ultra_island") 
	    	|| ks >= config.getPrice("ultra_island_keys"))
	    	ultraIsland = true;
	    else
	    	ultraIsland = false;
		sesBalance = 0;
		
		// The remainder's magnitude is below size, so abs gives an index from 0 to size-1.
		int index = Math.abs(rand.nextInt() % size);
		keys.get(index).setPrize(Key.PRIZE_GOLD);
		
		int sideLength = (int)Math.sqrt(size);
		switch(sideLength)
		{
		case 3:
			gold_prize_size = config.getPrice("gold_prize_2");
			break;
		case 4:
			gold_prize_size = config.getPrice("gold_prize_3");
			break;
		case 5:
			gold_prize_size = config.getPrice("gold_prize_4");
			break;
		default:
			gold_prize_size = config.getPrice("gold_prize_1");
			break;
		}
		
		// For side 3 the grid gets 2 big gold, 1 skull, no key and 3 small gold, leaving 3 of 9
		// cells empty; side 5 gets 4, 3, 2 and 6 of 25.
		int bigGold = 0;
		switch(sideLength)
		{
		case 3:
			bigGold = 2;
			break;
		case 4:
			bigGold = 3;
			break;
		case 5:
			bigGold = 4;
			break;
		default:
			bigGold = 1;
			break;
		}
		bigGoldNum = bigGold;
		
		// Starts at 1 because one big gold is already placed; when a cell is taken, i-- retries
		// the same placement.
		for(int i = 1; i < bigGold; i++)
		{
			index = Math.abs(rand.nextInt() % size);
			if(keys.get(index).getPrize() == Key.PRIZE_NOTHING)
			{
				keys.get(index).setPrize(Key.PRIZE_GOLD);
			}
			else 
				i--;
		}
		
		// There is one skull fewer than big gold.
		bigGold--;
		skullNum = bigGold;
		for(int i = 0; i < bigGold; i++)
		{
			index = Math.abs(rand.nextInt() % size);
			if(keys.get(index).getPrize() == Key.PRIZE_NOTHING)
				keys.get(index).setPrize(Key.PRIZE_SKULL);
			else
				i--;
		}
		
		int keysNum = 0;
		switch(sideLength)
		{
		case 3:
			keysNum = 0;
			break;
		case 4:
			keysNum = 1;
			break;
		case 5:
			keysNum = 2;
			break;
		default:
			keysNum = 0;
			break;
		}
		
		KeysHolder.keysNum = keysNum;
		
		for(int i = 0; i < keysNum; i++)
		{
			index = Math.abs(rand.nextInt() % size);
			if(keys.get(index).getPrize() == Key.PRIZE_NOTHING)
				keys.get(index).setPrize(Key.PRIZE_KEY);
			else
				i--;
		}
		
		// A single-cell grid gets no small gold.
		if(sideLength > 1)
		{
			smallGoldNum = 0;
			switch(sideLength)
			{
			case 2:
				smallGoldNum = 1;
				break;
			case 3:
				smallGoldNum = 3;
				break;
			case 4:
				smallGoldNum = 4;
				break;
			case 5:
				smallGoldNum = 6;
				break;
			default :
				break;
			}
			
			for(int i = 0; i < smallGoldNum; i++)
			{
				index = Math.abs(rand.nextInt() % size);
				if(keys.get(index).getPrize() == Key.PRIZE_NOTHING)
					keys.get(index).setPrize(Key.PRIZE_GOLD_SMALL);
				else
					i--;
			}
		}
	}
	
	
}
