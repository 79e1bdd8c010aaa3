/*
 * Covers each way in. VK and Facebook go through a service screen whose result is fed back to the
 * login screen. Google uses a device account, and the fast path uses the account plus the
 * advertising id. The last test restarts with only the stored user left. signedIn looks up the
 * server's user by the application's id, checks its e-mail, nickname and shown balance, and
 * returns it for each service's own id check.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.login.FacebookSignInActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.vk.sdk.VKSignInActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.User;

/** Jobs 2-5: each sign-in creates or fetches the user on the server and opens the main screen; a stored user signs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void tearDown() throws Exception {
        AppRun.restore();
    }

    /** The main screen holds the server's user for this sign-in, and shows its balance. */
    private static User signedIn(MainActivity main, String email, String nickname) {
        // The id comes from the application's user model, so a match proves the app holds the user
        // the server knows. assertNotNull fails when no record has that id.
        User server = Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());
        assertNotNull(server);
        assertEquals(email, server.email);
        assertEquals(nickname, server.nickname);
        // The gold view shows the balance as text, so the server's number is turned into a string
        // to compare.
        assertEquals(String.valueOf(server.balance), AppRun.text(main, R.id.gold));
        return server;
    }

    // the user at the service's screen signs in and the service returns to the app
    private static MainActivity signInAt(int button, Intent account) {
        LoginActivity login = AppRun.loginScreen(AppRun.launcher());
        AppRun.click(login, button);
        // The button starts the service's screen for a result. That request is taken from the
        // shadow and answered with RESULT_OK and the account extras, as if the user had signed in
        // there.
        Intent service = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(service, Activity.RESULT_OK, account);
        return AppRun.main(login);
    }

    @Test
    public void vk() {
        // The first and last names are joined with a space into the nickname: Ivan and Petrov give
        // "Ivan Petrov".
        MainActivity main = signInAt(R.id.vk, new Intent().putExtra(VKSignInActivity.EXTRA_USER_ID, "31337")
                .putExtra(VKSignInActivity.EXTRA_EMAIL, "ivan@vk.example")
                .putExtra(VKSignInActivity.EXTRA_FIRST_NAME, "Ivan").putExtra(VKSignInActivity.EXTRA_LAST_NAME, "Petrov"));
        assertEquals("31337", signedIn(main, "ivan@vk.example", "Ivan Petrov").vkid);
    }

    @Test
    public void facebook() {
        MainActivity main = signInAt(R.id.fbook, new Intent().putExtra(FacebookSignInActivity.EXTRA_ID, "1000042")
                .putExtra(FacebookSignInActivity.EXTRA_NAME, "Ann Smith").putExtra(FacebookSignInActivity.EXTRA_EMAIL, "ann@fb.example"));
        assertEquals("1000042", signedIn(main, "ann@fb.example", "Ann Smith").facebookid);
    }

    @Test
    public void googlePlusWithTheDeviceAccount() {
        shadowOf(AccountManager.get(AppRun.app())).addAccount(new Account("jane.doe@gmail.com", "com.google"));
        LoginActivity login = AppRun.loginScreen(AppRun.launcher());
        AppRun.click(login, R.id.sign_in_button);
        User user = signedIn(AppRun.main(login), "jane.doe@gmail.com", "jane.doe");
        // Only the stored Google id's length is checked, not its value.
        assertEquals(true, user.googleplusid.length() > 1);
    }

    @Test
    public void fastWithTheAccountAndAdvertisingId() throws Exception {
        MainActivity main = AppRun.signInFast(AppRun.launcher(), "sam.fast@gmail.com");
        // The server's advertid must equal the id the advertising-id client reports for this app.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(AppRun.app()).getId(), signedIn(main, "sam.fast@gmail.com", "sam.fast").advertid);
    }

    @Test
    public void aStoredUserGoesStraightToTheMainScreen() {
        User first = signedIn(AppRun.signInFast(AppRun.launcher(), "kim.again@gmail.com"), "kim.again@gmail.com", "kim.again");
        // the app starts again in a new process: only the stored user is left
        ((gCashApplication) AppRun.app()).setUserModel(null);
        LoginActivity login = AppRun.start(LoginActivity.class, AppRun.launcher());
        MainActivity main = AppRun.main(login);
        // The login container stays hidden, so no sign-in choices were shown.
        assertEquals(View.GONE, login.findViewById(R.id.container).getVisibility());
        // The same server id as the first sign-in shows the stored user was reused, not a new one
        // created.
        assertEquals(first.id, signedIn(main, "kim.again@gmail.com", "kim.again").id);
    }
}
