/*
 * Builds the proof screen through Robolectric's full setup with a bare intent, the way the options
 * page starts it, then checks that pressing its back button finishes the activity.
 */
package eu.melviro;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProofActivityTest {

    @Test
    public void opensFromOptionsAndBackCloses() {
        // the options page starts it with no extras
        ProofActivity activity = Robolectric.buildActivity(ProofActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProofActivity.class)).setup().get();
        // setup() has already taken the activity through create, start and resume, so the button
        // exists when it is clicked.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
