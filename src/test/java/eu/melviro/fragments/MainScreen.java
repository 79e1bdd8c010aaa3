package eu.melviro.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.melviro.MainActivity;
import eu.melviro.TestBackend;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;

/**
 * Opens the main screen as LoginActivity leaves it (the signed-in user and the config in the
 * application) and finds its pages.
 */
final class MainScreen {

    static MainActivity open(UserModel user) {
        Context context = RuntimeEnvironment.getApplication();
        gCashApplication app = (gCashApplication) context;
        app.setUserModel(user);
        app.setConfigModel(TestBackend.config(context));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        TestBackend.await(() -> true);
        // the first start opens the tour; the pages are what is tested here
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type + " is not a page");
    }
}
