package eu.melviro;

import static org.junit.Assert.assertEquals;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelRotatorTest {

    /** Spins the wheel to a position; returns the seconds the spin took. */
    private static float spin(Entity wheel, int position) {
        WheelRotator.current = position;
        wheel.registerEntityModifier(new SequenceEntityModifier(WheelRotator.getArray()));
        float seconds = 0;
        for (float before = Float.NaN; before != wheel.getRotation() || seconds < 1; seconds += 0.1f) {
            before = wheel.getRotation();
            wheel.onUpdate(0.1f);
        }
        return seconds;
    }

    @Test
    public void eachSpinEndsOnTheSectorOfItsPositionAndTheLabelShowsItsPrize() {
        WheelRotator.prev = 0;
        Entity wheel = new Entity();
        assertEquals(8.3f, spin(wheel, 3), 0.2f);
        // the prize label reads the position the spin went to
        assertEquals(3, WheelRotator.prev);
        assertEquals(100, (int) DailyBonusActivity.GiftMap.getInstance().get(WheelRotator.prev));
        assertEquals(120, (int) FortuneActivity.GiftMap.getInstance().get(WheelRotator.prev));
        // 36 degrees a position (ten to a turn), whatever the wheel showed before
        assertEquals(0, Math.round(wheel.getRotation() + 36 * 3) % 360);
        spin(wheel, 7);
        assertEquals(0, Math.round(wheel.getRotation() + 36 * 7) % 360);
        // a position five away from the last one is half a turn off it, not on it
        spin(wheel, 2);
        assertEquals(0, Math.round(wheel.getRotation() + 36 * 2) % 360);
        assertEquals(180, Math.floorMod(Math.round(wheel.getRotation() + 36 * 7), 360));
    }
}
