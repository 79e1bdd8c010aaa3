/*
 * Part of the backend stand-in (see Backend): the endpoints of the app's core interactors on
 * rewards.example and backend.example (config, sign-in, ban, nickname, chat, shares, wheels, daily
 * tasks, FCM, feedback, games preview, goal, history, invites, levels, profile, rankings, rating,
 * referrals, rewards, tour, videos, widget) and the icons it hands out.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import backend.Backend.Request;

final class CoreRoutes {

    private static final String R = "rewards.example", B = "backend.example";
    private static final String[] SOCIAL = {"facebookid", "googleplusid", "vkid", "advertid"};

    static void register() {
        Backend.route(R, "/api3/config.json", r -> Backend.config().toString());
        Backend.route(R, "/api3/4.2/user.php", CoreRoutes::user);
        Backend.route(R, "/api3/check_ban.php", r -> {
            User u = r.user() != null ? r.user() : bySocial(r);
            return u != null && u.banned ? "*BANNED*" + u.banCause : "OK";
        });
        Backend.route(R, "/api3/4.1/nickname.php", r -> {
            User u = r.user();
            String nick = r.s("nickname");
            if (u == null || nick.trim().isEmpty()) return "NO";
            u.nickname = nick;
            return "YES";
        });
        Backend.route(R, "/api3/4.1/chat.php", CoreRoutes::chat);
        Backend.route(B, "/api3/4.1/chat.php", CoreRoutes::chat);
        Backend.route(B, "/api3/4.1/reward_chat.php", CoreRoutes::chat);
        Backend.route(R, "/api3/4.2/index.php", CoreRoutes::index);
        Backend.route(B, "/api3/4.2/index.php", CoreRoutes::index);
        Backend.route(B, "/app3/4.2/index.php", CoreRoutes::index);
        Backend.route(R, "/api3/4.2/daily_wheel.php", r -> wheel(r, true));
        Backend.route(R, "/api3/4.1/daily_wheel.php", r -> confirm(r, true));
        Backend.route(R, "/api3/4.2/wheel.php", r -> wheel(r, false));
        Backend.route(R, "/api3/4.1/wheel.php", r -> confirm(r, false));
        Backend.route(B, "/app3/4.2/fcm.php", r -> {
            User u = r.user();
            if (u != null) u.fcm = r.e("fcm");
            return "YES";
        });
        Backend.route(B, "/app3/4.1/feedback.php", r -> {
            User u = r.user();
            if (u == null) return "NO";
            u.feedback.add(new JSONObject().put("type", r.e("type")).put("name", r.e("name"))
                    .put("email", r.e("email")).put("message", r.s("message")));
            if ("Rated App".equals(r.e("type"))) u.rate = true;
            return "YES";
        });
        Backend.route(B, "/app3/4.2/game_preview.php", r -> {
            User u = r.user();
            return u == null ? "" : new JSONObject().put("keys_preview", u.keysPreview).put("spins_preview", u.spinsPreview).toString();
        });
        Backend.route(B, "/app3/4.1/shop.php", CoreRoutes::shop);
        Backend.route(B, "/api3/4.1/shop.php", CoreRoutes::shop);
        Backend.route(B, "/app3/4.1/get_history.php", r -> {
            User u = r.user();
            if (u == null) return "";
            JSONArray history = new JSONArray();
            for (int i = u.history.size() - 1; i >= 0; i--) history.put(u.history.get(i));
            return User.array(u.rewards) + "*#*" + history;
        });
        Backend.route(B, "/app3/4.2/level_gift.php", CoreRoutes::levelGift);
        Backend.route(B, "/app3/4.2/profile.php", CoreRoutes::profile);
        Backend.route(B, "/api3/4.1/rankings.php", CoreRoutes::rankings);
        Backend.route(B, "/api3/4.1/rater.php", r -> {
            User u = r.user();
            if (u != null) u.rate = true;
            return "YES";
        });
        Backend.route(B, "/api3/4.1/get_referral_info.php", r -> {
            User u = r.user();
            if (u == null) return "";
            JSONArray list = new JSONArray();
            for (User f : Backend.users.values()) {
                if (!u.id.equals(f.invitedBy)) continue;
                list.put(new JSONObject().put("Nickname", f.nickname).put("Balance", f.earned)
                        .put("invitedby", f.referralPaid ? 0 : Integer.parseInt(u.id))
                        .put("RegData", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(f.created))));
            }
            return list.toString();
        });
        Backend.route(B, "/api3/4.1/gift.php", CoreRoutes::rewardRequest);
        Backend.route(B, "/api3/rewards.php", r -> Backend.data("rewards.json"));
        Backend.route(B, "/api3/4.2/tour_shown.php", r -> {
            User u = r.user();
            if (u != null) u.tourShown = true;
            return "YES";
        });
        Backend.route(B, "/app3/4.2/video.php", CoreRoutes::video);
        Backend.route(B, "/app3/4.2/widget.php", r -> {
            User u = r.user();
            if (u == null || u.widget) return "NO";
            u.widget = true;
            u.credit(Backend.price("widget_install"), "widget");
            return "YES";
        });
        Backend.route(B, "/icons/", r -> Backend.bytes("icon.png"));
    }

    private static User bySocial(Request r) {
        for (String kind : SOCIAL) {
            String v = r.e(kind);
            if (v != null && v.length() > 1) return Backend.userBy(kind, v);
        }
        return null;
    }

    // finds the user by gCashID or by the ID of their sign-in method; creates them at first sign-in
    private static Object user(Request r) throws Exception {
        User u = r.user();
        if (u == null) {
            for (String kind : SOCIAL) {
                String v = r.e(kind);
                if (v == null || v.length() <= 1) continue;
                u = Backend.userBy(kind, v);
                if (u == null) {
                    u = Backend.create();
                    u.setSocialId(kind, v);
                }
                break;
            }
        }
        if (u == null) return "";
        u.rollDay();
        if (u.nickname.isEmpty()) {
            String nick = r.e("nickname");
            u.nickname = nick == null || nick.isEmpty() ? "Player" + u.id : nick;
        }
        if (u.email.isEmpty() && r.e("email") != null) u.email = r.e("email");
        if (r.e("did") != null) u.did = r.e("did");
        return u.toJson().toString();
    }

    private static Object chat(Request r) {
        User u = r.user();
        if (u == null) return "";
        if ("send".equals(r.e("action"))) u.message("chat", "user", r.s("msg"));
        String reply = User.array(u.chat).toString();
        // what the list showed has been read
        for (JSONObject m : u.chat) {
            try {
                m.put("was_read", 1);
            } catch (Exception ignored) {
            }
        }
        return reply;
    }

    private static Object index(Request r) {
        User u = r.user();
        if (u == null) return "NO";
        String action = r.e("action");
        switch (action) {
            case "fshare": case "gshare": case "vkshare": {
                int type = action.equals("fshare") ? 1 : action.equals("gshare") ? 2 : 3;
                long interval = Backend.setting("share_day_interval") * 86400000L;
                return u.lastShare[type] == 0 || System.currentTimeMillis() - u.lastShare[type] >= interval ? "YES" : "NO";
            }
            case "update": {
                String cause = r.e("cause");
                int type = cause.equals("facebook_share") ? 1 : cause.equals("google_share") ? 2 : cause.equals("vk_share") ? 3 : 0;
                String[] prices = {null, "facebook", "google", "vk"};
                u.lastShare[type] = System.currentTimeMillis();
                u.credit(type == 0 ? r.i("balance") : Backend.price(prices[type]), cause);
                return String.valueOf(u.balance);
            }
            case "daily": {
                if (u.tasksPaid || !u.gcashOffers || !u.adscend || !u.sonic || u.videos < 2) return "NO";
                u.tasksPaid = true;
                u.credit(Backend.price("daily_tasks"), r.e("cause"));
                return String.valueOf(u.balance);
            }
            case "invited": {
                User inviter = null;
                for (User f : Backend.users.values()) if (f.inviteCode.equalsIgnoreCase(r.e("code").trim())) inviter = f;
                if (inviter == null || inviter == u || u.inviteStatus != 0) return "NO";
                u.invitedBy = inviter.id;
                u.inviteStatus = 1;
                u.credit(Backend.price("referral_bonus"), "invitedby");
                return "YES";
            }
        }
        return "NO";
    }

    // daily wheel: -1 when taken in the last 24 hours, -2 when the install requirement is not met;
    // welcome wheel: -1 once used. Otherwise the position the confirm will pay.
    private static Object wheel(Request r, boolean daily) {
        User u = r.user();
        if (u == null) return "";
        if (daily) {
            if (System.currentTimeMillis() / 1000 - u.lastDaily < 86400) return "-1";
            if (u.installs < Backend.setting("bonus_days_install")) return "-2";
            if (u.dailyPosition < 0) u.dailyPosition = Backend.random.nextInt(10);
            return String.valueOf(u.dailyPosition);
        }
        if (u.usedWheel) return "-1";
        if (u.welcomePosition < 0) u.welcomePosition = Backend.random.nextInt(10);
        return String.valueOf(u.welcomePosition);
    }

    // pays the prize of the position the server handed out
    private static Object confirm(Request r, boolean daily) throws Exception {
        User u = r.user();
        int position = u == null ? -1 : daily ? u.dailyPosition : u.usedWheel ? -1 : u.welcomePosition;
        if (position < 0) return "NO";
        JSONArray prizes = new JSONObject(Backend.data("wheels.json")).getJSONArray(daily ? "daily" : "welcome");
        if (daily) {
            u.dailyPosition = -1;
            u.lastDaily = System.currentTimeMillis() / 1000;
            u.credit(prizes.getInt(position), "day_reward");
        } else {
            u.usedWheel = true;
            u.credit(prizes.getInt(position), "welcome_bonus");
        }
        return String.valueOf(u.balance);
    }

    private static Object shop(Request r) throws Exception {
        User u = r.user();
        if (u == null) return "";
        if ("set".equals(r.e("action"))) {
            u.scope = new JSONObject(r.s("what"));
            return "YES";
        }
        if (u.scope != null) return u.scope.toString();
        // no goal chosen yet: the first reward of the catalogue
        JSONObject first = new JSONObject(Backend.data("rewards.json")).getJSONObject("usd")
                .getJSONArray("items").getJSONObject(0).getJSONArray("items").getJSONObject(0);
        return first.toString();
    }

    private static JSONArray levels() {
        return Backend.config().optJSONObject("config").optJSONArray("levels");
    }

    private static Object levelGift(Request r) throws Exception {
        User u = r.user();
        if (u == null) return "";
        JSONArray levels = levels();
        int bonus = 0;
        boolean status = u.level < levels.length() && u.installs >= levels.getJSONObject(u.level).getInt("installs");
        if (status) {
            u.level++;
            bonus = levels.getJSONObject(u.level - 1).getInt("bonus");
            u.credit(bonus, "level_gift");
        }
        return new JSONObject().put("user", new JSONObject().put("level", u.level).put("Balance", u.balance))
                .put("bonus", bonus).put("status", status).toString();
    }

    private static Object profile(Request r) throws Exception {
        User u = r.user();
        if (u == null) return "";
        int full = 0, waiting = 0;
        for (User f : Backend.users.values()) {
            if (!u.id.equals(f.invitedBy)) continue;
            full++;
            if (!f.referralPaid) waiting++;
        }
        return new JSONObject().put("level", u.level)
                .put("user", new JSONObject().put("ID", u.id).put("welnodex_installs", u.installs)
                        .put("Nickname", u.nickname).put("Balance", u.balance))
                .put("levels", levels()).put("referals_full", full).put("referals_wait", waiting).toString();
    }

    // top ten of each period by points earned, then the user's own row
    private static Object rankings(Request r) throws Exception {
        User me = r.user();
        if (me == null) return "";
        JSONArray players = new JSONArray(Backend.data("players.json"));
        JSONObject reply = new JSONObject();
        String[] names = {"day", "week", "month"};
        long[] intervals = {86400, 7 * 86400, 30 * 86400};
        long now = System.currentTimeMillis() / 1000;
        for (int p = 0; p < 3; p++) {
            long start = now - now % intervals[p];
            List<Object[]> rows = new ArrayList<>();
            for (int i = 0; i < players.length(); i++) {
                JSONObject pl = players.getJSONObject(i);
                rows.add(new Object[]{pl.getString("Nickname"), pl.getInt(names[p]), null});
            }
            for (User u : Backend.users.values()) rows.add(new Object[]{u.nickname, u.earnedSince(start * 1000), u});
            rows.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
            JSONArray list = new JSONArray();
            JSONObject mine = null;
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = rows.get(i);
                JSONObject item = new JSONObject().put("Balance", row[1]).put("place", i + 1)
                        .put("Nickname", row[0]).put("yours", row[2] == me);
                if (i < 10) list.put(item);
                if (row[2] == me) mine = item;
            }
            list.put(mine);
            reply.put(names[p], list).put("last_" + names[p], start)
                    .put(names[p] + "_interval", intervals[p]).put(names[p] + "_update", 60);
        }
        return reply.toString();
    }

    private static Object rewardRequest(Request r) throws Exception {
        User u = r.user();
        int price = r.i("price");
        if (u == null || price <= 0 || u.balance < price) return "NO";
        String card = r.s("card");
        u.rewards.add(new JSONObject().put("time", System.currentTimeMillis()).put("status", "Pending")
                .put("price", price).put("card", card).put("field1", r.s("field1")).put("email", r.s("field2"))
                .put("caption1", r.s("field1_caption")).put("caption2", r.e("field2_captiton")));
        u.balance -= price;
        u.history.add(u.entry(-price, "reward").put("W", card));
        u.message("notification", "support", "We received your request for " + card + ".");
        return String.valueOf(u.balance);
    }

    // check: YES while today's pack is not watched, INSTALLS below the install requirement;
    // watch: counts the video and pays the video price while within the pack
    private static Object video(Request r) throws Exception {
        User u = r.user();
        if (u == null) return "";
        int pack = Backend.setting("video_pack");
        if ("check".equals(r.e("action"))) {
            if (u.installs < Backend.setting("bonus_days_install")) return "INSTALLS";
            return u.videos < pack ? "YES" : "NO";
        }
        int gift = 0;
        if (u.videos < pack) {
            gift = Backend.price("video");
            u.credit(gift, "video");
        }
        u.videos++;
        return new JSONObject().put("Balance", u.balance).put("videos", u.videos).put("gift", gift).toString();
    }
}
