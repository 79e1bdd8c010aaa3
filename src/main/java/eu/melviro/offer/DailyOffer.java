/*
 * Drives the daily bonus: show asks the server for the user's daily state and displays progress
 * until a callback arrives. onDailyFetched branches on the returned position: a non-negative one
 * opens DailyBonusActivity for a result, -1 shows an already-claimed toast, and -2 shows a dialog
 * whose OK opens the WelnoDex offerwall. The host activity must forward its results to
 * onActivityResult, which sends the chosen value for confirmation. onDailyConfirmed then stores
 * the new balance, refreshes the balance display, records the claim time and updates the widget.
 */
package eu.melviro.offer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import eu.melviro.DailyBonusActivity;
import eu.melviro.GWidget;
import eu.melviro.Interface.InfoDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.ConfirmDailyInteractor;
import eu.melviro.api.DailyInteractor;
import eu.melviro.api.callback.ConfirmDailyListener;
import eu.melviro.api.callback.DailyListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;
import eu.melviro.utils.SharedPrefs;

public class DailyOffer implements Offer, DailyListener, ConfirmDailyListener{


    private static final String LOG_TAG="DAILY_OFFER";
    private ProgressDisplay progressDisplay;
    private MainController mainController;
    /**
     * Request code that ties the DailyBonusActivity result back to this class in onActivityResult.
     */
    private static final int DAILY_BONUS_CODE = 446;
    private Activity context;
    /**
     * Set and read only through its getter and setter; nothing else in this class uses it.
     */
    private boolean showDaily;

    public boolean isShowDaily() {
        return showDaily;
    }

    public void setShowDaily(boolean showDaily) {
        this.showDaily = showDaily;
    }

    public DailyOffer(Activity context, ProgressDisplay progressDisplay, MainController mainController){
        this.context= context;
        this.progressDisplay=progressDisplay;
        this.mainController=mainController;
    }
    @Override
    public boolean isLoaded() {
        // Always false; the daily offer has no preloaded content to report.
        return false;
    }

    @Override
    public void show() {

        Log.d(LOG_TAG,"DAILY SHOW!");
        DailyInteractor di = new DailyInteractor(context);
        di.load(this,((gCashApplication) context.getApplicationContext()).getUserModel());
        progressDisplay.displayProgress();
    }

    @Override
    public void onDailyFetched(int pos) {
        progressDisplay.hideProgress();
        Log.d(LOG_TAG,"DAILY FETCHED = "+pos);
        // Any other negative value only hides the progress and logs.
        if(pos>=0){

            Intent intent = new Intent(context, DailyBonusActivity.class);
            intent.putExtra("pos",pos);
            // Uses startActivityForResult so the picked result comes back through onActivityResult
            // with DAILY_BONUS_CODE.
            context.startActivityForResult(intent, DAILY_BONUS_CODE);
        }else if(pos==-1){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,context.getString(R.string.already_prize),Toast.LENGTH_SHORT).show();
                }
            });

        }else if(pos==-2){
            // The message formats the configured number of install bonus days into the msg_daily
            // string.
            final ConfigModel cm = ((gCashApplication) context.getApplicationContext()).getConfigModel();
            InfoDialog infoDialog = new InfoDialog.InfoDialogBuilder(context)
                    .setIcon(R.drawable.daily_bonus)
                    .setTitle(context.getString(R.string.daily_bonus_title))
                    .setSubText(context.getString(R.string.reason))
                    .setCancel(context.getString(R.string.cancel))
                    .setMessage(String.format(context.getString(R.string.msg_daily), cm.getBonus_days_install()))
                    .setListener(new InfoDialog.InfoDialogListener() {
                        @Override
                        public void onOkClick() {
                              mainController.showWelnodexOfferwall();
                        }

                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    })
                    .build();
            infoDialog.show();

        }
    }

    @Override
    public void onDailyFetchError() {
        progressDisplay.hideProgress();
        Log.d(LOG_TAG,"DAILY FETCH ERROR!");
    }

    /**
     * Returns true only when the request code matches and the result code is non-negative; every
     * other result returns false and starts nothing.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == DAILY_BONUS_CODE ) {
            Log.d(LOG_TAG,"DAILY OFFER RESULT "+resultCode);
            // The result code itself is the value sent for confirmation; negative codes, such as
            // Activity.RESULT_OK (-1), are not confirmed.
            if(resultCode>=0){
                ConfirmDailyInteractor ci = new ConfirmDailyInteractor(context);
                ci.load(this,((gCashApplication) context.getApplicationContext()).getUserModel(),resultCode);
                progressDisplay.displayProgress();
                return true;
            }
        }
    return false;
    }

    @Override
    public void onDailyConfirmed(int newBalance) {
        progressDisplay.hideProgress();
        ((gCashApplication) context.getApplicationContext()).getUserModel().setBalance(newBalance);
        mainController.updateBalance();
        Log.d(LOG_TAG,"DAILY CONFIRMED NEW BALANCE  =  "+newBalance);
        // Stores whole seconds: 12,345,678 ms becomes 12,345 after integer division.
        SharedPrefs.saveLastDaily(context,(System.currentTimeMillis()/1000));
        GWidget.updateProgress(context.getApplicationContext());
    }

    @Override
    public void onDailyConfirmError() {
        // Only hides the progress; the balance and the last-claim time stay unchanged.
        progressDisplay.hideProgress();
        Log.d(LOG_TAG,"DAILY CONFIRM ERROR");
    }
}
