package eu.melviro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.lang.reflect.Proxy;

import backend.User;
import eu.melviro.GameHost;
import eu.melviro.gCashApplication;
import eu.melviro.games.keys.Key;

@RunWith(RobolectricTestRunner.class)
@Config(application = gCashApplication.class)
public class TreasureIslandTest {
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 192, Bitmap.Config.ARGB_8888));

    /** A tap on the game's surface at a fraction of its size. */
    private static void tap(float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            Engine.engine.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * 320, y * 192, 0));
        }
    }

    /** Frames as the surface's draw thread renders them, until no box is opening. */
    private void draw() {
        do {
            Engine.Keysscene.render(canvas);
            FPSControl.frame();
        } while (Key.inProcess);
    }

    @Test
    public void boxesOpenToTheirPrizesWithKeysFromTheShop() {
        User server = GameHost.signIn();
        server.balance = 1000;
        server.keys = 3;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, GameHost.open("Treasure Island")).setup().get();
        // Robolectric's SurfaceView has no surface: the run plays its part with a canvas over a bitmap
        Engine.engine.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null));
        Engine.engine.drawThread.setRunning(false);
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
        assertEquals(server.balance, game.getUser_2().getBalance());
        // quit closes the game after the frame
        tap(0.77f, 0.9f);
        draw();
        assertTrue(game.isFinishing());
    }
}
