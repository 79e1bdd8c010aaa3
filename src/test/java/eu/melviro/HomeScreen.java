package eu.melviro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import eu.melviro.holders.OfferHolder;
import eu.melviro.utils.SharedPrefs;

/** Opens the main screen (a cold start with a stored user, or as after sign-in), and finds its offer rows and started screens. */
final class HomeScreen {

    /** Signs a new user in, stores it, and opens MainActivity with the extras LoginActivity builds. */
    static MainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.saveUserModel(app, TestBackend.signIn(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tour", "NO").apply();
        Intent intent = new Intent(app, MainActivity.class).putExtra("action", 0).putExtra("invitedby", "!no!");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestBackend.await(() -> main.findViewById(R.id.pager) != null);
        return main;
    }

    /** Signs a new user in as LoginActivity does (models in memory and stored), then opens MainActivity with the extras it builds. */
    static ActivityController<MainActivity> start() {
        gCashApplication app = (gCashApplication) RuntimeEnvironment.getApplication();
        app.setConfigModel(TestBackend.config(app));
        app.setUserModel(TestBackend.signIn(app));
        SharedPrefs.saveUserModel(app, app.getUserModel());
        // a returning user: both tours were shown and the permissions asked in an earlier session, and
        // offer popups turned off (PopupTest turns them on)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tour", "NO").putBoolean("inner_tour", false)
                .putString("popup", "NO").apply();
        SharedPrefs.saveNoPrivs(app);
        Intent intent = new Intent(app, MainActivity.class).putExtra("action", 0).putExtra("invitedby", "!no!");
        return launch(MainActivity.class, intent);
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    static <A extends Activity> ActivityController<A> launch(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        launched.add(screen);
        return screen;
    }

    /** In @After: stops the screens launched, so that the timers they run on real threads end with the test. */
    static void close() {
        for (ActivityController<?> screen : launched) {
            try {
                screen.pause().stop();
            } catch (RuntimeException e) {
                // already stopped
            }
        }
        launched.clear();
    }

    /** The home row whose OfferHolder has this id. */
    static View row(View view, String id) {
        if (view.getTag() instanceof OfferHolder && ((OfferHolder) view.getTag()).id.equals(id)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View row(Activity activity, String id) {
        return row(activity.getWindow().getDecorView(), id);
    }

    /** Waits for the app (this context's) to start a screen of this class (skipping others) and returns its intent. */
    static Intent started(Context from, Class<?> type) {
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            Intent next;
            while ((next = shadowOf((Application) from.getApplicationContext()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the started screen, does the user's part on it and hands its result back as Android does. */
    static <A extends Activity> void answer(Activity caller, Intent started, Class<A> type, Consumer<A> user) {
        A screen = Robolectric.buildActivity(type, started).setup().get();
        user.accept(screen);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
