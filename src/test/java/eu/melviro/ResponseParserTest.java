/*
 * Calls the Adscend feed parser three times on the test backend's feed, sharing one
 * PopupController, and rejects each returned offer's instructions in between. Each call must skip
 * every offer rejected so far, and once both offers are rejected the parser returns null.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.melviro.holders.OfferWallItem;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void adscendFeedSkipsTheOffersTurnedDownInPopups() {
        // MainActivity's checker: the config's link with the user's id, on a timer thread
        String url = TestBackend.config(RuntimeEnvironment.getApplication()).getAdscendLink().replace("{gcashid}", "1001");
        PopupController popups = new PopupController();
        OfferWallItem first = ResponseParser.getAdscend(url, popups);
        assertEquals("http://backend.example/icons/word_quest.png", first.icon);
        // parseInt throws on a reward that is not a whole number, which fails the test; its value
        // is not kept.
        Integer.parseInt(first.reward);
        popups.reject(first.instructions);
        OfferWallItem second = ResponseParser.getAdscend(url, popups);
        assertNotEquals(first.title, second.title);
        popups.reject(second.instructions);
        assertNull(ResponseParser.getAdscend(url, popups));
    }
}
