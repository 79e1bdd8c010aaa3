/*
 * Stores the activity, progress display and main controller given to its constructor; it does not
 * implement Offer and nothing in it reads these fields.
 */
package eu.melviro.offer;

import android.app.Activity;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;

public class NativeXOffer {
    private Activity context;
    private ProgressDisplay progressDisplay;
    private MainController mainController;
    public NativeXOffer(Activity context, ProgressDisplay progressDisplay, MainController mainController){
        this.context=context;
        this.progressDisplay=progressDisplay;
        this.mainController=mainController;

    }
}
