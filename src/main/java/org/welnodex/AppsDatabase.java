/*
 * An SQLite store used through static methods. db opens one helper per application context and
 * returns its writable database. insert, deletePromotedOffer and getPromotedOffers map
 * PromotedOffer to and from the columns of promoted_offers. savePendingApp and getPendingApps
 * store each PendingApp as Gson JSON keyed by id. Every operation is static synchronized, like db,
 * so all of them share the class lock and run one at a time.
 */
package org.welnodex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed offers waiting to be submitted, and the pending apps the server tracks. Pending apps
 * are kept as their JSON, the form they come from the server in. Called from several threads.
 */
class AppsDatabase extends SQLiteOpenHelper {

    /**
     * This is replaced whenever db is given a different application context.
     */
    private static AppsDatabase instance;
    /**
     * One Gson instance is shared by all calls; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    private final Context context;

    private AppsDatabase(Context context) {
        super(context, "welnodex_apps.db", null, 1);
        this.context = context;
    }

    // one per application object
    private static synchronized SQLiteDatabase db(Context context) {
        // The check compares by identity with the application context, so every activity of one
        // app shares the helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppsDatabase(context.getApplicationContext());
        }
        // getWritableDatabase creates the file and runs onCreate on first use, and the helper then
        // reuses its open database on later calls.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables use id TEXT PRIMARY KEY, and the CONFLICT_REPLACE inserts below rely on that
        // key to overwrite rows. usage_type and install_type hold enum names, and the timestamps
        // are INTEGER columns.
        db.execSQL("CREATE TABLE promoted_offers (id TEXT PRIMARY KEY, title TEXT, packagename TEXT, "
                + "reward_text TEXT, reward_detail TEXT, usage_type TEXT, install_type TEXT, click_timestamp INTEGER, "
                + "install_timestamp INTEGER, expiration_timestamp INTEGER, date TEXT, authorization TEXT)");
        db.execSQL("CREATE TABLE pending_apps (id TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static synchronized void insert(Context context, PromotedOffer offer) {
        ContentValues values = new ContentValues();
        values.put("id", offer.getId());
        values.put("title", offer.getTitle());
        values.put("packagename", offer.getPackageName());
        values.put("reward_text", offer.getRewardText());
        values.put("reward_detail", offer.getDescription());
        // Enums are stored by name() so that getPromotedOffers can turn them back with valueOf. A
        // null enum stays a null column.
        values.put("usage_type", offer.getUsageType() != null ? offer.getUsageType().name() : null);
        values.put("install_type", offer.getInstallType() != null ? offer.getInstallType().name() : null);
        values.put("click_timestamp", offer.getClickTimestamp());
        values.put("install_timestamp", offer.getInstallTimestamp());
        values.put("expiration_timestamp", offer.getExpirationTimestamp());
        values.put("date", offer.getDate());
        values.put("authorization", offer.getAuthorization());
        // Inserting an offer whose id is already stored replaces the whole row, so the latest copy
        // wins and no duplicates appear.
        db(context).insertWithOnConflict("promoted_offers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static synchronized void deletePromotedOffer(Context context, PromotedOffer offer) {
        // Rows are matched by id alone.
        db(context).delete("promoted_offers", "id = ?", new String[]{offer.getId()});
    }

    static synchronized List<PromotedOffer> getPromotedOffers(Context context) {
        List<PromotedOffer> offers = new ArrayList<>();
        // Rows come back sorted by install_timestamp ascending. For example, offers installed at
        // 1000 and at 500 come back with the 500 one first.
        Cursor cursor = db(context).query("promoted_offers", null, null, null, null, null, "install_timestamp");
        try {
            while (cursor.moveToNext()) {
                // The enum columns are read as strings first, so that null stays null instead of
                // reaching valueOf.
                String usageType = cursor.getString(cursor.getColumnIndex("usage_type"));
                String installType = cursor.getString(cursor.getColumnIndex("install_type"));
                // install_type is read back as a RankType, and usage_type as a UsageType. A stored
                // name with no matching constant makes valueOf throw IllegalArgumentException.
                offers.add(new PromotedOffer(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("packagename")),
                        cursor.getString(cursor.getColumnIndex("reward_text")),
                        cursor.getString(cursor.getColumnIndex("reward_detail")),
                        usageType != null ? UsageType.valueOf(usageType) : null,
                        installType != null ? RankType.valueOf(installType) : null,
                        cursor.getLong(cursor.getColumnIndex("click_timestamp")),
                        cursor.getLong(cursor.getColumnIndex("install_timestamp")),
                        cursor.getLong(cursor.getColumnIndex("expiration_timestamp")),
                        cursor.getString(cursor.getColumnIndex("date")),
                        cursor.getString(cursor.getColumnIndex("authorization"))));
            }
        } finally {
            // finally closes the cursor even when valueOf or a constructor throws.
            cursor.close();
        }
        return offers;
    }

    static synchronized void savePendingApp(Context context, PendingApp pendingApp) {
        ContentValues values = new ContentValues();
        values.put("id", pendingApp.getId());
        // Only id is a column of its own; the rest of the PendingApp lives in the JSON text.
        values.put("json", gson.toJson(pendingApp));
        db(context).insertWithOnConflict("pending_apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static synchronized List<PendingApp> getPendingApps(Context context) {
        List<PendingApp> pendingApps = new ArrayList<>();
        // Only the json column is selected, which is why index 0 is read below. No ORDER BY is
        // given, so the row order is not defined.
        Cursor cursor = db(context).query("pending_apps", new String[]{"json"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // A row whose JSON does not parse makes gson throw, and the finally block still
                // closes the cursor.
                pendingApps.add(gson.fromJson(cursor.getString(0), PendingApp.class));
            }
        } finally {
            cursor.close();
        }
        return pendingApps;
    }
}
