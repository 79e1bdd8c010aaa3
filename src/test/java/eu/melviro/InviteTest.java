/*
 * Signs users in through AppRun.signInFast and uses a second account, created only on the backend,
 * as the inviter. redeemed is shared by the code-entry and link tests: it waits until the invited
 * user's server record names the inviter, requires the balance to have grown by exactly the
 * referral_bonus price, and then waits for the main screen's gold view to show that balance. The
 * sharing test only inspects the invitation intent the options page starts. AppRun.restore runs
 * after every test.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.appinvite.AppInviteActivity;
import com.google.android.gms.appinvite.AppInviteInvitation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import backend.User;
import eu.melviro.Interface.InviteDialog;

/** Job 13: an invite code entered on the options page, an invitation link redeemed at start, sharing one's code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @After
    public void tearDown() throws Exception {
        AppRun.restore();
    }

    private static User server(MainActivity main) {
        // The server record of the user the main screen has in memory.
        return Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());
    }

    private static User inviter() {
        // The returned model is not installed in the app; only the server record, with its invite
        // code and id, is used.
        return Backend.user(TestBackend.signIn(AppRun.app()).getgCashID());
    }

    // the server recorded the invitation and paid the bonus the main screen shows
    private static void redeemed(MainActivity main, User invited, User inviter, int before) {
        // The redemption reaches the server asynchronously, so the balance is only checked once
        // invitedBy is set.
        TestBackend.await(() -> inviter.id.equals(invited.invitedBy));
        // before is read after sign-in, so a balance of 100 with a bonus of 50 must become exactly
        // 150; any other credit in between fails the check.
        assertEquals(before + Backend.price("referral_bonus"), invited.balance);
        // The gold view must show the balance as a plain decimal string.
        TestBackend.await(() -> AppRun.text(main, R.id.gold).equals(String.valueOf(invited.balance)));
    }

    private static void openOptions(MainActivity main) {
        main.findViewById(R.id.more_tab).performClick();
        // Idling runs the tab switch's posted work so the options page's buttons exist before they
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCodeEnteredOnTheOptionsPage() {
        User inviter = inviter();
        MainActivity main = AppRun.signInFast(AppRun.launcher(), "code.friend@gmail.com");
        User user = server(main);
        int before = user.balance;
        openOptions(main);
        // The invite code is typed into the dialog's field with id email, and ok sends it.
        main.findViewById(R.id.enter_invite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InviteDialog);
        ((EditText) dialog.findViewById(R.id.email)).setText(inviter.inviteCode);
        dialog.findViewById(R.id.ok).performClick();
        redeemed(main, user, inviter, before);
    }

    @Test
    public void theInvitationLinkIsRedeemedAfterSignIn() {
        User inviter = inviter();
        // The inviter's code is carried in the path of the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.deeplink-host.example/invite_code=" + inviter.inviteCode));
        // The link is resolved to the activity the manifest registers for it and made explicit, so
        // the sign-in starts exactly that screen.
        ResolveInfo app = AppRun.app().getPackageManager().resolveActivity(link, 0);
        MainActivity main = AppRun.signInFast(link.setClassName(app.activityInfo.packageName, app.activityInfo.name), "link.friend@gmail.com");
        User user = server(main);
        // Read right after sign-in, before the delayed send can credit the bonus.
        int before = user.balance;
        // the code is sent 3 s after the main screen shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        redeemed(main, user, inviter, before);
    }

    @Test
    public void sharingTheCodeSendsTheInvitationLink() {
        MainActivity main = AppRun.signInFast(AppRun.launcher(), "share.code@gmail.com");
        openOptions(main);
        main.findViewById(R.id.firebase).performClick();
        Intent invite = shadowOf(main).getNextStartedActivityForResult().intent;
        // the first was the tour
        if (!AppInviteInvitation.ACTION_INVITE.equals(invite.getAction())) invite = shadowOf(main).getNextStartedActivityForResult().intent;
        // The deep-link extra must be the link carrying the signed-in user's own code, and the
        // share text must contain that code.
        assertEquals("http://www.deeplink-host.example/invite_code=" + server(main).inviteCode, invite.getStringExtra(AppInviteActivity.EXTRA_DEEP_LINK));
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains(server(main).inviteCode));
    }
}
