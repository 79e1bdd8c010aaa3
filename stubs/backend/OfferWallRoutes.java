/*
 * Part of the backend stand-in (see Backend): the offer-wall server the SDK (org.welnodex) calls on
 * offers.example, and ipinfo.io. Offers come from offers.json; each device's installed offers are
 * kept in memory from their submission on. Every call but the logs upload is checked against its
 * signed Auth header; a completed offer pays the gCash user named in the User-Id header.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Request;

public final class OfferWallRoutes {

    private static final String O = "offers.example";
    private static final String CONTENT = "application/json; charset=UTF-8";

    /** One device's state, by the device id of its Auth header. */
    public static final class Device {
        public final Map<String, JSONObject> apps = new LinkedHashMap<>();
        public final List<JSONObject> reports = new ArrayList<>();
        public String fcmToken;
    }

    public static final Map<String, Device> devices = new HashMap<>();
    /** Passwords and sizes of the logs uploaded. */
    public static final List<String> uploads = new ArrayList<>();

    static void register() {
        Backend.route("ipinfo.io", "/json", r -> new JSONObject().put("ip", "127.0.0.1").toString());
        Backend.route(O, "/faq.php", r -> "<html><body><h1>FAQ</h1><p>Install an offer's app from the store page"
                + " and do what the offer asks; the points come once the offer is completed.</p></body></html>");
        Backend.route(O, "/icons/", r -> Backend.bytes("icon.png"));
        Backend.route(O, "/v1/offers/get", r -> {
            Device d = device(r);
            if (d == null) return failure("Unauthorized");
            JSONArray offers = new JSONArray();
            JSONArray all = offers();
            for (int i = 0; i < all.length(); i++) {
                if (!d.apps.containsKey(all.getJSONObject(i).getString("id"))) offers.put(all.getJSONObject(i));
            }
            return status(d).put("offers", offers).put("pending_apps_interval_minutes", 60)
                    .put("interstitial_enabled", false).put("detect_country_by_ip", false).toString();
        });
        Backend.route(O, "/v1/offers/status", r -> {
            Device d = device(r);
            return d == null ? failure("Unauthorized") : status(d).toString();
        });
        Backend.route(O, "/v1/offers/submit/installed", OfferWallRoutes::installed);
        Backend.route(O, "/v1/offers/submit/completed", OfferWallRoutes::completed);
        Backend.route(O, "/v1/offers/report", r -> {
            Device d = device(r);
            if (d == null) return failure("Unauthorized");
            JSONObject report = new JSONObject(r.body);
            JSONObject offer = offer(report.optString("offer_id"));
            if (offer == null) return failure("Unknown offer");
            d.reports.add(report);
            return new JSONObject().put("success", true)
                    .put("message", "Thank you, your report about " + offer.getString("title") + " was sent.").toString();
        });
        Backend.route(O, "/v1/gcm/register", r -> {
            Device d = device(r);
            if (d == null) return failure("Unauthorized");
            d.fcmToken = new JSONObject(r.body).optString("token");
            return new JSONObject().put("success", true).toString();
        });
        Backend.route(O, "/v1/logs/upload", r -> {
            String password = part(r.body, "password");
            String logs = part(r.body, "logs");
            if (password == null || password.isEmpty() || logs == null) return failure("Password and logs are needed");
            uploads.add(password + ":" + logs.length());
            return new JSONObject().put("success", true).put("message", "Logs received (" + logs.length() + " bytes)").toString();
        });
    }

    // an install is signed with the device's key for the offer, the offer and the click and install times
    private static Object installed(Request r) throws Exception {
        JSONObject body = new JSONObject(r.body);
        String offerId = body.optString("offer_id");
        String user = authUser(r);
        String secret = user == null ? "" : sha1(user + "\n" + offerId);
        String date = r.headers.get("datetime");
        if (user == null || !signature(r).equals(sha1(String.join("\n", secret, offerId,
                String.valueOf(body.optLong("click_timestamp")), String.valueOf(body.optLong("install_timestamp")), date, CONTENT, "android")))) {
            return failure("Unauthorized");
        }
        JSONObject offer = offer(offerId);
        if (offer == null || !offer.getString("packagename").equals(body.optString("packagename"))) return failure("Unknown offer");
        JSONObject app = new JSONObject().put("id", offerId).put("title", offer.getString("title"))
                .put("description", offer.getString("reward_detail")).put("packagename", offer.getString("packagename"))
                .put("minutes_to_use_values", offer.getString("minutes_to_use_values"))
                .put("hours_to_keep", offer.getLong("hours_to_keep")).put("usage_type", offer.getString("usage_type"))
                .put("days_used", 0).put("install_timestamp", body.optLong("install_timestamp"))
                .put("expiration_timestamp", offer.optLong("expiration_timestamp")).put("status", 0);
        Device d = devices.computeIfAbsent(user, k -> new Device());
        if (!d.apps.containsKey(offerId)) d.apps.put(offerId, app);
        return new JSONObject().put("success", true).put("pending_app", d.apps.get(offerId)).toString();
    }

    // the device reports the apps whose state changed; a completed one pays its points once
    private static Object completed(Request r) throws Exception {
        Device d = device(r);
        if (d == null) return failure("Unauthorized");
        JSONArray sent = new JSONObject(r.body).optJSONArray("pending_apps");
        JSONArray results = new JSONArray();
        for (int i = 0; sent != null && i < sent.length(); i++) {
            JSONObject app = d.apps.get(sent.getJSONObject(i).optString("id"));
            if (app == null) continue;
            int status = sent.getJSONObject(i).optInt("status");
            if (app.getInt("status") == 0) {
                app.put("status", status).put("days_used", sent.getJSONObject(i).optInt("days_used"));
                User u = Backend.user(r.headers.get("user-id"));
                if (status == 1 && u != null) {
                    u.credit(offer(app.getString("id")).getInt("points"), "gCash Offerwall");
                    u.installs++;
                    u.gcashOffers = true;
                }
            }
            results.put(app);
        }
        return new JSONObject().put("success", true).put("pending_app_results", results).toString();
    }

    private static JSONObject status(Device d) throws Exception {
        return new JSONObject().put("success", true).put("offers_status", new JSONArray(d.apps.values()));
    }

    private static String failure(String message) throws Exception {
        return new JSONObject().put("success", false).put("message", message)
                .put("offers", new JSONArray()).put("offers_status", new JSONArray())
                .put("pending_app_results", new JSONArray()).toString();
    }

    private static JSONArray offers() throws Exception {
        return new JSONArray(Backend.data("offers.json"));
    }

    private static JSONObject offer(String id) throws Exception {
        JSONArray all = offers();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    /** The device of a request signed over its device id and date; null when the signature is wrong. */
    private static Device device(Request r) throws Exception {
        String user = authUser(r);
        if (user == null || !signature(r).equals(sha1(String.join("\n", user, r.headers.get("datetime"), CONTENT, "android")))) {
            return null;
        }
        return devices.computeIfAbsent(user, k -> new Device());
    }

    // Auth: "Basic " + Base64 of the Base64 of "device:signature" (padded to whole blocks)
    private static String[] credentials(Request r) {
        String auth = r.headers.get("auth");
        if (auth == null || !auth.startsWith("Basic ") || r.headers.get("datetime") == null) return null;
        try {
            String inner = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
            String pair = new String(Base64.getDecoder().decode(inner), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon < 0 ? null : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String authUser(Request r) {
        String[] c = credentials(r);
        return c == null ? null : c[0];
    }

    private static String signature(Request r) {
        String[] c = credentials(r);
        return c == null ? "" : c[1];
    }

    // hex SHA-1 of the text followed by its length
    static String sha1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
        return sb.append(text.length()).toString();
    }

    // the content of a multipart body's part of the given name
    private static String part(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) return null;
        int start = body.indexOf("\r\n\r\n", at);
        int end = body.indexOf("\r\n--", start);
        return start < 0 || end < 0 ? null : body.substring(start + 4, end);
    }
}
