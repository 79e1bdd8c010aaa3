/*
 * Checks the profile page for a user whose server record holds three installs: the level texts,
 * the arrows that turn the level cards, the nickname dialog and the level gift. The installs are
 * changed on the server record during the test, so the page's answer depends on what the server
 * holds when each button is pressed. The gift is asked for first with the installs taken back to
 * zero, to see the page recover from a refusal. It is then asked for again with three installs, to
 * see it pay 100 coins, raise the level to Bronze and update both balance views.
 */
package eu.melviro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import eu.melviro.Interface.NicknameDialog;
import eu.melviro.MainActivity;
import eu.melviro.R;
import eu.melviro.TestBackend;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {

    @Test
    public void profileShowsTheLevelAndPaysTheLevelGift() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(context);
        // enough installs for the second level
        Backend.user(user.getgCashID()).installs = 3;
        // MainScreen.open puts the user and config into the application and clears the tour's
        // start before any page is used.
        MainActivity main = MainScreen.open(user);
        // the config's switch for animations: the gift hint would blink for ever on this host
        ((gCashApplication) context).getConfigModel().setAnimateAPI(Integer.MAX_VALUE);
        // The profile button on the home page opens the profile page, index 4 of the pager.
        MainScreen.page(main, HomeFragment.class).findViewById(R.id.profile).performClick();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        View profile = MainScreen.page(main, ProfileFragment.class);
        // The container turns visible once the profile is shown, so the texts below are read only
        // after this wait.
        TestBackend.await(() -> profile.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        // With three installs the user is on level 1; the card shown first is level 2, the next
        // one, and it asks for 3 installs.
        assertEquals("Level 1: Beginner", text(profile, R.id.level_info));
        assertEquals("Player", text(profile, R.id.nickname));
        assertEquals("3", text(profile, R.id.installs));
        assertEquals("3", text(profile, R.id.need));
        assertEquals("Level 2", text(profile, R.id.level_num));
        // the arrows turn the level cards with animations off too
        profile.findViewById(R.id.right).performClick();
        assertEquals("Level 3", text(profile, R.id.level_num));
        profile.findViewById(R.id.left).performClick();
        assertEquals("Level 2", text(profile, R.id.level_num));
        assertEquals(context.getString(R.string.tap_level), text(profile, R.id.tap));

        // A freshly signed-in user has no referrals.
        assertEquals("All referrals: 0", text(profile, R.id.total_refs));
        profile.findViewById(R.id.edit_nickname).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NicknameDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // the server refuses the gift (the installs were taken back): the page comes back
        Backend.user(user.getgCashID()).installs = 0;
        profile.findViewById(R.id.gift_button).performClick();
        TestBackend.await(() -> profile.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        // After the refused gift the loading view is hidden again.
        assertEquals(View.GONE, profile.findViewById(R.id.loading).getVisibility());
        // The installs are given back so the second request can succeed.
        Backend.user(user.getgCashID()).installs = 3;

        profile.findViewById(R.id.gift_button).performClick();
        // The level text changes only after the server answers, so the wait is on that text.
        TestBackend.await(() -> text(profile, R.id.level_info).equals("Level 2: Bronze"));
        assertEquals("100", text(profile, R.id.balance));
        // The gold counter in the main activity's window shows the same balance as the profile
        // page.
        assertEquals("100", text(main.getWindow().getDecorView(), R.id.gold));
        // With level 2 reached, the count needed for the next level is 10.
        assertEquals("10", text(profile, R.id.need));
    }

    /**
     * Reads the text of the TextView with the given id under root; a missing id gives null and so
     * a NullPointerException, and a view of another type a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
