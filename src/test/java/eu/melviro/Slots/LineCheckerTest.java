package eu.melviro.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LineCheckerTest {

    private static void assertPays(int what, int count, int pays, LineChecker.Variant v) {
        assertEquals(what, v.what);
        assertEquals(count, v.count);
        assertEquals(pays, v.multiplicator);
    }

    @Test
    public void symbolsCountAnywhereOnTheLineAndWildsJoinAllButTheTreasure() {
        // three tens apart from each other still pay
        assertPays(LineChecker.TEN_PRIZE, 3, 2, LineChecker.checkLine(0, 3, 0, 4, 0));
        // two wilds make three sevens five
        assertPays(LineChecker.SEVEN_PRIZE, 5, 150, LineChecker.checkLine(9, 10, 9, 10, 10));
        // four treasures stay four next to a wild
        assertPays(LineChecker.TREASURE_PRIZE, 4, 10, LineChecker.checkLine(5, 5, 9, 5, 5));
        // two kings pay, two tens do not
        assertPays(LineChecker.KING_PRIZE, 2, 3, LineChecker.checkLine(0, 6, 0, 6, 1));
        assertNull(LineChecker.checkLine(0, 0, 1, 2, 3));
    }
}
