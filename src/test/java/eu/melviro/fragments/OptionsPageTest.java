/*
 * Drives the options page under Robolectric: a signed-in user opens the main screen through
 * MainScreen.open and the more tab is clicked. The rows of the page's section list are then built
 * straight from its adapter. The second row is checked for the user's invite code and the config's
 * bonus. Each button in the third row is clicked in turn, and the started activity, dialog or
 * pager page is checked after each click. Log out comes last because it finishes the activity, so
 * no click can follow it.
 */
package eu.melviro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import eu.melviro.HowItWorksActivity;
import eu.melviro.Interface.InviteDialog;
import eu.melviro.Interface.PopupConfigDialog;
import eu.melviro.LoginActivity;
import eu.melviro.MainActivity;
import eu.melviro.R;
import eu.melviro.TestBackend;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class OptionsPageTest {

    @Test
    public void moreTabShowsTheCodeAndItsButtonsOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(context);
        MainActivity main = MainScreen.open(user);
        main.findViewById(R.id.more_tab).performClick();
        ViewPager pager = main.findViewById(R.id.pager);
        // The more tab moves the pager to index 2; the profile button later moves it to index 4.
        assertEquals(2, pager.getCurrentItem());
        ListView list = MainScreen.page(main, OptionsFragment.class).findViewById(R.id.sectionlist);
        // Rows are asked of the adapter with no recycled view, so each call inflates a fresh row;
        // index 1 is the row with the code and index 2 the row of buttons.
        View code = list.getAdapter().getView(1, null, list);
        assertEquals("Your invite code: " + user.getInviteCode(), ((TextView) code.findViewById(R.id.title)).getText().toString());
        // the referral bonus of the config, in place of the layout's 500
        assertTrue(((TextView) code.findViewById(R.id.subtitle)).getText().toString().contains(" 200 "));

        View buttons = list.getAdapter().getView(2, null, list);
        buttons.findViewById(R.id.firebase).performClick();
        // getNextStartedActivityForResult takes this intent off Robolectric's queue, so the next
        // getNextStartedActivity returns what the how-it-works button starts.
        ShadowActivity.IntentForResult invite = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_INVITE, invite.requestCode);
        assertTrue(invite.intent.getStringExtra(Intent.EXTRA_TEXT).contains(user.getInviteCode()));
        buttons.findViewById(R.id.how_it_works).performClick();
        Intent works = shadowOf(main).getNextStartedActivity();
        assertEquals(HowItWorksActivity.class.getName(), works.getComponent().getClassName());
        // The how-it-works screen gets both the user and the config as extras.
        assertTrue(works.hasExtra("user") && works.hasExtra("config"));
        buttons.findViewById(R.id.popup_dialog).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupConfigDialog);
        // Each dialog is dismissed before the next button is clicked, so the dialog that button
        // opens is the only one showing.
        ShadowDialog.getLatestDialog().dismiss();
        buttons.findViewById(R.id.enter_invite).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteDialog);
        ShadowDialog.getLatestDialog().dismiss();
        buttons.findViewById(R.id.profile).performClick();
        // The profile button switches pages inside the same activity instead of starting another.
        assertEquals(4, pager.getCurrentItem());

        buttons.findViewById(R.id.log_out).performClick();
        // Logging out both starts the login screen and finishes the main activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
