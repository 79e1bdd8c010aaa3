/*
 * Covers the SDK's Firebase parts as the app's services use them, with helpers inherited from
 * SdkTest. The first test follows the FCM token from the app's preferences into the SDK's, once an
 * offer has loaded, and into the offer wall's device record. The second gives the messaging
 * service an offer message, opens its notification through NotificationContentReceiver and follows
 * the offer wall to that offer's dialog. It then checks that a message without the SDK's keys
 * becomes the app's own notification.
 */
package org.welnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.OfferWallRoutes;
import eu.melviro.LoginActivity;
import eu.melviro.services.MyFirebaseMessagingService;
import eu.melviro.utils.SharedPrefs;

/** The SDK's part in gCash's Firebase services: the token and offer messages. */
@RunWith(RobolectricTestRunner.class)
public class FcmTest extends SdkTest {

    @Test
    public void theTokenGoesToTheOfferWallOnceTheDeviceIsKnown() {
        // the first token starts the app's token service
        String token = FirebaseInstanceId.getInstance().getToken();
        // Running the started services lets the app's token service store the token, while the SDK
        // still holds none.
        runStartedServices();
        assertEquals(token, SharedPrefs.getFCMToken(app));
        assertNull(Preferences.getFcmToken(app));

        // The SDK takes the token only after an offer has loaded, so the wait comes after
        // loadOffer.
        loadOffer("101");
        awaitServices(() -> token.equals(Preferences.getFcmToken(app)));
        // The server's device record, found by the SDK's device id, holds the same token.
        assertEquals(token, OfferWallRoutes.devices.get(Preferences.getDeviceId(app)).fcmToken);
    }

    @Test
    public void anOfferMessageOpensTheOfferWallOnThatOffer() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent()
                .putExtra("welnodex_offer", "com.example.puzzleharbor")
                .putExtra("welnodex_message", "Puzzle Harbor pays 120 points")).create().startCommand(0, 1);
        // Offer messages are notified under id 159756, and the app's own messages under 199.
        Notification offer = shadowOf(notifications).getNotification(159756);
        assertEquals("Puzzle Harbor pays 120 points", offer.extras.getString(Notification.EXTRA_TEXT));

        // The intent saved in the notification's content intent is handed to the receiver as a tap
        // would hand it.
        new NotificationContentReceiver().onReceive(app, shadowOf(offer.contentIntent).getSavedIntent());
        // started together: the offer wall over the app's launcher
        Intent top = shadowOf(app).getNextStartedActivity();
        // The first activity taken off the queue is the offer wall and the second the login
        // activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        OffersActivity wall = Robolectric.buildActivity(OffersActivity.class, top).setup().get();
        // The wall's first dialog is accepted with its positive button before the offers load.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> wall.adapter.getItemCount() > 0);
        // the offer of the message is opened at once
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // Once offers are in, the dialog shown is the message's offer, titled by its name.
        assertEquals("Puzzle Harbor", title.getText().toString());

        // other messages are the app's own
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("msg", "Your reward is on its way"))
                .create().startCommand(0, 1);
        // A message with only msg is notified by the app under id 199 with its text.
        assertEquals("Your reward is on its way", shadowOf(notifications).getNotification(199).extras.getString(Notification.EXTRA_TEXT));
    }
}
