package eu.melviro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.melviro.holders.OfferHolder;
import eu.melviro.utils.SharedPrefs;

/** Opens the main screen as a cold start with a stored user does, and finds its offer rows and started screens. */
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

    /** Waits for the activity to start a screen of this class (skipping others) and returns its intent. */
    static Intent started(Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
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
