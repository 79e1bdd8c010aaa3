/*
 * Follows the push path end to end against the test backend. The token service started at app
 * launch is picked out of the started services and run by hand. The main screen is then opened,
 * and the test waits for the stored token to clear before checking that the server's user holds
 * the instance's token. Last, a message handed to the messaging service must post a notification,
 * and sending that notification's content intent must start the login screen.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import eu.melviro.services.MyFirebaseInstanceIDService;
import eu.melviro.services.MyFirebaseMessagingService;
import eu.melviro.utils.SharedPrefs;

/** Job 27: the install's messaging token reaches the server from the main screen, and a push message posts a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void close() {
        HomeScreen.close();
    }

    @Test
    public void tokenIsSentAndAPushOpensTheApp() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // the token made at start starts the app's token service
        Intent event;
        // Started services come back in order, so earlier ones are skipped until the token
        // service's intent turns up.
        do {
            event = shadowOf(app).getNextStartedService();
        } while (!event.getComponent().getClassName().equals(MyFirebaseInstanceIDService.class.getName()));
        // startCommand runs the service's work for the found intent, which Robolectric would not
        // do on its own.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);

        HomeScreen.start().get();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The wait ends only once the stored token reads null; the server's copy is compared after
        // that.
        TestBackend.await(() -> SharedPrefs.getFCMToken(app) == null);
        assertEquals(token, Backend.user(((gCashApplication) app).getUserModel().getgCashID()).fcm);

        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(app, MyFirebaseMessagingService.class).putExtra("msg", "Hi")).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 199; with nothing posted under it the result is
        // null and the next line fails.
        Notification notification = shadowOf(notifications).getNotification(199);
        assertEquals("Hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the pending intent records its activity start on the application, where the next
        // call looks for the login screen.
        notification.contentIntent.send();
        HomeScreen.started(app, LoginActivity.class);
    }
}
