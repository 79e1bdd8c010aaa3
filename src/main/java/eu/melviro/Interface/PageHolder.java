/*
 * Maps navigation page indexes to a drawable resource and a title string.
 */
package eu.melviro.Interface;

import eu.melviro.R;

public abstract class PageHolder {
	
public static final int 
	HOME = 0,
	OFFERS = 1,
	GAMES = 2,
	SHARE = 3,
	REWARDS = 4,
	GSHOP = 5,
	RANKINGS = 6,
	FAQ = 7,
	SETTINGS = 8;
	
	/**
	 * Indexes 0 to 10 get a drawable, except RANKINGS (6); 9 and 10 are matched by literal value.
	 * Any other index, RANKINGS included, returns 0.
	 */
	public static int getRes(int index){
		int res = 0;
		switch (index) {
		
		case HOME:
			res = R.drawable.home;
			break;
		case OFFERS:
			res = R.drawable.job;
			break;
		case GAMES:
			res = R.drawable.games;
			break;
		case SHARE:
			res = R.drawable.share;
			break;
		case REWARDS:
			res = R.drawable.rewards;
			break;
		case GSHOP:
			res = R.drawable.gshop;
			break;
		case FAQ:
			res = R.drawable.faq;
			break;
		case SETTINGS:
			res = R.drawable.settings;
			break;
		case 9:
			res = R.drawable.feedback;
			break;	
			
		case 10:
			res = R.drawable.exit;
			break;	
		
		
		}
		
		return res;
	}
	
	/**
	 * Only the named constants 0 to 8 have a title. Any other index, including 9 and 10 that
	 * getRes accepts, returns null, so callers must handle null.
	 */
	public static String getTitle(int index){
		String title = null;
		switch (index) {
		
		case HOME:
			title = "Home";
			break;
			
		case OFFERS:
			title = "Offers";
			break;
			
		case GAMES:
			title = "Games";
			break;
			
		case SHARE:
			title = "Share";
			break;
			
		case REWARDS:
			title = "Rewards";
			break;
			
		case GSHOP:
			title = "gShop";
			break;
			
		case RANKINGS:
			title = "Rankings";
			break;
			
		case FAQ:
			title = "Faq";
			break;
			
		case SETTINGS:
			title = "Settings";
			break;
		
		}
		
		return title;
	}

}
