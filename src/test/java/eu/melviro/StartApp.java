/*
 * Launches the app's launcher activity under Robolectric against the local test server, follows
 * the activities it starts on its own, and prints the visible text of each screen. start polls in
 * 100 ms steps: each turn advances the main looper, launches any explicit intent the current
 * activity started, and prints the screen whenever its text changed. The loop ends 4 seconds after
 * the last change or 30 seconds after start, whichever comes first.
 */
package eu.melviro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the manifest's launcher activity on the Robolectric host against the backend
 * stand-in, follows the activities the app starts by itself, and prints the visible text of each
 * screen it reaches. README: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        String shown = "";
        long stable = System.currentTimeMillis();
        long end = stable + 30_000;
        // stable is reset on each change of the printed screen, so a screen that keeps changing
        // runs until the 30 s limit.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 4_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                ComponentName component = next.getComponent();
                // An intent with no component, such as a link for a browser, is only printed; the
                // loop keeps watching the current activity.
                if (component == null) {
                    System.out.println("-> opens " + next.getAction() + " " + next.getData());
                } else {
                    activity = launch(next);
                }
            }
            String screen = screen(activity);
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
                stable = System.currentTimeMillis();
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out, "   ");
        // Only the latest dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("   -- dialog --\n");
            texts(dialog.getWindow().getDecorView(), out, "   ");
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, String indent) {
        // isShown is false for a view under any hidden ancestor, so whole hidden branches are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and newlines become spaces so each text takes one printed
            // line.
            if (text != null && text.toString().trim().length() > 0) {
                out.append(indent).append(text.toString().trim().replace("\n", " ")).append("\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent);
            }
        }
    }
}
