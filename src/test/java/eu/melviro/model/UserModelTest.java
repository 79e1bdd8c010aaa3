/*
 * Checks that a user built from a Facebook login reaches the server with its login fields intact.
 * It also checks that the model stored through SharedPrefs signs in again as the same user and
 * that removing it leaves nothing stored. A second test checks that a balance read from the
 * server, or set on the model, reads back unchanged and appears in the model's string form.
 */
package eu.melviro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.User;
import eu.melviro.TestBackend;
import eu.melviro.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInSendsTheLoginEncodedAndTheStoredModelFindsTheSameUser() {
        // System.nanoTime makes the Facebook id differ from one run and one test to the next.
        String fb = "fb" + System.nanoTime();
        UserModel user = TestBackend.signIn(context, UserModel.createFromLogin(context,
                UserModel.Authentication.FACEBOOK, fb, "jörg@mail.example", "Jörg Ünal"));
        User server = Backend.user(user.getgCashID());
        assertEquals(fb, server.facebookid);
        assertEquals("jörg@mail.example", server.email);
        assertEquals("Jörg Ünal", user.getNickname());
        assertEquals(UserModel.Authentication.FACEBOOK, user.getAuthentication());

        SharedPrefs.saveUserModel(context, user);
        UserModel stored = SharedPrefs.getStoredModel(context);
        // The stored model has no gCash id, yet signing in with it finds the same server user, and
        // SharedPrefs.getID then gives that id.
        assertNull(stored.getgCashID());
        assertEquals(user.getgCashID(), TestBackend.signIn(context, stored).getgCashID());
        assertEquals(user.getgCashID(), SharedPrefs.getID(context));

        SharedPrefs.removeUserModel(context);
        // After removal there is no stored model.
        assertNull(SharedPrefs.getStoredModel(context));
    }

    @Test
    public void balanceFromTheServerIsKeptEncoded() {
        UserModel user = TestBackend.signIn(context);
        Backend.user(user.getgCashID()).credit(250, "casino");
        // Signing in again picks up the server's balance of 250.
        user = TestBackend.signIn(context, user);
        assertEquals(250, user.getBalance());
        user.setBalance(1234);
        assertEquals(1234, user.getBalance());
        // the stored form holds it decoded
        assertTrue(user.toString().contains("\"Balance\":1234"));
    }
}
