/*
 * Handles taps on notifications by starting a back stack of activities all at once: the app's
 * launcher activity, then the offer wall, and for type 2 the offer status screen on top. The
 * offer-wall settings are rebuilt from the saved preferences. A type 1 intent carries a package
 * name so the offer wall opens that offer.
 */
package org.welnodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationContentReceiver extends BroadcastReceiver {

    /**
     * A type 1 intent carries the package name of the offer that the offer wall should open.
     */
    static Intent createOfferIntent(Context context, String packageName) {
        Intent intent = new Intent(context, NotificationContentReceiver.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_offer", packageName);
        return intent;
    }

    /**
     * A type 2 intent carries no offer, so the offer wall opens with a null package name.
     */
    static Intent createStatusIntent(Context context) {
        Intent intent = new Intent(context, NotificationContentReceiver.class);
        intent.putExtra("extra_type", 2);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // open main launcher
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK is required to start an activity from a receiver's context. Together with
            // CLEAR_TASK, it replaces any existing task with this new stack.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // open r offerwall
            WelnoDex.Params params = new WelnoDex.Params.Builder(Preferences.getAppKey(context))
                    .setCustomParam(Preferences.getCustomParam(context))
                    .setOpenOfferPackageName(intent.getStringExtra("extra_offer"))
                    .setOfferWallTitle(Preferences.getOfferWallTitle(context))
                    .setAdmobInterstitialId(Preferences.getAdmobInterstitialId(context))
                    .build();
            Intent offerWall = WelnoDex.getOffersIntent(context, params);
            // check if we should open status intent
            if (intent.getIntExtra("extra_type", 0) == 2) {
                Intent status = new Intent(context, OffersStatusActivity.class);
                // In startActivities the last intent ends up on top, so Back goes from status to
                // the offer wall and then to the launcher activity.
                context.startActivities(new Intent[]{launch, offerWall, status});
            } else {
                context.startActivities(new Intent[]{launch, offerWall});
            }
        } catch (Exception e) {
            // Any failure while building or starting the intents is logged, and no activity is
            // started.
            AppLogger.logError("NotificationContentReceiver", e);
        }
    }
}
