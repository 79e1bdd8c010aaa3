/*
 * Holds the five reels and the state they share in static fields. putLayers must run first: it
 * builds reels 0-4 at fixed x positions with their symbol strips and attaches them to the scene.
 * start checks the bet, charges it, stops symbol effects, starts the reels 250 ms apart and
 * requests the outcome. Layer reads growing, result and loaded to time each release and draw the
 * final symbols.
 */
package eu.melviro.Slots;

import android.util.Log;

import eu.melviro.SlotsActivity;
import eu.melviro.api.callback.SlotsInteractor;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import org.andengine.entity.scene.Scene;

public abstract class Rotator {
    /**
     * One flag per reel, set by Layer.scroll and cleared when Layer releases that reel.
     */
    public static boolean[] growing;
    public static boolean auto;
    public static int gift = 0;
    public static Layer layer1, layer2, layer3, layer4, layer5;
    /**
     * Indexed [row][reel], three rows by five reels, holding 0-based symbols.
     */
    public static int[][] result = {{1, 1, 1, 1, 1}, {2, 2, 2, 2, 2}, {3, 3, 3, 3, 3}};
    public static long loaded;

    static {
        growing = new boolean[5];
    }


    public static void putLayers(Scene scene) {
        layer1 = new Layer(132, 0);
        // Fourteen values are passed, but fillLayer and reloadIcons read only the first nine.
        layer1.fillLayer(1, 12, 8, 1, 5, 6, 4, 8, 11, 10, 3, 1, 6, 13);
        layer2 = new Layer(325, 1);
        layer2.fillLayer(2, 12, 3, 4, 5, 13, 6, 7, 8, 9, 10, 11, 2, 5);
        layer3 = new Layer(512, 2);
        layer3.fillLayer(4, 12, 2, 5, 1, 11, 7, 8, 10, 3, 1, 13, 4, 2);
        layer4 = new Layer(700, 3);
        layer4.fillLayer(1, 12, 3, 7, 5, 6, 4, 8, 9, 13, 10, 11, 1, 8);
        layer5 = new Layer(890, 4);
        layer5.fillLayer(10, 12, 9, 5, 7, 2, 6, 4, 3, 13, 1, 8, 10, 7);
        scene.attachChild(layer1);
        scene.attachChild(layer2);
        scene.attachChild(layer3);
        scene.attachChild(layer4);
        scene.attachChild(layer5);
    }

    public static boolean isScrolling() {
        // Only reel 5 is checked, because it is the last reel Layer releases.
        return layer5.isScrolling();
    }


    public static boolean start() {
        boolean result = false;
        ConfigModel configModel = SlotsActivity.Screen.configModel;
        Log.d("CASINOSERV", "START");
        UserModel userModel = SlotsActivity.Screen.userModel;
        int balance = userModel.getBalance();
        Log.d("CASINOSERV", "GOT balance = " + balance);
        Log.d("CASINOSERV", "GOT balance = " + balance + " slotsbet " + SlotsActivity.bet + " line_max = " +
                        configModel.getPrice("line_max")
        );

        // The bet must not exceed the balance or five times line_max, and line_bet must lie in
        // 0..line_max; with line_max 10 the bet can be at most 50. A zero bet passes this check
        // but is refused below.
        if (SlotsActivity.bet <= balance &&
                SlotsActivity.bet <= configModel.getPrice("line_max") * 5 &&
                SlotsActivity.line_bet >= 0 &&
                SlotsActivity.line_bet <= configModel.getPrice("line_max")) {
            Log.d("CASINOSERV", "NO1!");
            if (SlotsActivity.bet > 0) {
                Log.d("CASINOSERV", "NO!");
                if (Rotator.auto == true) {
                    SlotsActivity.spins--;
                }
                SlotsActivity.win_total = 0;
                SlotsActivity.balance = balance - SlotsActivity.bet;
                // Item effects are stopped before the reels move, and particles are turned off so
                // the effect from a previous win ends.
                Rotator.stopAll();
                SlotsActivity.Screen.particleSystemCenter.setParticlesSpawnEnabled(false);
                // Delays from 0 to 1000 ms stagger the start of the reels.
                layer1.scroll(0);
                layer2.scroll(250);
                layer3.scroll(500);
                layer4.scroll(750);
                layer5.scroll(1000);
                SlotsInteractor.getCasinoResult();
                SlotsActivity.Screen.mStartSound.play();
                SlotsActivity.Screen.backMusic.play();
                result = true;
            }
        }
        return result;
    }


    /**
     * Every child of each reel is cast to Item.
     */
    public static void stopAll() {
        for (int i = 0; i < layer1.getChildCount(); i++) {
            ((Item) layer1.getChildByIndex(i)).stop();
        }
        for (int i = 0; i < layer2.getChildCount(); i++) {
            ((Item) layer2.getChildByIndex(i)).stop();
        }
        for (int i = 0; i < layer3.getChildCount(); i++) {
            ((Item) layer3.getChildByIndex(i)).stop();
        }
        for (int i = 0; i < layer4.getChildCount(); i++) {
            ((Item) layer4.getChildByIndex(i)).stop();
        }
        for (int i = 0; i < layer5.getChildCount(); i++) {
            ((Item) layer5.getChildByIndex(i)).stop();
        }
    }
}
