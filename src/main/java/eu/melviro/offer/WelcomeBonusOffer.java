/*
 * Offers a one-time fortune wheel bonus while the user model says the wheel is unused. show asks
 * the server for a wheel position, then opens the wheel activity with the user, the config and
 * that position under request code WELCOME_BONUS. The host activity must pass its results to
 * onActivityResult, which sends a non-negative result code to the server as the wheel outcome and
 * applies the returned balance.
 */
package eu.melviro.offer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import eu.melviro.FortuneActivity;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.api.ConfirmWheelInteractor;
import eu.melviro.api.WelcomeBonusInteractor;
import eu.melviro.api.callback.ConfirmWheelListener;
import eu.melviro.api.callback.WelcomeBonusListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;

public class WelcomeBonusOffer implements Offer {
    /**
     * Request code that ties the wheel activity's result back to onActivityResult; a result with
     * any other code returns false.
     */
    private static final int WELCOME_BONUS = 2314;
    private static final String LOG_TAG = "WELCOME_OFFER";

    private Context context;
    private MainController mainController;
    private ProgressDisplay progressDisplay;

    //constructor
    public WelcomeBonusOffer(Context c, MainController mc, ProgressDisplay pd){
        this.context = c;
        this.mainController = mc;
        this.progressDisplay = pd;
    }

    @Override
    public boolean isLoaded() {
        Log.d(LOG_TAG, "CHECKING WELCOME...");

        boolean loaded = false;
        try{
            // Available only while the wheel is unused; any exception, such as a missing user
            // model, counts as not available.
            loaded = !((gCashApplication)context.getApplicationContext()).getUserModel().isUsedWheel();
        }catch (Exception e){

        }
        return loaded;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;

        if(requestCode == WELCOME_BONUS) {
            Log.d(LOG_TAG, "DAILY OFFER RESULT " + resultCode);
            // Negative codes, including Activity.RESULT_OK (-1), are ignored and return false; 0
            // and above are sent as the wheel outcome.
            if(resultCode >= 0) {
                ConfirmWheelInteractor confirmWheelInteractor = new ConfirmWheelInteractor(context);
                confirmWheelInteractor.load(new ConfirmWheelListener() {
                    @Override
                    public void onWheelConfirmed(int balance) {
                        Log.d(LOG_TAG, "ON WHEEL CONFIRMED! " + balance);
                        UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
                        // On confirmation the server balance replaces the local one and the
                        // display refreshes; a wheel error only logs.
                        userModel.setBalance(balance);
                        mainController.updateBalance();
                    }

                    @Override
                    public void onWheelError() {
                        Log.d(LOG_TAG, "ON WHEEL ERROR!");
                    }
                }, ((gCashApplication)context.getApplicationContext()).getUserModel(), resultCode);

                // True means the result was taken here, even though the confirmation finishes
                // later.
                result = true;
            }
        }

        return result;
    }

    @Override
    public void show() {
        Log.d(LOG_TAG, "SHOWING WELCOME!");
        //display progress
        progressDisplay.displayProgress();

        WelcomeBonusInteractor welcomeBonusInteractor = new WelcomeBonusInteractor(context);
        welcomeBonusInteractor.load(new WelcomeBonusListener() {
            @Override
            public void onWelcomeBonusFetched(int position) {
                // The position comes from the server before the wheel opens, so the activity
                // receives its outcome as the pos extra.
                Log.d("WELCOME","POS = " + position);
                //hide progress
                progressDisplay.hideProgress();

                //show welcome bonus intent
                Intent dailyActivityIntent = new Intent(context, FortuneActivity.class);

                Bundle bundle = new Bundle();

                // User and config models travel as Serializable extras, so both classes must stay
                // serializable.
                bundle.putSerializable("user", ((gCashApplication)context.getApplicationContext()).getUserModel());
                bundle.putSerializable("config", ((gCashApplication)context.getApplicationContext()).getConfigModel());

                bundle.putInt("pos", position);

                dailyActivityIntent.putExtras(bundle);

                // Started from the controller's activity so the result lands there; that activity
                // must forward it to onActivityResult here.
                mainController.getActivity().startActivityForResult(dailyActivityIntent, WELCOME_BONUS);
            }

            @Override
            public void onWelcomeBonusError() {
                progressDisplay.hideProgress();
            }
        }, ((gCashApplication)context.getApplicationContext()).getUserModel());
    }
}
