package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.User;
import eu.melviro.Slots.Item;
import eu.melviro.Slots.LineChecker;
import eu.melviro.Slots.LineHolder;
import eu.melviro.Slots.Rotator;

@RunWith(RobolectricTestRunner.class)
@Config(application = gCashApplication.class)
public class SlotsTest {
    // the grid row each payline reads on reels 1..5
    private static final int[][] LINES = {{1, 1, 1, 1, 1}, {0, 0, 0, 0, 0}, {2, 2, 2, 2, 2}, {0, 1, 2, 1, 0}, {2, 1, 0, 1, 2}};
    private User server;
    private SlotsActivity slots;

    private void tap(float x, float y) {
        GameHost.tap(slots, x, y, 1024, 614);
    }

    /** Runs frames until done: the reels also time themselves by the wall clock. */
    private static void play(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("game stuck", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            Thread.sleep(5);
        }
    }

    @Before
    public void open() {
        server = GameHost.signIn();
        server.balance = 1000;
        ((gCashApplication) RuntimeEnvironment.getApplication()).getUserModel().setBalance(1000);
        // a fresh process: the game keeps its settings in statics
        LineHolder.lines = 5;
        SlotsActivity.line_bet = 1;
        SlotsActivity.bet = 5;
        SlotsActivity.spins = 0;
        Rotator.auto = false;
        slots = Robolectric.buildActivity(SlotsActivity.class, GameHost.open("Slots")).setup().get();
    }

    private static Entity[] reels() {
        return new Entity[]{Rotator.layer1, Rotator.layer2, Rotator.layer3, Rotator.layer4, Rotator.layer5};
    }

    /** The reel's item showing a row of the grid (row 0 is the top one). */
    private static TiledSprite cell(int row, int reel) {
        return (TiledSprite) reels()[reel].getChildByIndex(2 - row);
    }

    @Test
    public void aLineThatDoesNotPayDimsItsOwnCells() {
        for (int l = 3; l < 5; l++) {
            LineHolder.getInstance().hideLine(l);
            for (int j = 0; j < 5; j++) {
                assertTrue("line " + (l + 1) + ", reel " + (j + 1), ((Item) cell(LINES[l][j], j)).anim instanceof AlphaModifier);
            }
        }
    }

    @Test
    public void spinsStopOnTheServersGridAndPayItsLines() throws Exception {
        // three lines at one point each
        tap(333, 78);
        tap(333, 78);
        assertEquals(3, SlotsActivity.bet);
        // the symbols each reel carries, as its nine items show them at the start
        List<Set<Integer>> symbols = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            symbols.add(new HashSet<>());
            for (int i = 0; i < 9; i++) {
                symbols.get(j).add(((TiledSprite) reels()[j].getChildByIndex(i)).getCurrentTileIndex());
            }
        }
        tap(879, 27);
        assertTrue(Rotator.isScrolling());
        play(() -> !Rotator.isScrolling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the reels show the server's grid
        for (int r = 0; r < 3; r++) {
            for (int j = 0; j < 5; j++) {
                assertEquals(Rotator.result[r][j] * 2, cell(r, j).getCurrentTileIndex());
            }
        }
        // the cells the reels refilled on the way show the reel's own symbols
        for (int j = 0; j < 5; j++) {
            for (int i = 3; i < 6; i++) {
                int tile = ((TiledSprite) reels()[j].getChildByIndex(i)).getCurrentTileIndex();
                assertTrue("reel " + (j + 1) + " shows tile " + tile, symbols.get(j).contains(tile));
            }
        }
        // of the lines played, those that pay light up
        boolean[] shown = {LineHolder.getInstance().line1.isVisible(), LineHolder.getInstance().line2.isVisible(),
                LineHolder.getInstance().line3.isVisible(), LineHolder.getInstance().line4.isVisible(),
                LineHolder.getInstance().line5.isVisible()};
        for (int l = 0; l < 5; l++) {
            int[] cells = new int[5];
            for (int j = 0; j < 5; j++) {
                cells[j] = Rotator.result[LINES[l][j]][j];
            }
            assertEquals("line " + (l + 1), l < 3 && LineChecker.checkLine(cells) != null, shown[l]);
        }
        // the win shown is the server's gift, paid with the bet taken
        assertEquals(Rotator.gift, SlotsActivity.win_total);
        assertEquals(1000 - 3 + Rotator.gift, server.balance);

        // two auto spins run down, then auto play stops
        tap(298, 78);
        tap(298, 78);
        tap(245, 29);
        assertTrue(slots.adButtons.button_stop.isVisible());
        play(() -> SlotsActivity.spins == 0 && !Rotator.auto && !Rotator.isScrolling());
        assertFalse(slots.adButtons.button_stop.isVisible());
        assertEquals(3, server.history.stream().filter(h -> h.optString("N").equals("casino")).count());
    }

    @Test
    public void betsStayWithinTheBalanceAndTheLineMaximum() {
        // bet max: the whole balance over the lines, at most 50 a line
        slots.userModel.setBalance(12);
        tap(660, 29);
        assertEquals(2, SlotsActivity.line_bet);
        assertEquals(10, SlotsActivity.bet);
        // per line: more than the balance allows falls back to what it allows, less than one is one
        String[] typed = {"7", "0"};
        int[] lineBets = {2, 1};
        for (int i = 0; i < 2; i++) {
            tap(520, 29);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(typed[i]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(lineBets[i], SlotsActivity.line_bet);
            assertEquals(lineBets[i] * 5, SlotsActivity.bet);
        }
        // a spin needs the bet within the balance and at most the config's line_max a line
        SlotsActivity.bet = 13;
        assertFalse(Rotator.start());
        SlotsActivity.line_bet = SlotsActivity.bet = slots.configModel.getPrice("line_max") + 1;
        slots.userModel.setBalance(1000);
        assertFalse(Rotator.start());
        assertFalse(Rotator.isScrolling());
    }
}
