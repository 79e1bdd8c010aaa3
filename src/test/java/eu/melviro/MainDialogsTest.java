/*
 * Opens the main screen for a new signed-in user with HomeScreen.open and drives the dialogs its
 * home rows and options page open: rating, report, feedback, nickname and the offer pop-up, plus
 * two rows that start other screens. Each form test first checks the toast for invalid input, then
 * the server record of the user after a valid submit. shown polls Robolectric's list of shown
 * dialogs because pop-ups may open over the one under test. optionsButton switches to the more tab
 * and builds the options list's row at position 2 to reach its buttons. Tests that change settings
 * or the backend's config do so before open, and the pop-up delay is restored in finally.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.User;
import eu.melviro.Interface.AvailableOfferDialog;
import eu.melviro.Interface.ConfirmMarketDialog;
import eu.melviro.Interface.FeedbackDialog;
import eu.melviro.Interface.NicknameDialog;
import eu.melviro.Interface.RateDialog;
import eu.melviro.Interface.ReportDialog;
import eu.melviro.Interface.RewardDialog;
import eu.melviro.Interface.RewardRequestDialog;
import eu.melviro.fragments.OptionsFragment;
import eu.melviro.fragments.RewardsFragment;

/** The dialogs the main screen's rows and buttons open, as the user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    private MainActivity main;
    private User server;

    @After
    public void tearDown() throws Exception {
        AppRun.restore();
    }

    private void open() {
        main = HomeScreen.open();
        // The server record of the signed-in user; later checks read rate, feedback and nickname
        // from it.
        server = Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());
    }

    /** The dialog of this type on screen; offer pop-ups may open over it meanwhile. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // A one-element array, so the lambda can hand the dialog out.
        Dialog[] found = new Dialog[1];
        TestBackend.await(() -> {
            // Every shown dialog is scanned and the last showing match in the list is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private View optionsButton(int id) {
        // Switching to the more tab puts the OptionsFragment among the fragments.
        main.findViewById(R.id.more_tab).performClick();
        ListView list = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof OptionsFragment) list = page.getView().findViewById(R.id.sectionlist);
        }
        // Position 2 is built afresh with no recycled view, so the button clicked is on that new
        // view, not on the row on screen.
        return list.getAdapter().getView(2, null, list).findViewById(id);
    }

    @Test
    public void aTopRatingOffersTheStorePage() {
        open();
        // Rows are found by their OfferHolder id; pressing ok with no stars first gives the
        // put_rate toast.
        HomeScreen.row(main, "Rate our app").performClick();
        Dialog rate = shown(RateDialog.class);
        rate.findViewById(R.id.ok).performClick();
        assertEquals(main.getString(R.string.put_rate), ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        rate.findViewById(R.id.ok).performClick();
        // Five stars lead to the store confirmation, mark the user as rated on the server, and the
        // rate row disappears or is hidden.
        shown(ConfirmMarketDialog.class);
        assertTrue(server.rate);
        TestBackend.await(() -> HomeScreen.row(main, "Rate our app") == null || !HomeScreen.row(main, "Rate our app").isShown());
    }

    @Test
    public void aLowRatingAsksWhatWentWrong() throws Exception {
        open();
        HomeScreen.row(main, "Rate our app").performClick();
        Dialog rate = shown(RateDialog.class);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(2);
        rate.findViewById(R.id.ok).performClick();
        Dialog report = shown(ReportDialog.class);
        // the placeholders are no answer
        report.findViewById(R.id.ok).performClick();
        assertEquals(main.getString(R.string.invalid_feedback), ShadowToast.getTextOfLatestToast());
        fill(report, R.id.email, "player@mail.example");
        fill(report, R.id.msg, "The wheel never stops");
        report.findViewById(R.id.ok).performClick();
        // The report is sent with type Rated App and the typed email and message.
        TestBackend.await(() -> server.feedback.size() == 1);
        JSONObject sent = server.feedback.get(0);
        assertEquals("Rated App", sent.getString("type"));
        assertEquals("player@mail.example", sent.getString("email"));
        assertEquals("The wheel never stops", sent.getString("message"));
    }

    @Test
    public void helpWithoutChatSendsFeedback() throws Exception {
        // Set before open, so the help button falls back to the feedback dialog instead of the
        // chat.
        AppRun.setting("chat_available", false);
        open();
        optionsButton(R.id.help).performClick();
        Dialog feedback = shown(FeedbackDialog.class);
        fill(feedback, R.id.email, "player@mail.example");
        fill(feedback, R.id.msg, "Hi");
        feedback.findViewById(R.id.ok).performClick();
        // A message of just Hi is refused with the invalid-feedback toast and nothing is sent.
        assertEquals(main.getString(R.string.invalid_feedback), ShadowToast.getTextOfLatestToast());
        fill(feedback, R.id.msg, "How do I level up?");
        feedback.findViewById(R.id.ok).performClick();
        TestBackend.await(() -> server.feedback.size() == 1);
        JSONObject sent = server.feedback.get(0);
        // Help sends its feedback with type Question; the sent toast only appears after the server
        // has replied.
        assertEquals("Question", sent.getString("type"));
        assertEquals("player@mail.example", sent.getString("email"));
        assertEquals("How do I level up?", sent.getString("message"));
        TestBackend.await(() -> main.getString(R.string.message_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nicknameChangesOnTheServer() {
        open();
        optionsButton(R.id.change_nickname).performClick();
        Dialog nickname = shown(NicknameDialog.class);
        fill(nickname, R.id.nickname, "");
        nickname.findViewById(R.id.ok).performClick();
        // An empty nickname is refused with the required-fields toast.
        assertEquals(main.getString(R.string.fill_required_fields), ShadowToast.getTextOfLatestToast());
        fill(nickname, R.id.nickname, "Captain Coin");
        nickname.findViewById(R.id.ok).performClick();
        // The app's user model is updated only after the request, so the test waits for it and
        // then checks the server.
        TestBackend.await(() -> "Captain Coin".equals(((gCashApplication) main.getApplication()).getUserModel().getNickname()));
        assertEquals("Captain Coin", server.nickname);
    }

    @Test
    public void instagramAndYoutubeRowsOpenTheirScreens() {
        open();
        HomeScreen.row(main, "Instagram").performClick();
        // started skips other started screens until one of the given class appears.
        HomeScreen.started(main, InstagramActivity.class);
        HomeScreen.row(main, "Youtube").performClick();
        HomeScreen.started(main, YoutubeActivity.class);
    }

    @Test
    public void anAdscendOfferPopsUpFromTheFeed() throws Exception {
        // pop-ups every 3 s instead of every minute
        JSONObject promo = Backend.config().getJSONObject("config").getJSONObject("popup_promo");
        // The backend's config JSON is edited in place; the old delay is saved and put back in
        // finally.
        int delay = promo.getInt("global_delay");
        promo.put("global_delay", 3000);
        try {
            // pop-ups wait while the inner tour runs
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("inner_tour", false).commit();
            open();
            Dialog popup = shown(AvailableOfferDialog.class);
            // The pop-up shows the offerwall header, the first feed offer's title and its price.
            assertEquals(main.getString(R.string.adscend_offerwall_header), ((TextView) popup.findViewById(R.id.header)).getText().toString());
            assertEquals("Word Quest", ((TextView) popup.findViewById(R.id.title)).getText().toString());
            assertEquals("150", ((TextView) popup.findViewById(R.id.price)).getText().toString());
            // The icon loads asynchronously, so the test waits for its drawable.
            TestBackend.await(() -> ((ImageView) popup.findViewById(R.id.icon)).getDrawable() != null);
            popup.findViewById(R.id.thanks).performClick();
            // The thanks button closes the pop-up.
            assertFalse(popup.isShowing());
        } finally {
            promo.put("global_delay", delay);
        }
    }
}
