/*
 * Handles clicks and touches on daily-task rows. Each row's tag must be a DailyTaskHolder whose
 * index picks which offer screen or video dialog to open, while the touch handler swaps the row
 * background between two colors. The context passed in must also implement MainController, because
 * indexes 2 and 3 delegate to it.
 */
package eu.melviro.listeners;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.adscendmedia.sdk.ui.OffersActivity;

import eu.melviro.Interface.VideoDialog;
import eu.melviro.MainController;
import eu.melviro.gCashApplication;
import eu.melviro.holders.DailyTaskHolder;
import eu.melviro.utils.SharedPrefs;

import org.welnodex.WelnoDex;

public class DailyTaskListener implements View.OnClickListener, View.OnTouchListener {


    private Context context;
    private MainController mainController;


    public DailyTaskListener(Context context) {
        this.context = context;

        try {
            // The cast fails at construction with a message naming the context, instead of failing
            // later on a click.
            this.mainController = (MainController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement MainController");
        }
    }

    @Override
    public void onClick(View v) {

        Context viewContext = v.getContext();

        DailyTaskHolder holder = (DailyTaskHolder) v.getTag();
        // Index values outside 0 to 3 match no case, so the click does nothing; an index of 4, for
        // example, is ignored.
        switch (holder.index) {

            case 0:
                // The offer wall parameters are built from the id stored in SharedPrefs.
                WelnoDex.Params params = new WelnoDex.Params.Builder(SharedPrefs.getID(v.getContext()))
                        .setOfferWallTitle("gCash Offerwall")
                        .build();

                viewContext.startActivity(WelnoDex.getOffersIntent(viewContext, params));
                break;

            case 1:
                String p_id = "34342";
                String ap_id = "2528";
                // The third id comes from the application's user model, so the application context
                // must be a gCashApplication.
                String s1_id = ((gCashApplication) viewContext.getApplicationContext()).getUserModel().getgCashID();

                viewContext.startActivity(OffersActivity.getIntentForOfferWall(viewContext, p_id, ap_id, s1_id));

                break;

            case 2:
                mainController.showSonicOfferwall();
                break;


            case 3:
                // The dialog opens only when isVunglePlayable reports true; otherwise the click
                // has no visible effect.
                if (mainController.isVunglePlayable())
                    VideoDialog.showDialog(viewContext);
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor("#525252"));
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                v.setBackgroundColor(Color.parseColor("#343434"));
                break;
        }

        // Returning false leaves the event unconsumed, so the view still performs its normal click
        // handling.
        return false;
    }
}
