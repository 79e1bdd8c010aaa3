/*
 * Handles the buy and like actions from the reward items adapter. The context, controller and
 * progress display are supplied by the caller instead of being cast from the context. Buying
 * checks the balance before opening the purchase dialog; liking sends an update request and posts
 * an event on the default EventBus.
 */
package eu.melviro.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import eu.melviro.Interface.RewardDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.adapters.RewardItemsAdapter;
import eu.melviro.api.UpdateScopeInteractor;
import eu.melviro.bus.UpdateScopeMessage;
import eu.melviro.gCashApplication;
import eu.melviro.holders.RewardHolder;
import eu.melviro.holders.RewardSectionHolder;
import eu.melviro.model.UserModel;

import org.greenrobot.eventbus.EventBus;

public class RewardListener implements RewardItemsAdapter.RewardClickListener {

    private Context context;
    private ProgressDisplay progressDisplay;
    private MainController mainController;

    public RewardListener(Context context, MainController mainController, ProgressDisplay progressDisplay) {
        this.context = context;
        this.progressDisplay = progressDisplay;
        this.mainController = mainController;
    }

    @Override
    public void onRewardBuyClick(RewardHolder rewardHolder, RewardSectionHolder sectionHolder) {

        try {
            UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
            // A balance equal to the price is enough: with a price of 100, a balance of 100 opens
            // the dialog, while 99 shows the not_enough_coins toast.
            if (userModel.getBalance() >= rewardHolder.price) {
                RewardDialog.showDialog(context, mainController, progressDisplay, rewardHolder, sectionHolder);
            } else {
                Toast.makeText(context, R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onRewardLikeClick(RewardHolder rewardHolder, RewardSectionHolder sectionHolder) {
        Log.d("SCOPE", "LIKE CLICKED!!!");
        UpdateScopeInteractor updateScopeInteractor = new UpdateScopeInteractor(context);
        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
        updateScopeInteractor.load(userModel, rewardHolder);
        // The event is posted straight after load returns, so subscribers are notified with the
        // same reward holder that was sent.
        EventBus.getDefault().post(new UpdateScopeMessage(rewardHolder));
    }
}
