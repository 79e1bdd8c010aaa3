/*
 * Links the slot-machine screen to a remote casino service through static fields of SlotsActivity
 * and Rotator. getCasinoResult runs on a background thread; while the user has spins, it posts
 * encrypted user identifiers with the line bet and line count, then copies the returned symbol
 * grid into Rotator.result, the winnings into Rotator.gift and the remaining spins into the user
 * model. It then sets SlotsActivity.casinoloaded and Rotator.loaded so that other code can tell
 * the result is ready. processCasinoResult then reads Rotator.gift to play the win or lose sound.
 * In auto mode it schedules the next spin, or leaves auto mode once spins run out.
 */
package eu.melviro.api.callback;

import android.os.Handler;
import android.util.Log;

import eu.melviro.Slots.LineHolder;
import eu.melviro.Slots.Rotator;
import eu.melviro.SlotsActivity;
import eu.melviro.api.BaseSyncInteractor;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;
import eu.melviro.utils.Encrypter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlotsInteractor extends BaseSyncInteractor {

    /**
     * Determine the corresponding Win/Loose sounds to the current result
     * If auto spin is enabled, it will call again Rotator.start() after 1.5 seconds
     * If spins finished, hide the stop button and re-enable the auto start button
     */
    public static void processCasinoResult() {

        // A negative or zero gift counts as a loss; for example, a gift of -5 gives win_total 0
        // and plays the lose sound.
        SlotsActivity.win_total = Rotator.gift > 0 ? Rotator.gift : 0;
        Log.d("WINCONTROL", SlotsActivity.win_total + "");
        if (SlotsActivity.win_total > 0) {
            SlotsActivity.Screen.mWin.play();
        } else {
            SlotsActivity.Screen.mLoose.play();
        }

        // if in automatic spin mode
        if (Rotator.auto) {
            // The next automatic spin is scheduled only while SlotsActivity.spins is positive.
            if (SlotsActivity.spins > 0) {
                Log.d("SPINS", "YES!");
                // new Handler() binds to the calling thread's Looper, so it is created on the UI
                // thread; a thread without a Looper would throw.
                SlotsActivity.Screen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The return value of Rotator.start becomes the new auto flag, so
                                // a start that returns false ends auto mode.
                                Rotator.auto = Rotator.start();
                            }
                        }, 1500);
                    }
                });
            } else {
                Log.d("SPINS", "NOOO!");
                // if auto spins finished, shut off button "button_stop" and
                // switch off auto mode for one-time spins
                Rotator.auto = false;
                // Hides the stop button and swaps touch areas so that only the auto-start button
                // responds afterwards.
                SlotsActivity.Screen.adButtons.button_stop.setVisible(false);
                SlotsActivity.Screen.scene.unregisterTouchArea(SlotsActivity.Screen.adButtons.button_stop);
                SlotsActivity.Screen.scene.registerTouchArea(SlotsActivity.Screen.adButtons.button_auto_start);

            }
        }
    }

    public static void getCasinoResult() {
        // The network call runs on its own thread because Android rejects network access on the
        // main thread.
        new Thread() {

            @Override
            public void run() {

                UserModel user = SlotsActivity.Screen.userModel;
                ConfigModel config = SlotsActivity.Screen.configModel;

                // Cleared before the request so readers see the result as not ready until the grid
                // and gift are filled in.
                SlotsActivity.casinoloaded = false;

                // With zero spins left, no request is sent and casinoloaded stays false.
                if(user.getSpins_preview() != 0) { // have spins

                    try {
                        Log.d("CASINOSERV", "TRYING!!!");
                        HashMap<String, String> params = new HashMap<String, String>();

                        // Every parameter value passes through Encrypter.convert with the activity
                        // as context; bet and lines are sent as decimal strings.
                        params.put("gcashid", Encrypter.convert(SlotsActivity.Screen, user.getgCashID()));
                        params.put("did", Encrypter.convert(SlotsActivity.Screen, user.getDid()));
                        params.put("bet", Encrypter.convert(SlotsActivity.Screen, SlotsActivity.line_bet + ""));
                        params.put("lines", Encrypter.convert(SlotsActivity.Screen, LineHolder.lines + ""));

                        String result = performPostCall("http://casino-server.example/v3/4.1/casino.php", params);
                        Log.d("CASINOSERV", result);
                        JSONObject jo = new JSONObject(result);
                        JSONArray ja = jo.getJSONArray("list");
                        // Cell j of row i goes to Rotator.result[i][j]; a response larger than
                        // that array throws, and the catch below handles it.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONArray row = ja.getJSONArray(i);
                            for (int j = 0; j < row.length(); j++)
                                Rotator.result[i][j] = row.getInt(j);
                        }

                        // A missing gift or spins_preview key throws a JSONException, which is
                        // handled below.
                        Rotator.gift = jo.getInt("gift");
                        user.setSpins_preview(jo.getInt("spins_preview"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any network or parsing failure sets the gift to zero, so the spin is
                        // then treated as a loss.
                        Rotator.gift = 0;
                    }
                    Log.d("CASINOSERV", "GIFT = " + Rotator.gift);
                    // Runs after both success and failure, and records the time in milliseconds
                    // when the result became available.
                    SlotsActivity.casinoloaded = true;
                    Rotator.loaded = System.currentTimeMillis();
                } else { // no spins left
                    SlotsActivity.Screen.finish();
                }
            }
        }.start();
    }
}
