package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.andengine.entity.Entity;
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
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.User;
import eu.melviro.Slots.LineChecker;
import eu.melviro.Slots.LineHolder;
import eu.melviro.Slots.Rotator;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = gCashApplication.class)
public class SlotsTest {
    // the grid row each payline reads on reels 1..5
    private static final int[][] LINES = {{1, 1, 1, 1, 1}, {0, 0, 0, 0, 0}, {2, 2, 2, 2, 2}, {0, 1, 2, 1, 0}, {2, 1, 0, 1, 2}};
    private User server;
    private SlotsActivity slots;

    /** Taps the game's view at a point of the scene (y up) whose camera is width x height. */
    static void tap(Activity game, float x, float y, float width, float height) {
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        float vx = x / width * view.getWidth(), vy = (1 - y / height) * view.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0));
    }

    private void tap(float x, float y) {
        tap(slots, x, y, 1024, 614);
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
        gCashApplication app = (gCashApplication) RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(app);
        server = Backend.user(user.getgCashID());
        server.balance = 1000;
        user.setBalance(1000);
        // a fresh process: the game keeps its settings in statics
        LineHolder.lines = 5;
        SlotsActivity.line_bet = 1;
        SlotsActivity.bet = 5;
        SlotsActivity.spins = 0;
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        args.putSerializable("config", TestBackend.config(app));
        slots = Robolectric.buildActivity(SlotsActivity.class, new Intent().putExtras(args)).setup().get();
    }

    private static TiledSprite cell(int row, int reel) {
        Entity[] reels = {Rotator.layer1, Rotator.layer2, Rotator.layer3, Rotator.layer4, Rotator.layer5};
        return (TiledSprite) reels[reel].getChildByIndex(2 - row);
    }

    @Test
    public void spinsStopOnTheServersGridAndPayItsLines() throws Exception {
        // three lines at one point each
        tap(333, 78);
        tap(333, 78);
        assertEquals(3, SlotsActivity.bet);
        tap(879, 27);
        assertTrue(Rotator.isScrolling());
        play(() -> !Rotator.isScrolling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        boolean[] shown = {LineHolder.getInstance().line1.isVisible(), LineHolder.getInstance().line2.isVisible(),
                LineHolder.getInstance().line3.isVisible(), LineHolder.getInstance().line4.isVisible(),
                LineHolder.getInstance().line5.isVisible()};
        for (int l = 0; l < 5; l++) {
            int[] cells = new int[5];
            for (int j = 0; j < 5; j++) {
                cells[j] = Rotator.result[LINES[l][j]][j];
                assertEquals(Rotator.result[l % 3][j] * 2, cell(l % 3, j).getCurrentTileIndex());
            }
            assertEquals("line " + (l + 1), l < 3 && LineChecker.checkLine(cells) != null, shown[l]);
        }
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
        // a spin needs the bet within the balance and at most the config's line_max (10) a line
        SlotsActivity.bet = 13;
        assertFalse(Rotator.start());
        SlotsActivity.line_bet = 11;
        SlotsActivity.bet = 11;
        slots.userModel.setBalance(1000);
        assertFalse(Rotator.start());
        assertFalse(Rotator.isScrolling());
    }
}
