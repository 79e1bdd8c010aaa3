package org.welnodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import eu.melviro.TestBackend;

/** Shared setup of the SDK tests: the backend stand-in, and the SDK's singletons made anew for each test's application. */
public abstract class SdkTest {

    Application app;

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{ApiClient.class, AppsDatabase.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static WelnoDex.Params params() {
        return new WelnoDex.Params.Builder("1001").setOfferWallTitle("gCash Offerwall").build();
    }

    /** Clicks a button (DialogInterface.BUTTON_...) of the dialog on screen. */
    static void clickDialog(int which) {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) {
        TestBackend.await(condition);
    }

    /** Runs the services started so far, as Android would; returns the last one. */
    @SuppressWarnings("unchecked")
    Service runStartedServices() throws Exception {
        Service last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            last = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }
}
