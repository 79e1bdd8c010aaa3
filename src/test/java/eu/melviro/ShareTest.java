/*
 * Signs in through the home screen and shares on three services in turn. Each service screen is
 * answered the way a user would, and paid then checks the gift dialog's price of 50, the server
 * balance and the shown balance before closing that dialog. The balance rises 50, 100, 150 across
 * the three shares. VK first asks for a sign-in, followed by an alert whose positive button
 * completes that share. A second Facebook share is refused with SocialNotAvailableDialog and
 * leaves the balance at 150.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.User;
import com.facebook.share.widget.FacebookShareActivity;
import com.google.android.gms.plus.PlusShareActivity;
import com.vk.sdk.VKSignInActivity;
import eu.melviro.Interface.GiftDialog;
import eu.melviro.Interface.SocialNotAvailableDialog;

/** Job 19: the Facebook, Google+ and VK rows on the home page share through each service and pay the share price. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void close() {
        HomeScreen.close();
    }

    @Test
    public void eachShareIsPaidOnce() {
        TestBackend.start();
        MainActivity main = HomeScreen.start().get();
        User user = Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());

        HomeScreen.row(main, "Facebook").performClick();
        Intent share = HomeScreen.started(main, FacebookShareActivity.class);
        // The service screen runs from the recorded intent, and the lambda presses its ok button.
        HomeScreen.answer(main, share, FacebookShareActivity.class, s -> s.findViewById(R.id.service_ok).performClick());
        paid(main, user, 50);

        HomeScreen.row(main, "Google Plus").performClick();
        share = HomeScreen.started(main, PlusShareActivity.class);
        HomeScreen.answer(main, share, PlusShareActivity.class, s -> s.findViewById(R.id.service_ok).performClick());
        paid(main, user, 100);

        HomeScreen.row(main, "VK").performClick();
        // For VK, the service first asked for is its sign-in screen, not a share screen.
        Intent signIn = HomeScreen.started(main, VKSignInActivity.class);
        HomeScreen.answer(main, signIn, VKSignInActivity.class, s -> {
            ((EditText) s.findViewById(R.id.service_user_id)).setText("7001");
            s.findViewById(R.id.service_ok).performClick();
        });
        // After the VK sign-in, an alert must be showing; its positive button leads to the payment
        // checked next.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        paid(main, user, 150);

        // a second Facebook share within share_day_interval is not offered
        HomeScreen.row(main, "Facebook").performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof SocialNotAvailableDialog);
        // No gift dialog follows the refusal, so only the server balance is checked here, not
        // through paid.
        assertEquals(150, user.balance);
    }

    private static void paid(MainActivity main, User user, int balance) {
        // Only a showing GiftDialog ends the wait, so the previous one, closed by its ok, cannot
        // satisfy it.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        // Every share pays 50, which is the step between the expected balances.
        assertEquals("50", ((TextView) gift.findViewById(R.id.price)).getText().toString());
        assertEquals(balance, user.balance);
        assertEquals(String.valueOf(balance), ((TextView) main.findViewById(R.id.gold)).getText().toString());
        gift.findViewById(R.id.ok).performClick();
    }
}
