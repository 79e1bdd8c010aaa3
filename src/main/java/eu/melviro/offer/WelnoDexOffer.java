/*
 * Opens the WelnoDex offerwall as a new activity with a fixed title and identifies the user by the
 * ID stored in SharedPrefs; the progress display and main controller are stored but not read.
 */
package eu.melviro.offer;

import android.content.Context;
import android.content.Intent;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.utils.SharedPrefs;

import org.welnodex.WelnoDex;

public class WelnoDexOffer  {
    private Context context;
    private ProgressDisplay progressDisplay;
    private MainController mainController;



    public WelnoDexOffer(Context context, ProgressDisplay progressDisplay, MainController mainController){
        this.context=context;
        this.progressDisplay=progressDisplay;
        this.mainController=mainController;
    }


    public void show() {
        // The same SharedPrefs ID is sent to Pollfish as its request UUID.
        WelnoDex.Params welnoDexParams = new WelnoDex.Params.Builder(SharedPrefs.getID(context))
                .setOfferWallTitle("gCash Offerwall").build();

        Intent welnoDexOffersIntent = WelnoDex.getOffersIntent(context, welnoDexParams);
        context.startActivity(welnoDexOffersIntent);

    }
}
