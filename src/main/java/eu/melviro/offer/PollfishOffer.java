/*
 * Exposes Pollfish surveys through the Offer interface and tracks availability in the notAvailable
 * flag, which starts true. onResume builds the parameters with all listeners, initialises Pollfish
 * in custom mode and hides it; until that has run and a survey has arrived, show only displays a
 * not-available toast. A received survey marks the offer available and adds a reward popup, and a
 * not-available report sets the flag again. Opening, not-available and closing each release the
 * popup controller's busy state.
 */
package eu.melviro.offer;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.main.PollFish;

import eu.melviro.Interface.PollFishAfterDialog;
import eu.melviro.MainController;
import eu.melviro.PopupController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.utils.SharedPrefs;

public class PollfishOffer implements Offer {


    private Activity context;
    /**
     * isLoaded returns its negation, and show branches on it.
     */
    private boolean notAvailable;
    private MainController mainController;
    private ProgressDisplay progressDisplay;
    /**
     * Kept so the closed listener can initialise Pollfish again with the same parameters.
     */
    private PollFish.ParamsBuilder paramsBuilder;
    private PopupController popupController;

    public PollfishOffer(Activity context, MainController mainController, ProgressDisplay progressDisplay, PopupController popupController) {
        this.context = context;
        this.mainController = mainController;
        this.progressDisplay = progressDisplay;
        this.popupController = popupController;
        this.notAvailable = true;

    }

    @Override
    public boolean isLoaded() {
        return !notAvailable;
    }

    @Override
    public void show() {
        if (notAvailable) {
            Toast.makeText(context,R.string.survey_not_available,Toast.LENGTH_SHORT).show();
        } else {
            PollFish.show();
        }
    }

    public void onResume() {


        // Rebuilt on every onResume, replacing the earlier parameters and listeners.
        paramsBuilder = new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                .indicatorPosition(Position.MIDDLE_LEFT)
                .requestUUID(SharedPrefs.getID(context))
                .pollfishSurveyReceivedListener(new PollfishSurveyReceivedListener() {
                    @Override
                    public void onPollfishSurveyReceived(boolean b, int price) {
                        Log.d("POPUPS","ADDING POLL");
                        Log.d("PollFish", "Survey loaded!");
                        // Scales the reported price by 80/30 in float, then truncates: price 30
                        // gives 80, 45 gives 120, and 1 gives 2 (from 2.67).
                        int pr = (int) (80f * price / 30f);

                        // The popup controller is optional; without it, only the flag changes.
                        if (popupController != null) {
                            popupController.add(context, R.string.pollfish_is_available, R.drawable.pollfish, PopupController.What.POLLFISH, pr);
                        }
                        notAvailable = false;

                    }
                })
                .pollfishSurveyCompletedListener(new PollfishSurveyCompletedListener() {
                    @Override
                    public void onPollfishSurveyCompleted(boolean b, int i) {
                        Log.d("PollFish", "Survey completed");
                    }
                })
                .pollfishSurveyNotAvailableListener(new PollfishSurveyNotAvailableListener() {
                    @Override
                    public void onPollfishSurveyNotAvailable() {
                        Log.d("PollFish", "Survey not available!");
                        notAvailable = true;
                        if (popupController != null) {
                            popupController.setBusy(false);
                        }
                    }
                })
                .pollfishOpenedListener(new PollfishOpenedListener() {
                    @Override
                    public void onPollfishOpened() {
                        if (popupController != null) {
                            popupController.setBusy(false);
                        }

                    }
                })
                .pollfishClosedListener(new PollfishClosedListener() {
                    @Override
                    public void onPollfishClosed() {
                        PollFishAfterDialog.showDialog(context);
                        // After the dialog, Pollfish is initialised again with the saved
                        // parameters and hidden, so a new survey can be received and reported
                        // through the same listeners.
                        PollFish.initWith(context, paramsBuilder);
                        PollFish.hide();
                        if (popupController != null) {
                            popupController.setBusy(false);
                        }

                    }
                })
                .customMode(true)
                .build();

        // Hidden right after init, so the survey appears only when show calls PollFish.show.
        PollFish.initWith(context, paramsBuilder);
        PollFish.hide();


    }
}
