/*
 * Shows each dialog of the Interface package on a bare Robolectric Activity, with the test
 * backend's config installed on the application, and checks the text, stored setting or started
 * intent each produces. shown takes the most recently shown dialog and asserts that it is on
 * screen; text reads a TextView of it by id. Dialogs that report through a listener get one from
 * TestBackend.reply, whose await returns the name of the callback that was called and whose arg
 * returns that call's arguments. One test swaps the default locale and restores it in a finally
 * block.
 */
package eu.melviro.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eu.melviro.R;
import eu.melviro.TestBackend;
import eu.melviro.TestBackend.Reply;
import eu.melviro.gCashApplication;
import eu.melviro.login.PermissionsCallback;
import eu.melviro.model.ConfigModel;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private gCashApplication app;
    private ConfigModel config;
    private Activity activity;

    @Before
    public void setUp() {
        app = (gCashApplication) RuntimeEnvironment.getApplication();
        // Kept in a field so the expected strings are built from the same config object the
        // dialogs read.
        config = TestBackend.config(app);
        app.setConfigModel(config);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Dialog shown() {
        // The latest dialog is the one each test just opened, even though earlier ones stay up
        // because none of them is dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // The cast assumes the id belongs to a TextView in the dialog's layout.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // Gate dialogs exit the process when dismissed: they are shown, never dismissed.

    @Test
    public void banShowsItsCauseOrTheDefaultText() {
        BannedDialog.showDialog(activity, "Multiple accounts");
        // Expected subtitle: the cause, a space and a newline, the ban-mail label, a space, then
        // the config's ban email.
        assertEquals("Multiple accounts \n" + app.getString(R.string.ban_mail) + " " + config.getBanEmail(), text(shown(), R.id.subtitle));
        // Both a null cause and the literal DEFAULT fall back to the default ban text.
        BannedDialog.showDialog(activity, null);
        assertTrue(text(shown(), R.id.subtitle).startsWith(app.getString(R.string.default_ban)));
        BannedDialog.showDialog(activity, "DEFAULT");
        assertTrue(text(shown(), R.id.subtitle).startsWith(app.getString(R.string.default_ban)));
    }

    @Test
    public void worksShowsTheServersMessageElseItsOwn() {
        WorksDialog.showDialog(activity, config.getWorksModel());
        // With a works model the English message from the config is shown; with null the app's own
        // text.
        assertEquals(config.getWorksModel().getWorksMessageEn(), text(shown(), R.id.subtitle));
        WorksDialog.showDialog(activity, null);
        assertEquals(app.getString(R.string.tech_works), text(shown(), R.id.subtitle));
    }

    @Test
    public void shareIntervalComesFromTheConfig() {
        SocialNotAvailableDialog.showDialog(activity);
        // The resource is a format string; the config's share interval fills its placeholder.
        assertEquals(app.getString(R.string.share_only_7_days, config.getShareDayInterval()), text(shown(), R.id.desc));
    }

    @Test
    public void popupSettingIsStored() {
        PopupConfigDialog.showDialog(activity);
        Dialog dialog = shown();
        // The enable button starts out matching the current popup setting.
        assertEquals(config.isShowPopup(app), ((RadioButton) dialog.findViewById(R.id.enable)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.disable)).setChecked(true);
        dialog.findViewById(R.id.ok).performClick();
        // Choosing disable and pressing ok stores NO under popup, and isShowPopup reads it back as
        // false.
        assertEquals("NO", PreferenceManager.getDefaultSharedPreferences(app).getString("popup", null));
        assertFalse(config.isShowPopup(app));
    }

    @Test
    public void acceptedAndConfirmMarketOpenTheStorePage() {
        AcceptedDialog.showDialog(activity);
        shown().findViewById(R.id.rate).performClick();
        // The rate button of the accepted dialog starts a store-page intent for this app's
        // package.
        assertEquals("market://details?id=eu.melviro", shadowOf(activity).getNextStartedActivity().getDataString());
        ConfirmMarketDialog.showDialog(activity);
        shown().findViewById(R.id.ok).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // ConfirmMarketDialog's ok starts the same page through a plain view intent.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=eu.melviro", store.getDataString());
    }

    @Test
    public void closingThePermissionsDialogRefusesThem() {
        // the login waits on an answer: ok and cancel give one, and so must Back
        Reply<PermissionsCallback> reply = TestBackend.reply(PermissionsCallback.class);
        PermissionsDialog.showDialog(activity, reply.listener);
        // Back is the path under test: it must call permissionsGranted with false, like cancel.
        shown().onBackPressed();
        assertEquals("permissionsGranted", reply.await());
        assertEquals(false, reply.arg(0));
    }

    @Test
    public void widgetDialogTellsHowToInstallOrPlace() {
        WidgetDialog.showDialog(activity, true);
        // True selects the install text and false the placement text.
        assertEquals(app.getString(R.string.widget_install_desc), text(shown(), R.id.subtitle));
        WidgetDialog.showDialog(activity, false);
        assertEquals(app.getString(R.string.widget_place_desc), text(shown(), R.id.subtitle));
    }

    @Test
    public void infoDialogTellsItsListenerWhenClosed() {
        Reply<InfoDialog.InfoDialogListener> reply = TestBackend.reply(InfoDialog.InfoDialogListener.class);
        // The builder's listener must hear onDismiss when the dialog is closed with Back.
        new InfoDialog.InfoDialogBuilder(activity).setMessage("Saved").setListener(reply.listener).build().show();
        shown().onBackPressed();
        assertEquals("onDismiss", reply.await());
    }

    @Test
    public void russianRankingRulesGiveTheMonthlyPeriod() {
        // The default locale is global to the JVM, so it is saved here and put back in finally
        // even when an assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try {
            RankInfoDialog.showDialog(activity);
            String rules = text(shown(), R.id.info);
            // Only the text from the monthly heading on is checked, so a Monday mentioned in the
            // weekly rules before it does not count.
            String monthly = rules.substring(rules.indexOf("Рейтинг за месяц"));
            assertTrue(monthly.contains("1-го числа каждого месяца"));
            assertFalse(monthly.contains("понедельник"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void anEmptyIconUrlLoadsNothing() {
        // Both an empty URL and a bare slash produce no image rather than a request.
        assertNull(ImageLoader.LoadImage(""));
        assertNull(ImageLoader.get("/"));
    }
}
