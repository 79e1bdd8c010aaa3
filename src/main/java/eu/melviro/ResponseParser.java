package eu.melviro;

import android.content.Context;
import android.util.Log;

import eu.melviro.api.BaseSyncInteractor;
import eu.melviro.holders.OfferWallItem;
import eu.melviro.model.UserModel;
import eu.melviro.utils.Encrypter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking calls for the callers that run them on their own threads: the Adscend offer feed, the
 * social-link examples and the user's Instagram and YouTube post links.
 */
public class ResponseParser extends BaseSyncInteractor {

    /**
     * The first offer of the Adscend feed at url whose instructions the user has not turned down
     * in a popup; null when there is none or the feed cannot be read.
     */
    public static OfferWallItem getAdscend(String url, PopupController popupController) {
        try {
            String response = performPostCall(url, new HashMap<String, String>());
            JSONArray offers = new JSONArray(response);
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                if (!popupController.isRejected(offer.getString("instructions"))) {
                    return new OfferWallItem(offer.getString("title"), offer.getString("icon"), offer.getString("reward"),
                            offer.getString("instructions"), offer.getString("link"), offer.optString("status"), offer.optString("timestamp"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the example links of the Instagram and YouTube screens. link1 is written last, since
     * callers load only while it is null and then read all of them.
     */
    public static void loadSocialLinks() {
        try {
            String response = performPostCall("http://backend.example/api3/4.1/social_links.php", new HashMap<String, String>());
            Log.d("SOCIAL", "LINKS = " + response);
            JSONObject obj = new JSONObject(response);
            JSONArray instagram = obj.getJSONArray("instagram");
            JSONArray youtube = obj.getJSONArray("youtube");
            InstagramActivity.link2 = instagram.getString(1);
            InstagramActivity.link3 = instagram.getString(2);
            InstagramActivity.link4 = instagram.getString(3);
            InstagramActivity.link1 = instagram.getString(0);
            YoutubeActivity.link2 = youtube.getString(1);
            YoutubeActivity.link3 = youtube.getString(2);
            YoutubeActivity.link1 = youtube.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean sendInstagram(String url) {
        return sendLink(InstagramActivity.Screen, "instagram", url);
    }

    public static boolean sendYoutube(String url) {
        return sendLink(YoutubeActivity.Screen, "youtube", url);
    }

    /**
     * Reports the user's post link; true when the server accepts it for review.
     */
    private static boolean sendLink(Context context, String action, String url) {
        try {
            UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
            HashMap<String, String> params = new HashMap<>();
            params.put("action", Encrypter.convert(context, action));
            params.put("gcashid", Encrypter.convert(context, userModel.getgCashID()));
            params.put("link", Encrypter.convert(context, url));
            String response = performPostCall("http://backend.example/api3/4.1/social.php", params);
            Log.d("SOCIAL", action + " = " + response);
            return response.contains("YES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
