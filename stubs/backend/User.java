/*
 * Part of the backend stand-in (see Backend): one user's state on the server, created at the first
 * sign-in. Other areas' routes read and change these fields; every change of balance that should
 * show in the history goes through credit().
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class User {
    public final String id;
    public final String inviteCode;
    public final long created = System.currentTimeMillis();
    public String nickname = "", email = "", did = "";
    public String facebookid = "0", googleplusid = "0", vkid = "0", advertid = "0";
    public int balance, earned, inviteStatus, installs, level = 1, keys = 3, videos;
    public int spinsPreview = -1, keysPreview = -1;
    public String invitedBy;
    public boolean referralPaid;
    public long lastDaily, widgetLast;
    public boolean adscend, gcashOffers, sonic, banned, usedWheel, rate, widget, accepted, tourShown, tasksPaid;
    public boolean youtube = true, instagram = true;
    public String banCause = "", youtubeStatus = "", instagramStatus = "", fcm;
    public int dailyPosition = -1, welcomePosition = -1;
    public final long[] lastShare = new long[4];
    public JSONObject scope;
    public final List<JSONObject> chat = new ArrayList<>(), history = new ArrayList<>(), rewards = new ArrayList<>(), feedback = new ArrayList<>();
    private long day = System.currentTimeMillis() / 86400000L;

    User(String id) {
        this.id = id;
        this.inviteCode = "GC" + id;
    }

    String socialId(String kind) {
        switch (kind) {
            case "facebookid": return facebookid;
            case "googleplusid": return googleplusid;
            case "vkid": return vkid;
            default: return advertid;
        }
    }

    void setSocialId(String kind, String value) {
        switch (kind) {
            case "facebookid": facebookid = value; break;
            case "googleplusid": googleplusid = value; break;
            case "vkid": vkid = value; break;
            default: advertid = value;
        }
    }

    /** Changes the balance and writes a history entry of the given kind; pays the inviter once this user has earned the referral limit. */
    public void credit(int amount, String kind) {
        balance += amount;
        history.add(entry(amount, kind));
        if (amount > 0) earned += amount;
        User inviter = Backend.user(invitedBy);
        if (inviter != null && !referralPaid && earned >= Backend.price("referral_limit")) {
            referralPaid = true;
            inviter.credit(Backend.price("referral_bonus"), "invited");
        }
    }

    JSONObject entry(int amount, String kind) {
        JSONObject o = new JSONObject();
        try {
            o.put("T", System.currentTimeMillis()).put("S", amount).put("N", kind);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /** Adds a chat message ("chat") or a notification (any other type) from "user" or "support". */
    public void message(String type, String whose, String text) {
        try {
            chat.add(new JSONObject().put("type", type).put("message", text).put("whose", whose)
                    .put("timestamp", System.currentTimeMillis()).put("was_read", whose.equals("user") ? 1 : 0));
        } catch (JSONException ignored) {
        }
    }

    int unread() {
        int n = 0;
        for (JSONObject m : chat) if (m.optInt("was_read") == 0 && m.optString("whose").equals("support")) n++;
        return n;
    }

    /** Points earned since a time (ms), rewards aside: what the rankings count. */
    int earnedSince(long from) {
        int n = 0;
        for (JSONObject h : history) {
            if (h.optLong("T") >= from && h.optInt("S") > 0 && !h.optString("N").equals("reward")) n += h.optInt("S");
        }
        return n;
    }

    /** A new day clears the daily tasks and the watched videos. */
    void rollDay() {
        long today = System.currentTimeMillis() / 86400000L;
        if (today != day) {
            day = today;
            gcashOffers = adscend = sonic = tasksPaid = false;
            videos = 0;
        }
    }

    /** The reply of user.php, read by UserModel.createFromServerResponse. */
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("ID", id).put("nickname", nickname)
                .put("facebookid", facebookid).put("googleplusid", googleplusid).put("vkid", vkid)
                .put("advertid", advertid).put("email", email).put("Balance", String.valueOf(balance))
                .put("InviteCode", inviteCode).put("InviteStatus", inviteStatus).put("last_daily", lastDaily)
                .put("installs", installs).put("adscend", adscend ? 1 : 0).put("gcash_offers", gcashOffers ? 1 : 0)
                .put("sonic", sonic ? 1 : 0).put("banned", banned ? 1 : 0).put("used_wheel", usedWheel ? 1 : 0)
                .put("rate", rate ? 1 : 0).put("widget", widget ? 1 : 0).put("accepted", accepted ? 1 : 0)
                .put("spins_preview", spinsPreview).put("keys_preview", keysPreview).put("youtube", youtube)
                .put("intro", tourShown ? 1 : 0).put("level", level).put("instagram", instagram)
                .put("widget_last", widgetLast).put("youtube_status", youtubeStatus)
                .put("instagram_status", instagramStatus).put("keys", String.valueOf(keys))
                .put("timestamp", System.currentTimeMillis() / 1000).put("videos", videos).put("messages", unread());
    }

    static JSONArray array(List<JSONObject> list) {
        return new JSONArray(list);
    }
}
