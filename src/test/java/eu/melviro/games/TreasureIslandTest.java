package eu.melviro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.User;
import eu.melviro.GameHost;
import eu.melviro.gCashApplication;
import eu.melviro.games.keys.Key;
import eu.melviro.games.keys.KeysHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = gCashApplication.class)
public class TreasureIslandTest {
    private final Bitmap bitmap = Bitmap.createBitmap(320, 192, Bitmap.Config.ARGB_8888);

    /** A tap on the game's surface at a fraction of its size. */
    private static void tap(float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            Engine.engine.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * 320, y * 192, 0));
        }
    }

    /**
     * Frames as the surface's draw thread renders them, until no box is opening. Each frame takes a
     * fresh canvas: Robolectric's canvas keeps a description of all that was drawn on it.
     */
    private void draw() {
        long end = System.currentTimeMillis() + 30_000;
        do {
            if (System.currentTimeMillis() > end)
                fail("a box was still opening after 30 s of frames");
            Engine.Keysscene.render(new Canvas(bitmap));
            FPSControl.frame();
        } while (Key.inProcess);
    }

    /** A surface holder whose canvas locks answer as given. */
    private static SurfaceHolder holder(Callable<Canvas> lock) {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? lock.call() : null);
    }

    @Test
    public void theSurfaceIsGivenUpOnlyOnceTheDrawThreadHasEnded() {
        GameHost.signIn();
        Robolectric.buildActivity(GameActivity.class, GameHost.open("Treasure Island")).setup();
        // a surface with no canvas at first starts no draw thread, and it can still go
        SurfaceHolder none = holder(() -> null);
        Engine.engine.surfaceCreated(none);
        Engine.engine.surfaceDestroyed(none);
        // a surface that goes while the thread waits 0.1 s on a frame's canvas
        AtomicBoolean locked = new AtomicBoolean();
        SurfaceHolder slow = holder(() -> {
            if (!locked.getAndSet(true))
                return new Canvas(bitmap);
            Thread.sleep(100);
            return null;
        });
        Engine.engine.surfaceCreated(slow);
        Engine.engine.surfaceDestroyed(slow);
        assertFalse("the draw thread runs on after surfaceDestroyed", Engine.engine.drawThread.isAlive());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachBoardHoldsTheSkullsAndKeysItCounts() throws Exception {
        GameHost.signIn();
        Robolectric.buildActivity(GameActivity.class, GameHost.open("Treasure Island")).setup();
        Field keys = KeysHolder.class.getDeclaredField("keys");
        keys.setAccessible(true);
        for (int side = 3; side <= 5; side++) {
            int[] boxes = new int[5];
            for (Key key : (List<Key>) keys.get(new KeysHolder(side)))
                boxes[key.getPrize()]++;
            assertEquals("skulls on " + side + " x " + side, KeysHolder.skullNum, boxes[Key.PRIZE_SKULL]);
            assertEquals("keys on " + side + " x " + side, KeysHolder.keysNum, boxes[Key.PRIZE_KEY]);
        }
    }

    @Test
    public void boxesOpenToTheirPrizesWithKeysFromTheShop() throws InterruptedException {
        User server = GameHost.signIn();
        server.balance = 1000;
        server.keys = 3;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, GameHost.open("Treasure Island")).setup().get();
        // Robolectric's SurfaceView has no surface: the run plays its part with a canvas over a bitmap
        // for the size lock only, then stops the draw thread so that the test renders every frame
        AtomicBoolean locked = new AtomicBoolean();
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") && !locked.getAndSet(true) ? new Canvas(bitmap) : null);
        Engine.engine.surfaceCreated(holder);
        Engine.engine.surfaceDestroyed(holder);
        Engine.engine.drawThread.join(10_000);
        assertFalse("the draw thread runs on after surfaceDestroyed", Engine.engine.drawThread.isAlive());
        assertEquals("3", KeysScene.keysDisplayed);

        // restart on a field of 2 x 2, which holds one gold box and one small gold box
        tap(0.23f, 0.9f);
        tap(0.13f, 0.52f);
        tap(0.35f, 0.8f);
        draw();
        float[][] boxes = {{0.3f, 0.35f}, {0.7f, 0.35f}, {0.3f, 0.6f}, {0.7f, 0.6f}};
        for (int i = 0; i < 3; i++) {
            tap(boxes[i][0], boxes[i][1]);
            // no second box opens while one is opening
            tap(boxes[3][0], boxes[3][1]);
            assertEquals(2 - i, server.keys);
            draw();
        }
        // without keys the last box stays shut until one is bought in the shop
        tap(boxes[3][0], boxes[3][1]);
        assertEquals(0, server.keys);
        tap(0.5f, 0.9f);
        tap(0.35f, 0.8f);
        draw();
        assertEquals(1, server.keys);
        tap(boxes[3][0], boxes[3][1]);
        draw();
        assertEquals(0, server.keys);
        assertEquals(1000 - 100 + 50 + 5, server.balance);
        assertEquals(server.balance, game.getUserModel().getBalance());
        // quit closes the game after the frame
        tap(0.77f, 0.9f);
        draw();
        assertTrue(game.isFinishing());
    }
}
