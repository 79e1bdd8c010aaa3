/*
 * Part of the backend stand-in (see Backend): the Adscend offer feed at the config's adscend_new
 * link, the example links of the Instagram and YouTube screens, and the user's post links sent
 * from them (a post link the server accepts puts the offer into review, "Pending").
 */
package backend;

import backend.Backend.Request;

final class DialogsRoutes {

    private static final String B = "backend.example";

    static void register() {
        Backend.route(B, "/app3/4.2/adscend.php", r -> r.p("gcashid") == null ? null : Backend.data("adscend.json"));
        Backend.route(B, "/api3/4.1/social_links.php", r -> Backend.data("social.json"));
        Backend.route(B, "/api3/4.1/social.php", DialogsRoutes::social);
    }

    private static String social(Request r) {
        User u = r.user();
        String link = r.e("link");
        if (u == null || link == null) return "NO";
        if ("instagram".equals(r.e("action")) && link.matches("https?://(www\\.)?instagram\\.com/p/[\\w-]+/?")) {
            u.instagramStatus = "Pending";
            return "YES";
        }
        if ("youtube".equals(r.e("action")) && link.matches("https?://(www\\.youtube\\.com/watch\\?v=|youtu\\.be/)[\\w-]+")) {
            u.youtubeStatus = "Pending";
            return "YES";
        }
        return "NO";
    }
}
