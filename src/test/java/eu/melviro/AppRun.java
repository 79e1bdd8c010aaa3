package eu.melviro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * Runs the app as its user does, for the start, sign-in, main-screen and invite tests: the launcher
 * intent, the login screen, a click, and the activity the app starts next. Server settings changed
 * with setting() are put back by restore() (call it in @After: the stand-in lives on between tests),
 * which also stops the activities started here.
 */
final class AppRun {

    private static final Map<String, Object> changed = new HashMap<>();
    private static final List<ActivityController<?>> started = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        TestBackend.start();
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The login screen of a fresh install whose permissions were already granted. */
    static LoginActivity loginScreen(Intent intent) {
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = start(LoginActivity.class, intent);
        TestBackend.await(() -> login.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Ticks the policy box, then clicks the button. */
    static void click(Activity activity, int button) {
        activity.findViewById(R.id.policy).performClick();
        // ButterKnife takes one click per frame
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen the activity opens next, started with the app's own intent. */
    static MainActivity main(Activity from) {
        Intent[] next = new Intent[1];
        TestBackend.await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) next[0] = i;
            return next[0] != null;
        });
        return start(MainActivity.class, next[0]);
    }

    /** Fast sign-in from the launcher with a Google account on the device. */
    static MainActivity signInFast(Intent intent, String email) {
        shadowOf(AccountManager.get(app())).addAccount(new Account(email, "com.google"));
        LoginActivity login = loginScreen(intent);
        click(login, R.id.fast);
        return main(login);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Changes one of the server's settings (config.json "config"[0]). */
    static void setting(String name, Object value) throws Exception {
        JSONObject settings = Backend.config().getJSONObject("config").getJSONArray("config").getJSONObject(0);
        if (name.equals("sync_delay")) settings = Backend.config().getJSONObject("config").getJSONObject("server");
        if (!changed.containsKey(name)) changed.put(name, settings.get(name));
        settings.put(name, value);
    }

    /** Stops the activities (the main screen's timers end) and puts the settings back. */
    static void restore() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop();
        }
        started.clear();
        Map<String, Object> old = new HashMap<>(changed);
        changed.clear();
        for (Map.Entry<String, Object> e : old.entrySet()) setting(e.getKey(), e.getValue());
        changed.clear();
    }
}
