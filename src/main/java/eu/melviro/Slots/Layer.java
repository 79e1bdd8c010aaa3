/*
 * Animates one reel column of nine symbol sprites spaced 140 px apart. scroll() arms the reel;
 * onManagedUpdate waits out the delay, ramps the speed up, waits for the release condition and
 * then slows the reel down. Each time Y falls past -250, reloadIcons shifts the tiles and the reel
 * jumps back. At low speed reloadIcons writes Rotator.result into the tiles, stops the reel and
 * bounces it, and only reel 4's bounce runs onStop, which scores the paylines. Rotator.growing is
 * shared by all five reels, and each reel's release waits on the reel to its left.
 */
package eu.melviro.Slots;

import android.util.Log;

import eu.melviro.SlotsActivity;
import eu.melviro.api.callback.SlotsInteractor;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.TiledSprite;

public class Layer extends Entity {
    /**
     * Reel index 0-4: it picks this reel's slot in Rotator.growing and its column in
     * Rotator.result, and only index 4 triggers onStop.
     */
    private int pos;
    private int delay;
    private float speed = 0;
    /**
     * Set by scroll() and set again when movement starts, so the 500 ms acceleration window counts
     * from the first moving frame.
     */
    private long begin;
    private int iconIndex = 0;
    private boolean scrolling, blured;
    /**
     * Time of the last speed change; limits speed changes to one per 25 ms whatever the frame
     * rate.
     */
    private long prevSpeedChange;
    private int[] stats;
    private ArrayList<Item> items;

    public Layer(float pX, int pos) {
        // The height covers nine 140 px rows; the Y given here is replaced by setY(170) below.
        super(pX, 307, 140, 9 * 140);
        setAnchorCenterY(0);
        setY(170);
        items = new ArrayList<>();
        this.pos = pos;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (scrolling) {
            if (speed > 0) {
                float y = getY();
                // When y reaches -250 the reel wraps back near 170 and keeps its overshoot: y =
                // -260 at speed 20 gives 170 - 10 - 20 = 140.
                if (y > -250) {
                    setY(y - speed);
                } else {
                    reloadIcons();
                    setY(5 * 34 - Math.abs(-250 - y) - speed);
                }
                long now = System.currentTimeMillis();
                if (now - prevSpeedChange > 25) {
                    prevSpeedChange = now;
                    // Speed rises by 8 during the first 500 ms of movement while growing: 10, 18,
                    // 26, 34, then 42, because the check still allows one step from below 40.
                    if ((now - begin < 500) && (Rotator.growing[pos]) && (speed < 40)) {
                        speed += 8;
                    } else if (SlotsActivity.casinoloaded && (now - begin) > pos * 750 + 500 && (now - Rotator.loaded) > pos * 500 && Rotator.growing[pos] && (pos == 0 || !Rotator.growing[pos - 1])) {
                        // Release needs casinoloaded, at least pos*750+500 ms since movement
                        // began, pos*500 ms since Rotator.loaded, and the reel on the left already
                        // released; for pos 2 that is 2000 ms and 1000 ms.
                        Rotator.growing[pos] = false;
                    } else {
                        // After release, speed drops by 6 per step while it is above 18, for
                        // example 42, 36, 30, 24, 18; reloadIcons takes it further down.
                        if (speed > 0 && (!Rotator.growing[pos]) && (speed > 18)) {
                            speed -= 6;
                        }
                    }
                }
            } else {
                // Waiting phase: speed stays 0 until delay ms have passed since scroll(), and the
                // first movement starts at speed 10.
                if (System.currentTimeMillis() - begin > delay) {
                    speed = 10;
                    begin = System.currentTimeMillis();
                    prevSpeedChange = begin;
                }
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    /**
     * Called at each wrap. It shifts the tiles up by three rows and loads three new symbols from
     * stats, and once the reel is released it lowers the speed and finally stops the reel.
     * Children 0-5 are taken to be the first six Items added by fillLayer.
     */
    public void reloadIcons() {

        // iconIndex cycles 0, 1, 2, so only stats[0..8] is read.
        if (iconIndex < 2) {
            iconIndex++;
        } else {
            iconIndex = 0;
        }

        // Rows 3-5 move up into 0-2, and three new icons fill 3-5; stats are 1-based, as in Item.
        // At speed 18 or less blured is cleared; above that it flips on each reload.
        if (speed <= 18 || (blured)) {
            ((TiledSprite) getChildByIndex(0)).setCurrentTileIndex(((TiledSprite) getChildByIndex(3)).getCurrentTileIndex                ());
            ((TiledSprite) getChildByIndex(1)).setCurrentTileIndex(((TiledSprite) getChildByIndex(4)).getCurrentTileIndex                ());
            ((TiledSprite) getChildByIndex(2)).setCurrentTileIndex(((TiledSprite) getChildByIndex(5)).getCurrentTileIndex                ());
            ((TiledSprite) getChildByIndex(3)).setCurrentTileIndex((stats[iconIndex * 3] - 1) * 2);
            ((TiledSprite) getChildByIndex(4)).setCurrentTileIndex((stats[iconIndex * 3 + 1] - 1) * 2);
            ((TiledSprite) getChildByIndex(5)).setCurrentTileIndex((stats[iconIndex * 3 + 2] - 1) * 2);
            blured = false;
        } else {
            ((TiledSprite) getChildByIndex(0)).setCurrentTileIndex(((TiledSprite) getChildByIndex(3)).getCurrentTileIndex                ());
            ((TiledSprite) getChildByIndex(1)).setCurrentTileIndex(((TiledSprite) getChildByIndex(4)).getCurrentTileIndex                ());
            ((TiledSprite) getChildByIndex(2)).setCurrentTileIndex(((TiledSprite) getChildByIndex(5)).getCurrentTileIndex                ());
            ((TiledSprite) getChildByIndex(3)).setCurrentTileIndex((stats[iconIndex * 3] - 1) * 2);
            ((TiledSprite) getChildByIndex(4)).setCurrentTileIndex((stats[iconIndex * 3 + 1] - 1) * 2);
            ((TiledSprite) getChildByIndex(5)).setCurrentTileIndex((stats[iconIndex * 3 + 2] - 1) * 2);
            blured = true;
        }

        // While the reel is released, each wrap lowers speed by 4: from 18 it goes to 14, then 10,
        // then 6.
        if (!(Rotator.growing[pos])) {
            if (Math.abs(speed) > 8.01f) {
                speed -= 4;
                // When the drop crosses 8.01, children 5, 4, 3 take result rows 0, 1, 2, and the
                // next wrap's shift moves them into children 2, 1, 0 before the reel stops. Result
                // values are 0-based symbols, so the tile is result*2 with no -1.
                if (Math.abs(speed) <= 8.01f) {
                    ((TiledSprite) getChildByIndex(5)).setCurrentTileIndex(Rotator.result[0][pos] * 2);
                    ((TiledSprite) getChildByIndex(4)).setCurrentTileIndex(Rotator.result[1][pos] * 2);
                    ((TiledSprite) getChildByIndex(3)).setCurrentTileIndex(Rotator.result[2][pos] * 2);
                }
            } else {
                // Reached on a wrap at speed 8.01 or less: the reel stops and bounces 7 px down
                // and back over 0.5 s.
                speed = 0;
                Log.d("CYCLE", "SCROLLING = FALSE");
                scrolling = false;
                SlotsActivity.Screen.mStopSound.play();
                // Only reel 4 runs onStop after its bounce, so paylines are scored once per spin;
                // the release rule makes reel 4 the last reel released.
                if (pos == 4) {
                    registerEntityModifier(new SequenceEntityModifier(new MoveByModifier(.25f, 0, -7),
                            new MoveByModifier(.25f, 0, 7)) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            Layer.this.onStop();
                        }
                    });
                } else {
                    registerEntityModifier(new SequenceEntityModifier(new MoveByModifier(.25f, 0, -7),
                            new MoveByModifier(.25f, 0, 7)));
                }
            }
        }
    }

    /**
     * Adds nine Items at Y 0, 140, up to 1120, centred in the 140 px width; only stats[0..8]
     * become Items, though the whole array is kept for reloadIcons.
     */
    public void fillLayer(int... stats) {
        this.stats = stats;
        items.clear();
        for (int i = 0; i < 9; i++) {
            Log.d("TEST", "s" + stats[i]);
            Item item = new Item(0, 0, stats[i], SlotsActivity.Screen.getVertexBufferObjectManager());
            items.add(item);
            attachChild(item);
            item.setX(getWidth() / 2);
            item.setY(i * 140);
        }
    }

    /**
     * Only arms the reel: movement waits for delay in onManagedUpdate, and growing is set true
     * here and cleared by that method's release rule.
     */
    public void scroll(int delay) {
        speed = 0;
        this.delay = delay;
        Log.d("TEST", "DELAY = " + delay);
        begin = System.currentTimeMillis();
        Rotator.growing[pos] = true;
        blured = false;
        scrolling = true;
        LineHolder.getInstance().hideAll();
    }

    private void onStop() {
        SlotsActivity.Screen.backMusic.pause();
        boolean win = false;
        int totalmul = 0;

        Log.d("LINECHECK", "CHECKING LINE 1...");
        LineChecker.Variant v = LineChecker.checkLine(Rotator.result[1][0],
                Rotator.result[1][1], Rotator.result[1][2], Rotator.result[1][3], Rotator.result[1][4]);
        if (v != null) {
            win = true;
            totalmul += v.multiplicator;
            Log.d("LINECHECK", "LINE 1: MULTIPLICATOR = " + v.multiplicator + " COUNT = " + v.count + " WHAT = " + v
                    .what);
            LineHolder.getInstance().showLine(0, v);
        } else {
            Log.d("LINECHECK", "LINE 1 NULL");
            LineHolder.getInstance().hideLine(0);
        }

        Log.d("LINECHECK", "CHECKING LINE 2");
        v = null;
        if (LineHolder.lines > 1) {
            v = LineChecker.checkLine(Rotator.result[0][0],
                    Rotator.result[0][1], Rotator.result[0][2], Rotator.result[0][3], Rotator.result[0][4]);
        }
        if (v != null) {
            win = true;
            totalmul += v.multiplicator;
            Log.d("LINECHECK", "LINE 2: MULTIPLICATOR = " + v.multiplicator + " COUNT = " + v.count + " WHAT = " + v
                    .what);
            LineHolder.getInstance().showLine(1, v);
        } else {
            Log.d("LINECHECK", "LINE 2 NULL");
            LineHolder.getInstance().hideLine(1);
        }

        v = null;
        if (LineHolder.lines > 2) {
            v = LineChecker.checkLine(Rotator.result[2][0],
                    Rotator.result[2][1], Rotator.result[2][2], Rotator.result[2][3], Rotator.result[2][4]);
        }
        if (v != null) {
            win = true;
            totalmul += v.multiplicator;
            Log.d("LINECHECK", "LINE 3: MULTIPLICATOR = " + v.multiplicator + " COUNT = " + v.count + " WHAT = " + v
                    .what);
            LineHolder.getInstance().showLine(2, v);
        } else {
            Log.d("LINECHECK", "LINE 3 NULL");
            LineHolder.getInstance().hideLine(2);
        }

        v = null;
        if (LineHolder.lines > 3) {
            v = LineChecker.checkLine(Rotator.result[0][0],
                    Rotator.result[1][1], Rotator.result[2][2], Rotator.result[1][3], Rotator.result[0][4]);
        }
        if (v != null) {
            win = true;
            totalmul += v.multiplicator;
            Log.d("LINECHECK", "LINE 4: MULTIPLICATOR = " + v.multiplicator + " COUNT = " + v.count + " WHAT = " + v
                    .what);
            LineHolder.getInstance().showLine(3, v);
        } else {
            Log.d("LINECHECK", "LINE 4 NULL");
            LineHolder.getInstance().hideLine(3);
        }

        v = null;
        if (LineHolder.lines > 4) {
            v = LineChecker.checkLine(Rotator.result[2][0],
                    Rotator.result[1][1], Rotator.result[0][2], Rotator.result[1][3], Rotator.result[2][4]);
        }
        if (v != null) {
            win = true;
            totalmul += v.multiplicator;
            Log.d("LINECHECK", "LINE 5: MULTIPLICATOR = " + v.multiplicator + " COUNT = " + v.count + " WHAT = " + v
                    .what);
            LineHolder.getInstance().showLine(4, v);
        } else {
            Log.d("LINECHECK", "LINE 5 NULL");
            LineHolder.getInstance().hideLine(4);
        }

        if (win) {
            SlotsActivity.Screen.particleSystemCenter.setParticlesSpawnEnabled(true);
        }
        // Runs whether or not any line won.
        SlotsInteractor.processCasinoResult();
    }
}
