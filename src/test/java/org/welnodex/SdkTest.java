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

/** Shared setup and steps of the SDK tests. */
public abstract class SdkTest {

    Application app;

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The gCash user id the app passes to the SDK. */
    String userId = "0";

    WelnoDex.Params params() {
        return new WelnoDex.Params.Builder(userId).setOfferWallTitle("gCash Offerwall").build();
    }

    /** Clicks a button (DialogInterface.BUTTON_...) of the dialog on screen. */
    static void clickDialog(int which) {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) {
        TestBackend.await(condition);
    }

    /** An activity of the app that opens the SDK's screens. */
    static android.app.Activity host() {
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /** Runs the services started so far, as Android would. */
    @SuppressWarnings("unchecked")
    void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs started services until the condition holds. */
    void awaitServices(BooleanSupplier condition) {
        await(() -> {
            runStartedServices();
            return condition.getAsBoolean();
        });
    }

    /** The offer of the given id, loaded as gCash's popups load them. */
    PromoteApp loadOffer(String id) {
        PromoteApp[] found = new PromoteApp[1];
        WelnoDex.loadOffers(app, params(), new OnOffersLoadListener() {
            @Override
            public void onOffersLoaded(java.util.List<PromoteApp> offers) {
                for (PromoteApp offer : offers) {
                    if (offer.getId().equals(id)) found[0] = offer;
                }
            }

            @Override
            public void onOffersFailedToLoad(DeviceValidationResult validationResult, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        await(() -> found[0] != null);
        return found[0];
    }

    /**
     * Opens the offer as a popup does, and installs its app (first installed at the given time);
     * the install is submitted when asked.
     */
    void install(PromoteApp offer, long firstInstallTime, boolean submit) {
        offer.open(host(), 0, null);
        runStartedServices();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = offer.getPackageName();
        info.firstInstallTime = firstInstallTime;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + offer.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        if (submit) {
            awaitServices(() -> AppsDatabase.getPromotedOffers(app).isEmpty());
        } else {
            shadowOf(app).clearStartedServices();
        }
    }
}
