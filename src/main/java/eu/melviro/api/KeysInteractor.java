/*
 * Performs blocking POST calls for a key game: buying keys, reading the key count, opening a box
 * and granting a gift key. Each static method encrypts its parameters with Encrypter and posts to
 * the same endpoint with a different action. It then writes the returned values into the shared
 * UserModel and copies the key count into the static KeysScene.keysDisplayed, so the scene shows
 * the latest count.
 */
package eu.melviro.api;

import android.content.Context;
import android.util.Log;

import eu.melviro.games.GameController;
import eu.melviro.games.KeysScene;
import eu.melviro.model.UserModel;
import eu.melviro.utils.Encrypter;

import java.util.HashMap;

import org.json.JSONObject;

public class KeysInteractor extends BaseSyncInteractor {

    /**
     * The balance argument is sent under "what". The reply must be JSON with "Balance" and
     * "num_keys". Every exception is swallowed, and if "num_keys" is missing, the balance has
     * already been updated.
     */
    public static void buyKeys(Context context, UserModel userModel, int balance) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", Encrypter.convert(context, "buy"));
            params.put("gcashid", Encrypter.convert(context, userModel.getgCashID()));
            params.put("what", Encrypter.convert(context, String.valueOf(balance)));
            params.put("did", Encrypter.convert(context, userModel.getDid()));
            String response = performPostCall("http://backend.example/app3/4.1/island_new.php", params);
            Log.d("KEYSERVER", "BUY = " + response);
            JSONObject obj = new JSONObject(response);
            userModel.setBalance(obj.getInt("Balance"));
            userModel.setKeys(obj.getString("num_keys"));
            KeysScene.keysDisplayed = String.valueOf(userModel.getKeys());
        } catch (Exception e) {
        }
    }

    public static void getKeys(Context context, UserModel userModel) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", Encrypter.convert(context, "get"));
            params.put("gcashid", Encrypter.convert(context, userModel.getgCashID()));
            String response = performPostCall("http://backend.example/app3/4.1/island_new.php", params);
            Log.d("KEYSERVER", "GET = " + response);
            // The raw body, not JSON, is stored as the key count. A null response keeps the old
            // count, but the display string is still refreshed.
            if (response != null)
                userModel.setKeys(response);
            KeysScene.keysDisplayed = String.valueOf(userModel.getKeys());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openBox(GameController gameController, UserModel userModel, int balance) {
        Log.d("KEYSERVER", "OPEN");
        // When keys_preview is 0, the controller is closed and no request is sent.
        if (userModel.getKeys_preview() == 0) {
            gameController.close();
        } else {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", Encrypter.convert(gameController.getContext(), "open"));
                params.put("gcashid", Encrypter.convert(gameController.getContext(), userModel.getgCashID()));
                params.put("what", Encrypter.convert(gameController.getContext(), String.valueOf(balance)));
                params.put("did", Encrypter.convert(gameController.getContext(), userModel.getDid()));
                String response = performPostCall("http://backend.example/app3/4.1/island_new.php", params);
                Log.d("KEYSERVER", "OPEN = " + response);
                // Keys preview, key count and balance are set in that order, so a missing later
                // field leaves the earlier ones already changed.
                JSONObject obj = new JSONObject(response);
                userModel.setKeys_preview(obj.getInt("keys_preview"));
                userModel.setKeys(obj.getString("num_keys"));
                userModel.setBalance(obj.getInt("Balance"));
                KeysScene.keysDisplayed = String.valueOf(userModel.getKeys());
                // The interstitial is shown only when the displayed count is exactly the string
                // "0".
                if (KeysScene.keysDisplayed.equals("0")) {
                    gameController.showInterstitial();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void giftKey(Context context, UserModel userModel) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", Encrypter.convert(context, "gift"));
            params.put("gcashid", Encrypter.convert(context, userModel.getgCashID()));
            params.put("did", Encrypter.convert(context, userModel.getDid()));
            String response = performPostCall("http://backend.example/app3/4.1/island_new.php", params);
            // The raw response body becomes the key count, as in getKeys.
            userModel.setKeys(response);
            KeysScene.keysDisplayed = String.valueOf(userModel.getKeys());
        } catch (Exception e) {
        }
    }
}
