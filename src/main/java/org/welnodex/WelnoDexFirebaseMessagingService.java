/*
 * Receives Firebase messages and splits them on the "welnodex_offer" data key. Messages without
 * that key go to onPostMessageReceived, which subclasses override. Offer messages become a
 * notification, but only while DeviceInfo reports pushes as enabled. Tapping the notification
 * fires a one-shot broadcast that NotificationContentReceiver builds for that package.
 */
package org.welnodex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.res.ResourcesCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Base of the host app's push service. Offer-wall messages name an offer's package under
 * "welnodex_offer"; they are shown here, when the user allows it, and open that offer. Every
 * other message goes to the host app.
 */
public class WelnoDexFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * A single fixed id, so a new offer notification replaces the one still showing instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 159756;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String packageName = data != null ? data.get("welnodex_offer") : null;
        // Only messages with no offer key reach the host app; an offer message that arrives while
        // pushes are off is dropped, not passed on.
        if (packageName == null) {
            onPostMessageReceived(remoteMessage);
        } else if (DeviceInfo.isPushEnabled(this)) {
            AppLogger.log("WelnoDexFirebaseMessagingService", "Offer message: " + packageName);
            showOfferNotification(packageName, data.get("welnodex_message"));
        }
    }

    public void onPostMessageReceived(RemoteMessage remoteMessage) {
    }

    private void showOfferNotification(String packageName, String message) {
        // With a fixed request code, FLAG_UPDATE_CURRENT rewrites the extras of a matching
        // PendingIntent, so the latest offer's package wins. FLAG_ONE_SHOT lets the intent fire
        // once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 557,
                NotificationContentReceiver.createOfferIntent(this, packageName),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Titled with the app name, with the message as both the short and the expanded text; the
        // message is null when the data has no "welnodex_message".
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ResourcesCompat.getColor(getResources(), R.color.notification_color, null))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
