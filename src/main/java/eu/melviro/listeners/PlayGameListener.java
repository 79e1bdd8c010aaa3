/*
 * Starts a game after a server check. onClick stores the tapped holder's id, shows progress and
 * asks GameCheckInteractor to load, and this object receives the result as its CheckGamesListener.
 * On success the fetched spin and key previews are copied into the application's user model, and
 * the stored title decides whether Slots or Treasure Island opens or a VIP dialog appears instead.
 * The touch handler swaps the image between two game drawables.
 */
package eu.melviro.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import eu.melviro.Interface.VipGameDialog;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.SlotsActivity;
import eu.melviro.api.GameCheckInteractor;
import eu.melviro.api.callback.CheckGamesListener;
import eu.melviro.gCashApplication;
import eu.melviro.games.GameActivity;
import eu.melviro.holders.OfferHolder;
import eu.melviro.model.CheckGamesModel;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

public class PlayGameListener implements View.OnClickListener, View.OnTouchListener, CheckGamesListener {


    /**
     * Set on each click and read in the callback, so a second click before the result arrives
     * replaces the title that the callback will use.
     */
    private String title;

    private Context context;
    private ProgressDisplay progressDisplay;

    public PlayGameListener(Context context) {
        this.context = context;
        try {
            this.progressDisplay = (ProgressDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement ProgressDisplay");
        }
    }

    @Override
    public void onClick(View v) {

        OfferHolder holder = (OfferHolder) v.getTag();
        title = holder.id;

        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();

        // Progress is shown before the load starts and is hidden at the start of
        // onCheckGamesFetched.
        progressDisplay.displayProgress();

        GameCheckInteractor gameCheckInteractor = new GameCheckInteractor(context);
        gameCheckInteractor.load(this, userModel);

    }

    @Override
    public void onCheckGamesFetched(CheckGamesModel checkGamesModel) {

        progressDisplay.hideProgress();

        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();
        // The previews are written into the application's user model, and that same object is then
        // passed to the game activity as an extra.
        userModel.setSpins_preview(checkGamesModel.getSpinsPreview());
        userModel.setKeys_preview(checkGamesModel.getKeysPreview());


        // A title other than the two cases does nothing beyond hiding progress and updating the
        // previews.
        switch (title) {
            case "Slots":
                // -1 is let through, and any other value of 0 or less blocks the game: -1 or 3
                // opens SlotsActivity, while 0 or -2 shows the VIP dialog and returns.
                if (userModel.getSpins_preview() != -1 && userModel.getSpins_preview() <= 0) {
                    // The message is built from the vip_slots string and the slots unlock value
                    // from the config model.
                    VipGameDialog.showDialog(context, String.format(context.getString(R.string.vip_slots, configModel.getSlotsUnlock()), configModel.getSlotsUnlock()));
                    return;
                }

                Intent myIntent = new Intent(context, SlotsActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("user", userModel);
                args.putSerializable("config", configModel);
                myIntent.putExtras(args);
                context.startActivity(myIntent);
                break;

            case "Treasure Island":
                // Keys follow the same rule: -1 or any positive count opens the island, and 0 or
                // below shows the VIP dialog.
                if (userModel.getKeys_preview() != -1 && userModel.getKeys_preview() <= 0) {
                    VipGameDialog.showDialog(context, String.format(context.getString(R.string.vip_treasure_island, configModel.getIslandUnlock()), configModel.getIslandUnlock()));
                    return;
                }

                myIntent = new Intent(context, GameActivity.class);
                // GameActivity is told which game to run through the state extra.
                myIntent.putExtra("state", "Treasure Island");
                Bundle islandArgs = new Bundle();
                islandArgs.putSerializable("user", userModel);
                islandArgs.putSerializable("config", configModel);
                myIntent.putExtras(islandArgs);
                context.startActivity(myIntent);
                break;
        }
    }

    @Override
    public void onCheckGamesFailed() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view must be an ImageView, or this cast throws ClassCastException.
        ImageView iv = (ImageView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iv.setImageResource(R.drawable.games2);
                break;
            case MotionEvent.ACTION_MOVE:
                // Unlike the other listeners, a move also sets the pressed image, so it is applied
                // again on every move event.
                iv.setImageResource(R.drawable.games2);
                break;
            default:
                iv.setImageResource(R.drawable.games);
                break;
        }
        return false;
    }
}
