/*
 * Starts WelnoDex offer loading for the id stored in SharedPrefs and passes the number of returned
 * offers to GWidget.setOffers. The two-argument variant also picks one random offer and queues it
 * as a popup through PopupController. Both wrap the library call in a Throwable catch, so a
 * failure to start loading is only logged.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import eu.melviro.GWidget;
import eu.melviro.PopupController;
import eu.melviro.utils.SharedPrefs;

import java.util.List;
import java.util.Random;

import org.welnodex.DeviceValidationResult;
import org.welnodex.OnOffersLoadListener;
import org.welnodex.PromoteApp;
import org.welnodex.WelnoDex;

public class WelnoDexInteractor extends BaseSyncInteractor {


    /**
     * Load failures are ignored here; only a successful load updates the offer count.
     */
    public static void loadWelnoDex(final Context context) {
        WelnoDex.Params params = new WelnoDex.Params.Builder(SharedPrefs.getID(context)).setOfferWallTitle("gCash Offerwall").build();
        try {
            WelnoDex.loadOffers(context, params, new OnOffersLoadListener() {
                @Override
                public void onOffersLoaded(List<PromoteApp> promoteApps) {
                    GWidget.setOffers(context, promoteApps.size());
                }

                @Override
                public void onOffersFailedToLoad(@Nullable DeviceValidationResult deviceValidationResult, String errorMessage) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void loadWelnoDex(final Context context, final PopupController popupController) {

        WelnoDex.Params params = new WelnoDex.Params.Builder(SharedPrefs.getID(context)).setOfferWallTitle("gCash Offerwall").build();
        Log.d("CRASHFIX", "R2");
        try {
            WelnoDex.loadOffers(context, params, new OnOffersLoadListener() {
                @Override
                public void onOffersLoaded(List<PromoteApp> promoteApps) {
                    GWidget.setOffers(context, promoteApps.size());

                    if (promoteApps != null && promoteApps.size() > 0) {
                        Random rand = new Random();
                        try {
                            // rand.nextInt() can be negative, so the remainder is taken first and
                            // Math.abs applied after. For example, with -7 and three offers, -7 %
                            // 3 is -1, which gives index 1. The result always lies between 0 and
                            // size minus 1.
                            int index = Math.abs(rand.nextInt() % promoteApps.size());
                            PromoteApp app = promoteApps.get(index);
                            // The chosen app's instructions, title, icon and points go to the
                            // popup, tagged as an offerwall item and carrying the app object
                            // itself.
                            popupController.add(app.getInstructions(), app.getTitle(), app.getIcon(), PopupController.What.GCASHOFFERWALL, app.getPoints(), app);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(@Nullable DeviceValidationResult deviceValidationResult, String errorMessage) {
                    Log.d("OFFERS", "WELNODEX FAILED TO LOAD: " + errorMessage);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.d("CRASHFIX", "R3");
    }
}
