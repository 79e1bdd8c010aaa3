/*
 * Part of the backend stand-in (see Backend): the games. casino-server.example's casino.php plays
 * one slots spin: a random 3x5 grid of symbols 0..12 and the gift it pays on the played lines at the
 * line bet (the game's own pay table). backend.example's island_new.php keeps the Treasure Island
 * keys: get, open (a key for the prize the client found), gift (a key found) and buy. Balance and
 * keys change with each play.
 */
package backend;

import eu.melviro.Slots.LineChecker;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameRoutes {
    // the grid row each payline reads on reels 1..5, in the order lines are added
    private static final int[][] LINES = {{1, 1, 1, 1, 1}, {0, 0, 0, 0, 0}, {2, 2, 2, 2, 2}, {0, 1, 2, 1, 0}, {2, 1, 0, 1, 2}};
    private static final int WILD = LineChecker.WILD_PRIZE, TREASURE = LineChecker.TREASURE_PRIZE;

    static void register() {
        Backend.route("casino-server.example", "/v3/4.1/casino.php", GameRoutes::spin);
        Backend.route("backend.example", "/app3/4.1/island_new.php", GameRoutes::island);
    }

    private static Object spin(Backend.Request r) throws Exception {
        User u = r.user();
        int bet = r.i("bet"), lines = Math.min(r.i("lines"), 5);
        if (u == null || bet < 1 || lines < 1 || bet * lines > u.balance) return "";
        int[][] grid = new int[3][5];
        JSONArray list = new JSONArray();
        for (int[] row : grid) {
            JSONArray cells = new JSONArray();
            for (int j = 0; j < 5; j++) cells.put(row[j] = Backend.random.nextInt(13));
            list.put(cells);
        }
        int gift = 0;
        for (int l = 0; l < lines; l++) {
            int[] count = new int[13];
            for (int j = 0; j < 5; j++) count[grid[LINES[l][j]][j]]++;
            // a line pays its best symbol; wilds count as every other symbol on it but the treasure
            int best = 0;
            for (int s = 0; s < 13; s++) {
                int n = count[s] + (count[s] > 0 && s != WILD && s != TREASURE ? count[WILD] : 0);
                if (n > 0) best = Math.max(best, LineChecker.prices[s][n - 1]);
            }
            gift += best * bet;
        }
        u.credit(gift - bet * lines, "casino");
        if (u.spinsPreview > 0) u.spinsPreview--;
        return new JSONObject().put("list", list).put("gift", gift).put("spins_preview", u.spinsPreview).toString();
    }

    private static Object island(Backend.Request r) throws Exception {
        User u = r.user();
        if (u == null) return "";
        int what = r.i("what"), cost = Backend.price("key_cost");
        switch (r.e("action")) {
            case "get":
                return String.valueOf(u.keys);
            case "gift":
                // a box that held a key: the key it was opened with is not taken, one more is given
                return String.valueOf(++u.keys);
            case "open":
                if (u.keys < 1) return "";
                u.keys--;
                if (u.keysPreview > 0) u.keysPreview--;
                if (what != 0) u.credit(what, "Treasure Island");
                break;
            case "buy":
                // what is the price of the keys bought
                if (what < cost || what > u.balance) return "";
                u.keys += what / cost;
                u.credit(-(what / cost * cost), "bought keys");
                break;
            default:
                return "";
        }
        return new JSONObject().put("keys_preview", u.keysPreview).put("num_keys", u.keys).put("Balance", u.balance).toString();
    }
}
