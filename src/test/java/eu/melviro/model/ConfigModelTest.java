/*
 * Tests ConfigModel against the config JSON the test backend serves. Each variant copies that
 * JSON, changes one field and parses it again. Together they cover reading prices, levels and FAQ
 * items, the minimal version check against the app's version name of 4.2, and failure when a
 * required key is missing.
 */
package eu.melviro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import eu.melviro.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ConfigModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Copies the backend's config through its string form so the edit does not change the
     * backend's object, then sets minimal_version on the first entry of config.config.
     */
    private ConfigModel withMinimalVersion(String minimal) throws JSONException {
        JSONObject json = new JSONObject(Backend.config().toString());
        json.getJSONObject("config").getJSONArray("config").getJSONObject(0).put("minimal_version", minimal);
        return new ConfigModel(context, json.toString());
    }

    @Test
    public void readsTheServersConfig() {
        ConfigModel config = TestBackend.config(context);
        assertEquals(100, config.getPrice("daily_tasks"));
        // An unknown price name reads as 0 instead of throwing.
        assertEquals(0, config.getPrice("no_such_price"));
        assertEquals(ConfigModel.InterstitialType.ADMOB, config.getCloseInterstitial());
        assertEquals("Bronze", config.getLevels().get(1).getTitleEn());
        assertEquals(3, config.getFaqItems().size());
        assertTrue(config.getSyncDelay() > 0);
        // The served config's minimal version is met by the app.
        assertTrue(config.isMinimalVersion());
    }

    @Test
    public void versionNameMeetsMinimalVersionByMajorThenMinor() throws JSONException {
        // the manifest's versionName is 4.2
        assertTrue(withMinimalVersion("4.2").isMinimalVersion());
        // 3.9 passes because its major 3 is below 4, even though its minor 9 is above 2.
        assertTrue(withMinimalVersion("3.9").isMinimalVersion());
        assertFalse(withMinimalVersion("4.3").isMinimalVersion());
        assertFalse(withMinimalVersion("5.0").isMinimalVersion());
    }

    @Test
    public void threePartAndTwoDigitMinimalVersionsCompareByMajorThenMinor() throws JSONException {
        // the manifest's versionName is 4.2
        assertTrue(withMinimalVersion("4.1.5").isMinimalVersion());
        // A third part does not count: 4.2.1 compares as 4.2 and passes.
        assertTrue(withMinimalVersion("4.2.1").isMinimalVersion());
        assertFalse(withMinimalVersion("4.3.0").isMinimalVersion());
        // 10.0 fails because majors compare as numbers, 10 above 4, not as text, where "1" would
        // sort before "4".
        assertFalse(withMinimalVersion("10.0").isMinimalVersion());
    }

    @Test(expected = JSONException.class)
    public void aMissingKeyFailsTheWholeConfig() throws JSONException {
        // Removing server makes the constructor throw JSONException instead of returning a partial
        // model.
        JSONObject json = new JSONObject(Backend.config().toString());
        json.getJSONObject("config").remove("server");
        new ConfigModel(context, json.toString());
    }
}
