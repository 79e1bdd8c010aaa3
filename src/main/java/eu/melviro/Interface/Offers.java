/*
 * Appends the home screen's offer entries to a list supplied by the caller, in a fixed display
 * order. Each entry is an OfferHolder built from a fixed name string, a localized title and
 * description, a reward label and a drawable. Three entries depend on ConfigModel flags (new offer
 * wall, Sonic and NativeX), and the other ten are always added.
 */
package eu.melviro.Interface;

import android.content.Context;
import android.util.Log;

import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.holders.OfferHolder;
import eu.melviro.model.ConfigModel;

import java.util.ArrayList;

public abstract class Offers {
	
	/**
	 * The list is not cleared first, so calling this twice on the same list adds every entry
	 * again. The application context of ctx must be a gCashApplication for the config lookup to
	 * work.
	 */
	public static void fillAppListHome(Context ctx,ArrayList<OfferHolder> appsList){
		ConfigModel configModel = ((gCashApplication) ctx.getApplicationContext()).getConfigModel();

		// When enabled, this entry is placed first, ahead of AdscendMedia.
		if (configModel.isNewOfferwall()) {
			appsList.add(new OfferHolder("New Offerwall",
					ctx.getString(R.string.gcash_offers),
					ctx.getString(R.string.gcash_offers_description), "",
					R.drawable.new_offers));
		}
		
		// The fourth argument is the reward label: "600+" here and for Sonic, "300" for the rating
		// entry, and empty for all the others.
		appsList.add(new OfferHolder("AdscendMedia",
				ctx.getString(R.string.vip_offerwall), ctx
				.getString(R.string.get_dollars), "600+",
				R.drawable.adscendmedia));
		
		Log.d("JSON", "ADDED gCash Offerwall " + configModel.isOldOfferwall()); 

		Log.d("RATED", "filling list...");

		appsList.add(new OfferHolder("Rate our app",
				ctx.getString(R.string.rate_gcash),
				ctx.getString(R.string.rate_subtitle), "300",
				R.drawable.rate_app));

		// With all three flags on, the list grows by thirteen entries; with all off, it grows by
		// ten. When present, Sonic sits between the rating and PollFish entries.
		if (configModel.isSonicAvailable()) {
			appsList.add(new OfferHolder("Sonic OfferWall",
					ctx.getString(R.string.premium_offerwall),
					ctx.getString(R.string.premium_description), "600+",
					R.drawable.supersonic));
		}

		appsList.add(new OfferHolder("PollFish", ctx
				.getString(R.string.quick_survey),ctx.getString(R.string.quick_survey_description),"",R.drawable.pollfish));

		if (configModel.isNativex()) {
			appsList.add(new OfferHolder("NativeX", ctx
					.getString(R.string.nativex_title), ctx
					.getString(R.string.nativex_desc), "",
					R.drawable.native_x));
		}

		appsList.add(new OfferHolder("Market Research", ctx
				.getString(R.string.market_research), ctx
				.getString(R.string.market_research_desc), "",
				R.drawable.research));

		appsList.add(new OfferHolder("Heyzap", ctx
				.getString(R.string.heyzap_offer),
				ctx.getString(R.string.heyzap_offer_description), "",
				R.drawable.heyzap));

		appsList.add(new OfferHolder("Instagram", ctx
				.getString(R.string.instagram_promo),
				ctx.getString(R.string.instagram_promo_desc), "",
				R.drawable.instagram_offer));

		appsList.add(new OfferHolder("Youtube", ctx
				.getString(R.string.youtube_offer),
				ctx.getString(R.string.youtube_offer_desc), "",
				R.drawable.youtube_offer));

		appsList.add(new OfferHolder("Facebook", ctx
				.getString(R.string.facebook_offer),
				ctx.getString(R.string.facebook_offer_description), "",
				R.drawable.facebook_share));
		
		appsList.add(new OfferHolder("VK", ctx
				.getString(R.string.vk_offer),
				ctx.getString(R.string.vk_offer_description), "",
				R.drawable.vk_share));
		
		appsList.add(new OfferHolder("Google Plus", ctx
				.getString(R.string.google_offer),
				ctx.getString(R.string.google_offer_description), "",
				R.drawable.google_share));
	}

}
