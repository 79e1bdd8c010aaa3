/*
 * Robolectric tests of the SDK's rules for pending apps, with no screens involved. Each test
 * builds a PendingApp from JSON and sets the package's first install time and foreground usage
 * through the shadow package and usage-stats managers. It then calls
 * InstalledAppsAnalyzer.filterPendingApps, AppUsageLimit, PendingApp's timing methods or HttpUtils
 * directly. filterPendingApps returns the apps it has something to report for and updates their
 * status and days used in place, so tests read both the returned list and the object they passed.
 * Usage events added by used() stay in the shadow, so later calls in one test add to earlier use.
 */
package org.welnodex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.welnodex.api.OffersResponse;

/** The rules the SDK's jobs rest on: completion of pending apps, usage limits, request signing, check timing. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends SdkTest {

    private static final String PKG = "com.example.app";
    private static final long HOUR = TimeUnit.HOURS.toMillis(1), MINUTE = TimeUnit.MINUTES.toMillis(1);

    /**
     * Builds a pending app through Gson with id "1", this package, install time now in seconds and
     * status 0. minutes is the comma-separated list of minutes to use, and expiration is in
     * seconds, with 0 meaning none.
     */
    private static PendingApp pending(String usageType, long hoursToKeep, String minutes, long expiration) {
        return new Gson().fromJson("{\"id\":\"1\",\"packagename\":\"" + PKG + "\",\"usage_type\":\"" + usageType
                + "\",\"hours_to_keep\":" + hoursToKeep + ",\"minutes_to_use_values\":\"" + minutes
                + "\",\"install_timestamp\":" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                + ",\"expiration_timestamp\":" + expiration + ",\"status\":0}", PendingApp.class);
    }

    /**
     * Installs the package with a first install time agoMillis before now; a later call replaces
     * that time, since the package name stays the same.
     */
    private void installed(long agoMillis) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.firstInstallTime = System.currentTimeMillis() - agoMillis;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // the app in the foreground from start for the given minutes
    private void used(long start, long minutes) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(PKG, start, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent(PKG, start + minutes * MINUTE, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    /**
     * Runs the analyzer on a one-item list and returns what it reports; the passed app is updated
     * in place.
     */
    private List<PendingApp> check(PendingApp app) {
        return InstalledAppsAnalyzer.filterPendingApps(this.app, Collections.singletonList(app));
    }

    @Test
    public void completionRules() {
        long now = System.currentTimeMillis();
        // Not installed at all: reported with status 2, the offer ended.
        PendingApp missing = pending("no_usage", 24, "0", 0);
        assertEquals(1, check(missing).size());
        assertEquals(2, missing.getStatus());

        installed(HOUR);
        // Installed an hour ago, with a 24-hour keep period and no usage needed: nothing to report
        // yet.
        assertTrue(check(pending("no_usage", 24, "0", 0)).isEmpty());
        // An expiration one second before now makes the offer reported while its status stays 0.
        PendingApp expired = pending("no_usage", 24, "0", TimeUnit.MILLISECONDS.toSeconds(now) - 1);
        assertEquals(1, check(expired).size());
        assertEquals(0, expired.getStatus());

        PendingApp total = pending("total", 0, "10", 0);
        // 6 of the 10 minutes is not enough; adding 5 more makes 11, and the offer completes with
        // status 1.
        used(now - 50 * MINUTE, 6);
        assertTrue(check(total).isEmpty());
        used(now - 30 * MINUTE, 5);
        assertEquals(1, check(total).size());
        assertEquals(1, total.getStatus());

        // used enough but kept 1 of 48 hours: reported with a day used, completed once kept
        PendingApp kept = pending("total", 48, "10", 0);
        assertEquals(1, check(kept).size());
        assertEquals(0, kept.getStatus());
        assertEquals(1, kept.getDaysUsed());
        // Moving the first install back to 49 hours ago covers the 48-hour keep period, and the
        // same object then completes.
        installed(49 * HOUR);
        assertEquals(1, check(kept).size());
        assertEquals(1, kept.getStatus());
    }

    @Test
    public void dailyOffersCountFinishedDaysWithEnoughUse() {
        long now = System.currentTimeMillis();
        installed(50 * HOUR);
        // Usage in turn: 6 minutes 49 hours ago, 3 minutes 25 hours ago (below the 5 needed), and
        // 6 minutes in the last hour.
        used(now - 49 * HOUR, 6);
        used(now - 25 * HOUR, 3);
        used(now - HOUR, 6);
        PendingApp daily = pending("daily", 72, "5", 0);
        // only the first day is both over and used enough
        assertEquals(1, check(daily).size());
        assertEquals(1, daily.getDaysUsed());
        assertEquals(0, daily.getStatus());
        // A second check of the same object reports nothing, so a day already counted is not
        // reported again.
        assertTrue(check(daily).isEmpty());
    }

    @Test
    public void usageIsNotCheckedWithoutUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Denies this app usage access through the usage-stats app op; then even 20 minutes of use
        // does not complete a 10-minute offer.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        installed(HOUR);
        used(System.currentTimeMillis() - 30 * MINUTE, 20);
        assertTrue(check(pending("total", 0, "10", 0)).isEmpty());
    }

    @Test
    public void usageLimitKeepsTheLargestUseSeen() {
        installed(HOUR);
        used(System.currentTimeMillis() - 30 * MINUTE, 4);
        // 4 of 10 minutes used leaves 6.
        assertEquals(6 * MINUTE, AppUsageLimit.getRemainingMillis(app, PKG, 10));
        AppUsageStats saved = AppUsageStatsStore.loadUsageStats(app, PKG);
        // A stored total of 8 minutes is larger than the 4 seen, so it is the one counted and
        // leaves 2 of 10; against a 5-minute target the result is 0, not negative.
        saved.setTotalUsedMillis(8 * MINUTE);
        AppUsageStatsStore.saveUsageStats(app, PKG, saved);
        assertEquals(2 * MINUTE, AppUsageLimit.getRemainingMillis(app, PKG, 10));
        assertEquals(0, AppUsageLimit.getRemainingMillis(app, PKG, 5));
    }

    @Test
    public void usageCountsUntilTheAppLeavesTheForeground() {
        installed(HOUR);
        long start = System.currentTimeMillis() - 30 * MINUTE;
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(PKG, start, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // A user interaction event between the foreground and background events does not end the
        // session: all 12 minutes count, so the 10-minute offer completes.
        shadowOf(usage).addEvent(PKG, start + 2 * MINUTE, UsageEvents.Event.USER_INTERACTION);
        shadowOf(usage).addEvent(PKG, start + 12 * MINUTE, UsageEvents.Event.MOVE_TO_BACKGROUND);
        PendingApp total = pending("total", 0, "10", 0);
        assertEquals(1, check(total).size());
        assertEquals(1, total.getStatus());
    }

    @Test
    public void authHeaderCarriesTheDeviceAndItsSignatureAndTheServerChecksIt() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d3", HttpUtils.sha1Digest("abc"));
        // The header is Base64 applied twice: decoding the part after "Basic " gives another
        // Base64 text, which decodes to id:signature.
        String header = HttpUtils.basicAuthHeader("device1", "signature");
        String inner = new String(Base64.decode(header.substring("Basic ".length()), Base64.DEFAULT));
        assertEquals("device1:signature", new String(Base64.decode(inner, Base64.DEFAULT)));

        String deviceId = Preferences.getDeviceId(app);
        String date = HttpUtils.currentHttpDate();
        // The signature is the digest of the device id, the date, the content type and the
        // platform name joined by joinLines; the same date is passed to the request alongside it.
        String auth = HttpUtils.basicAuthHeader(deviceId,
                HttpUtils.sha1Digest(HttpUtils.joinLines(deviceId, date, "application/json; charset=UTF-8", "android")));
        OffersApi api = ApiClient.getInstance(app).getOffersApi();
        assertTrue(api.getOffersStatus(auth, date).execute().body().isSuccess());
        // Changing the date's colons to dots leaves a signature that no longer matches the date
        // sent, and the backend answers Unauthorized.
        OffersResponse other = api.getOffersStatus(auth, date.replace(":", ".")).execute().body();
        assertFalse(other.isSuccess());
        assertEquals("Unauthorized", other.getMessage());
    }

    @Test
    public void checkTimingFollowsKeepPeriodUsageAndExpiry() {
        // Entries per keep period: 72 hours give three, with the listed values repeated in turn,
        // and 30 hours give one.
        assertArrayEquals(new int[]{10, 5, 10}, pending("daily", 72, "10,5", 0).getMinutesToUse());
        assertArrayEquals(new int[]{10}, pending("daily", 30, "10,5", 0).getMinutesToUse());

        installed(HOUR);
        PendingApp kept = pending("no_usage", 2, "0", 0);
        // The check is due 2 hours after the stored install time, which is now, not the package's
        // first install an hour ago; the window allows for time passing during the test.
        long seconds = kept.getSecondsUntilCheck(app);
        assertTrue(seconds > 7100 && seconds <= 7200);
        // after the keep period: the usage still due, plus a minute
        used(System.currentTimeMillis() - 30 * MINUTE, 4);
        // No keep period and 4 of 10 minutes used: 6 minutes left is 360 seconds, plus 60, making
        // 420.
        assertEquals(6 * 60 + 60, pending("total", 0, "10", 0).getSecondsUntilCheck(app));

        long expiration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() + HOUR);
        // An expiration one hour ahead comes before the 24-hour keep period ends, so it is the
        // expiry returned, in milliseconds.
        assertEquals(TimeUnit.SECONDS.toMillis(expiration), pending("no_usage", 24, "0", expiration).calculateExpiry(app));

        // After reset() the app no longer needs the install and has a single zero-minute entry.
        kept.reset();
        assertFalse(kept.requiresInstall());
        assertArrayEquals(new int[]{0}, kept.getMinutesToUse());
    }

    @Test
    public void usedAppIsCheckedOnceKeptAndItsMinutesPassed() {
        installed(HOUR);
        used(System.currentTimeMillis() - 30 * MINUTE, 20);
        long expiration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() + 24 * HOUR);
        PendingApp kept = pending("total", 2, "10", expiration);
        // Expected expiry is the install time plus 2 hours kept plus 10 minutes, within 2 seconds.
        // The 20 minutes already used do not bring it earlier, and the expiration 24 hours ahead
        // is later, so it does not cap it.
        long expiry = kept.calculateExpiry(app);
        long due = TimeUnit.SECONDS.toMillis(kept.getInstallTimestamp()) + 2 * HOUR + 10 * MINUTE;
        assertTrue(expiry + " " + due, Math.abs(due - expiry) < 2000);

        // an offer without expiration time (0) is not capped by it
        kept = pending("total", 2, "10", 0);
        expiry = kept.calculateExpiry(app);
        due = TimeUnit.SECONDS.toMillis(kept.getInstallTimestamp()) + 2 * HOUR + 10 * MINUTE;
        assertTrue(expiry + " " + due, Math.abs(due - expiry) < 2000);
    }
}
