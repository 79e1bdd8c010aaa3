package eu.melviro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.User;

import eu.melviro.holders.OfferHolder;
import eu.melviro.listeners.PlayGameListener;

/** Starts the games as the app does, and touches their engine's view. */
public class GameHost extends Activity implements ProgressDisplay {

    @Override
    public void displayProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /** A new user signed in as the app's user, with the server's config; returns the server's user. */
    public static User signIn() {
        gCashApplication app = (gCashApplication) RuntimeEnvironment.getApplication();
        app.setUserModel(TestBackend.signIn(app));
        app.setConfigModel(TestBackend.config(app));
        return Backend.user(app.getUserModel().getgCashID());
    }

    /** The intent the games page's PlayGameListener starts for a game card, after the server's game check. */
    public static Intent open(String game) {
        GameHost host = Robolectric.buildActivity(GameHost.class).setup().get();
        View card = new View(host);
        card.setTag(new OfferHolder(game, game, "", "", 0));
        new PlayGameListener(host).onClick(card);
        TestBackend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Taps an AndEngine game's view at a point of its scene (y up) whose camera is width x height. */
    public static void tap(Activity game, float x, float y, float width, float height) {
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        float vx = x / width * view.getWidth(), vy = (1 - y / height) * view.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0));
    }
}
