/*
 * Checks the daily and welcome wheel offers end to end. An offer starts its wheel activity for a
 * result, the test taps through the spin and the prize label, and the wheel's result is handed
 * back to the offer, which credits the prize. The server's User record fixes the position the
 * wheel must stop on, and the result code carries that position back. @Before signs in, builds the
 * GameHost activity and wraps it in a MainController proxy; spin reads the started intent from
 * that host, so show must run before spin.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Proxy;
import java.time.Duration;

import backend.User;
import eu.melviro.offer.DailyOffer;
import eu.melviro.offer.WelcomeBonusOffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = gCashApplication.class)
public class WheelsTest {
    private gCashApplication app;
    private User server;
    private GameHost host;
    private MainController main;

    @Before
    public void signIn() {
        server = GameHost.signIn();
        app = (gCashApplication) RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(GameHost.class).setup().get();
        // The proxy answers getActivity with the host activity and every other MainController call
        // with null.
        main = (MainController) Proxy.newProxyInstance(MainController.class.getClassLoader(), new Class<?>[]{MainController.class},
                (proxy, method, args) -> method.getName().equals("getActivity") ? host : null);
    }

    /** Spins the wheel the offer started and takes its prize; returns {request code, result code}. */
    private int[] spin(Class<? extends Activity> type) {
        // The offer starts the wheel after a server reply, so the test waits until a
        // started-for-result intent is queued on the host.
        TestBackend.await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity wheel = Robolectric.buildActivity(type, started.intent).setup().get();
        // Each pass taps the middle of a 480 by 800 area, then advances the main looper by ten
        // seconds so the spin or the label has time to finish.
        for (int i = 0; i < 2; i++) {
            // the spin button, then the prize label that comes up over it
            GameHost.tap(wheel, 240, 400, 480, 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertTrue(wheel.isFinishing());
        // the wheel, set at -16 degrees, stops on the sector of the position it pays, 36 degrees a
        // position, and its blur turned with it
        boolean daily = wheel instanceof DailyBonusActivity;
        Sprite[] sprites = daily ? new Sprite[]{((DailyBonusActivity) wheel).wheel, ((DailyBonusActivity) wheel).wheelBlur}
                : new Sprite[]{((FortuneActivity) wheel).wheel, ((FortuneActivity) wheel).wheelBlur};
        for (Sprite sprite : sprites) {
            // With prev at 3, for example, the rotation must be congruent to -16 - 108 = -124,
            // which is 236 degrees; floorMod keeps negative rotations in the range 0 to 359.
            assertEquals(0, Math.floorMod(Math.round(sprite.getRotation() + 16 + 36 * WheelRotator.prev), 360));
        }
        return new int[]{started.requestCode, shadowOf(wheel).getResultCode()};
    }

    @Test
    public void dailyWheelStopsAtTheServersPositionAndPaysThePrizeItShows() {
        DailyOffer offer = new DailyOffer(host, host, main);
        offer.show();
        int[] result = spin(DailyBonusActivity.class);
        int position = server.dailyPosition, before = server.balance;
        // The wheel returns the position it stopped on as its result code, and this must match the
        // position the server chose.
        assertEquals(position, result[1]);
        offer.onActivityResult(result[0], result[1], null);
        // Crediting goes through the backend, so the test waits for the app's balance to change
        // before comparing.
        TestBackend.await(() -> app.getUserModel().getBalance() != before);
        // before is read ahead of the credit, so the difference must be exactly the prize GiftMap
        // lists for that position.
        assertEquals(before + DailyBonusActivity.GiftMap.getInstance().get(position), server.balance);
        assertEquals(server.balance, app.getUserModel().getBalance());
    }

    @Test
    public void welcomeWheelStopsAtTheServersPositionAndPaysThePrizeItShows() {
        WelcomeBonusOffer offer = new WelcomeBonusOffer(host, main, host);
        offer.show();
        int[] result = spin(FortuneActivity.class);
        int position = server.welcomePosition, before = server.balance;
        assertEquals(position, result[1]);
        offer.onActivityResult(result[0], result[1], null);
        TestBackend.await(() -> app.getUserModel().getBalance() != before);
        assertEquals(before + FortuneActivity.GiftMap.getInstance().get(position), server.balance);
        assertEquals(server.balance, app.getUserModel().getBalance());
    }
}
