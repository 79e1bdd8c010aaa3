/*
 * Checks the gates LoginActivity passes on start: no network, maintenance, a version below the
 * minimum, and the permission prompt. AppRun starts the activity from its launcher intent, and
 * awaitDialog loops on the main looper until the latest dialog has the expected class and is
 * showing; gate dialogs are never dismissed. Tests change the network or settings through AppRun,
 * and tearDown calls AppRun.restore after each one.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import eu.melviro.Interface.ForceUpdateDialog;
import eu.melviro.Interface.InetErrorDialog;
import eu.melviro.Interface.PermissionsDialog;
import eu.melviro.Interface.WorksDialog;

/** Job 1: the launcher's gates. Gate dialogs exit the app when dismissed, so they are only shown. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppRun.restore();
    }

    private static void awaitDialog(Class<?> type) {
        // Both checks are needed: the latest dialog may be of another class or may already be
        // closed.
        TestBackend.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkShowsTheNetworkError() {
        // With no active network info, the launcher must show InetErrorDialog.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.start(LoginActivity.class, AppRun.launcher());
        awaitDialog(InetErrorDialog.class);
    }

    @Test
    public void maintenanceShowsTheWorksDialog() throws Exception {
        AppRun.setting("show_works", true);
        AppRun.start(LoginActivity.class, AppRun.launcher());
        awaitDialog(WorksDialog.class);
    }

    @Test
    public void anOlderVersionThanTheMinimalMustUpdate() throws Exception {
        // The test expects the installed version to be below 4.3, so ForceUpdateDialog must show.
        AppRun.setting("minimal_version", "4.3");
        AppRun.start(LoginActivity.class, AppRun.launcher());
        awaitDialog(ForceUpdateDialog.class);
    }

    @Test
    public void freshInstallAsksForPermissionsThenShowsTheLoginScreen() {
        LoginActivity login = AppRun.start(LoginActivity.class, AppRun.launcher());
        awaitDialog(PermissionsDialog.class);
        // Clicking ok in PermissionsDialog makes the activity request permissions; the recorded
        // request must include GET_ACCOUNTS.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.GET_ACCOUNTS));
        // the user allows it in the system dialog
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
        TestBackend.await(() -> login.findViewById(R.id.container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSystemDialogsAnswerAfterThePollLeavesTheLoginScreenAsItIs() {
        LoginActivity login = AppRun.start(LoginActivity.class, AppRun.launcher());
        awaitDialog(PermissionsDialog.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        shadowOf(AppRun.app()).grantPermissions(asked);
        // the poll sees the grant first and shows the login screen, where the user ticks the policy box
        TestBackend.await(() -> login.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        CheckBox policy = login.findViewById(R.id.policy);
        policy.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again on the next frame
        // then Android hands the system dialog's answer to the screen
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The system dialog's answer is delivered by hand after the poll already showed the
        // screen; the check is that this late callback leaves the ticked policy box checked.
        login.onRequestPermissionsResult(LoginActivity.REQUEST_PERMISSIONS_CODE, asked, granted);
        assertTrue(policy.isChecked());
    }

    @Test
    public void refusingPermissionsShowsTheLoginScreen() {
        LoginActivity login = AppRun.start(LoginActivity.class, AppRun.launcher());
        awaitDialog(PermissionsDialog.class);
        // On cancel the container is visible at once, with no waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.container).getVisibility());
    }
}
