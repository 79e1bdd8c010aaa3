/*
 * Turns each incoming push message into one system notification. It picks the small icon by
 * platform version, takes the text from the message's "msg" data entry, sets a sound bundled with
 * the app, and attaches a tap intent that opens LoginActivity.
 */
package eu.melviro.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import eu.melviro.LoginActivity;
import eu.melviro.R;

import org.welnodex.WelnoDexFirebaseMessagingService;

public class MyFirebaseMessagingService extends WelnoDexFirebaseMessagingService {



    @Override
    public void onPostMessageReceived(RemoteMessage remoteMessage) {
        //show notification here

        Log.d("FCM","MESSAGE RECEIVED!");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int icon;

        // Lollipop and later use R.drawable.ic_notification; older versions fall back to the
        // launcher mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {Log.d("FCM","ICON MONO");
            icon =    R.drawable.ic_notification;

        }else{Log.d("FCM","ICON OLD");
            icon =    R.mipmap.ic_launcher;
        }
        // Map.get returns null when the data has no "msg" key, and that null is passed on as the
        // text.
        String msg=remoteMessage.getData().get("msg");
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle("gCash")
                        .setSound(Uri.parse("android.resource://eu.melviro/raw/"+"coins"))
                        .setSmallIcon(icon)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(remoteMessage.getData().get("msg")).setAutoCancel(true);

        Intent resultIntent;
        try{
            resultIntent=  new Intent(getApplicationContext(),LoginActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 and flags 0. Any failure while building the intent is only logged,
            // and the notification is still posted, without a tap action.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,0);
            mBuilder.setContentIntent(resultPendingIntent);

        }catch (Exception e){
            Log.d("TAPER",""+e.getStackTrace());
        }
        // The fixed id 199 makes each new message replace the previous notification instead of
        // adding another.
        mNotificationManager.notify(199, mBuilder.build());

    }

}
