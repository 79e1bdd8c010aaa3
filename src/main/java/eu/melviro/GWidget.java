/*
 * Keeps a home-screen widget in step with the signed-in user: nickname, balance, message and offer
 * counts, click targets, and a progress bar for the time since the last daily reward. onReceive
 * handles every broadcast to the provider, including the sync button's own update intent. When
 * offline it redraws only the progress bar from the stored last-daily time; when online it runs
 * sync with the stored user, or clears to the sign-in state if there is none. sync chains a config
 * fetch, then a user fetch, then setInfo and setProgress. All helpers act on the single id from
 * getWidgetId, and clear, noInet and setInfo replace the whole widget, so any partial update meant
 * to survive must come after them.
 */
package eu.melviro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import eu.melviro.api.BaseAsyncInteractor;
import eu.melviro.api.ConfigInteractor;
import eu.melviro.api.WelnoDexInteractor;
import eu.melviro.api.UserInteractor;
import eu.melviro.api.callback.ConfigListener;
import eu.melviro.api.callback.UserListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;
import eu.melviro.utils.SharedPrefs;

public class GWidget extends AppWidgetProvider {

    final static String LOG_TAG = "myLogs";

    public static final int REQUEST_CREATE_APPWIDGET = 10;
    public static final int NO_ACTION = 0;
    public static final int REQUEST_PICK_WIDGET = 9;
    /**
     * The four click codes below serve both as the "action" extra passed to LoginActivity and as
     * PendingIntent request codes. Those intents differ only in that extra, which intent matching
     * ignores, so the distinct request codes are what stop one click target's PendingIntent from
     * cancelling another's under FLAG_CANCEL_CURRENT.
     */
    public static final int SIGN_IN = 220;
    public static final int SHOW_OFFERS = 222;
    public static final int SHOW_MSGS = 223;
    public static final int GET_GIFT = 224;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(LOG_TAG, "onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to onUpdate, onDeleted and the others; the
        // refresh below then runs for any broadcast, whatever its action.
        super.onReceive(context, intent);
        Log.d(LOG_TAG, "onReceive " + GWidget.getWidgetId(context));
        Log.d("GWIDGET", "RECEIVE!");
        if(isNetworkAvailable(context) == false){
            Log.d("GWIDGET", "NET NOT AVAILABLE");
            long lastDailyTime = SharedPrefs.getLastDaily(context);
            // The last-daily time is kept in seconds, so current millis are cut to seconds before
            // subtracting. 100 times the elapsed seconds, divided by the 86400 seconds in a day,
            // gives the percent, computed in long before the cast. Example: 43200 s elapsed gives
            // 4320000 / 86400 = 50.
            int percent = (int)((100 * ((System.currentTimeMillis()/1000) - lastDailyTime)) / 86400);
            // Above a day the bar caps at 100. At 0 or below (no elapsed time, or a stored time
            // ahead of the clock) the widget is left untouched, whereas sync draws such cases as
            // 0.
            if (percent > 100) percent = 100;
            else if (percent <= 0) return;

            setProgress(context, percent);
        }
        else {
            // A missing stored user means signed out, so clear draws the sign-in state; otherwise
            // a fresh fetch runs.
            UserModel userModel = SharedPrefs.getStoredModel(context);
            // The application context is passed on because sync hands it to interactor callbacks
            // that may run after onReceive returns.
            if (userModel != null)
                sync(context.getApplicationContext(), userModel);
            else
                clear(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Log.d(LOG_TAG, "onDisabled");
    }

    /**
     * Shows the sync spinner and hides the sync button. This and the other helpers that set only a
     * part of the widget (spinner, progress, counts) send a partial update, which merges with what
     * is shown; clear, noInet and setInfo send the whole state.
     */
    private static void displayProgress(Context context) {
        int widgetID = GWidget.getWidgetId(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        remoteViews.setViewVisibility(R.id.pSync, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.sync, View.GONE);
        appWidgetManager.partiallyUpdateAppWidget(widgetID, remoteViews);
    }

    /**
     * Undoes displayProgress with a partial update, leaving texts and click targets as they are.
     * The success callback in sync calls it too, not only the failure ones.
     */
    private static void hideProgress(Context context) {
        int widgetID = GWidget.getWidgetId(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        remoteViews.setViewVisibility(R.id.pSync, View.GONE);
        remoteViews.setViewVisibility(R.id.sync, View.VISIBLE);
        appWidgetManager.partiallyUpdateAppWidget(widgetID, remoteViews);
    }

    /**
     * Fetches the config, then the user with that config, then fills the widget and progress bar
     * and loads the app ranking. Without a placed widget only the spinner update is attempted.
     * Without a network the offline layout is drawn instead. Both failure callbacks hide the
     * spinner and show the sync button again, so the user can retry.
     */
    public static void sync(final Context context, UserModel userModel) {

        // The spinner is shown before the widget check; noInet later hides it again by redrawing
        // the whole widget with pSync gone.
        displayProgress(context);
        Log.d("GWIDGET", "SYNC!");
        final int widgetID = GWidget.getWidgetId(context);
        // An id of 0 means no instance is placed; see getWidgetId.
        if (widgetID != 0) {

            Log.d("GWIDGET", "IS NET = " + GWidget.isNetworkAvailable(context));

            if (!isNetworkAvailable(context))
                noInet(context);
            else {
                // The config is fetched first because the user request needs the fetched
                // ConfigModel.
                final ConfigInteractor configInteractor = new ConfigInteractor(context);
                configInteractor.load(new ConfigListener() {
                                          @Override
                                          public void onConfigFetched(final ConfigModel configModel) {
                                              UserInteractor userInteractor = new UserInteractor(context);
                                              // The stored userModel and the config are handed to
                                              // the request. The callback's own userModel
                                              // parameter shadows it and holds the freshly fetched
                                              // user.
                                              userInteractor.load(new UserListener() {
                                                                      @Override
                                                                      public void onUserFetched(UserModel userModel) {
                                                                          hideProgress(context);
                                                                          // setInfo is a full update, so setProgress must run
                                                                          // after it; in the reverse order the full update
                                                                          // would reset the bar to the layout's state.
                                                                          setInfo(context, userModel.getNickname(), userModel.getBalance(), userModel.getNew_msgs());
                                                                          Log.d("GWIDGET", "SYNC DAILY = " + userModel.getLastDaily() + " CURRENT TIME = " + System.currentTimeMillis() / 1000);
                                                                          // Same percent formula as in onReceive, but using
                                                                          // the fetched last-daily time and clamped to 0..100.
                                                                          // Example: 90000 s elapsed gives 9000000 / 86400 =
                                                                          // 104, shown as 100; a negative result shows 0.
                                                                          int percent = (int)((100 * ((System.currentTimeMillis()/1000) - userModel.getLastDaily())) / 86400);
                                                                          if (percent > 100) percent = 100;
                                                                          else if(percent < 0) percent = 0;

                                                                          setProgress(context, percent);

                                                                          WelnoDexInteractor.loadWelnoDex(context);
                                                                      }

                                                                      @Override
                                                                      public void onUserFetchFailed() {
                                                                          hideProgress(context);
                                                                      }
                                                                  }, userModel,
                                                      configModel);
                                          }

                                          @Override
                                          public void onConfigFetchFailed() {
                                              hideProgress(context);
                                          }
                                      }, new BaseAsyncInteractor.ParamsBuilder(context)
                );
            }
        }
    }

    /**
     * Draws the signed-out state: a no-info nickname, hidden balance, money and sync views, zero
     * counts, and no clicks on offers, messages or progress. The nickname and icon open
     * LoginActivity with SIGN_IN. Does nothing when no widget is placed.
     */
    public static void clear(Context context) {
        Log.d("GWIDGET", "CLEARING...");
        int widgetID = GWidget.getWidgetId(context);
        if (widgetID != 0) {
            try {
                Log.d("CRASHFIX", "CLEARING...");
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget);
                remoteViews.setTextViewText(R.id.nickname, context.getString(R.string.no_info));
                remoteViews.setTextViewText(R.id.balance, " ");
                remoteViews.setTextViewText(R.id.offers_count, "0");
                remoteViews.setTextViewText(R.id.msg_count, "0");
                remoteViews.setViewVisibility(R.id.money, View.GONE);
                remoteViews.setViewVisibility(R.id.sync, View.GONE);
                remoteViews.setViewVisibility(R.id.balance, View.GONE);
                // The 50 set here is overwritten by the partial setProgress(0) that follows the
                // full update.
                remoteViews.setProgressBar(R.id.progressBar, 100, 50, false);
                remoteViews.setOnClickPendingIntent(R.id.offers, null);
                remoteViews.setOnClickPendingIntent(R.id.msgs, null);

                Intent iconClickIntent = new Intent(context, LoginActivity.class);
                iconClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                iconClickIntent.putExtra("action", SIGN_IN);
                // Using SIGN_IN as the request code with FLAG_CANCEL_CURRENT cancels any earlier
                // sign-in PendingIntent, including the one setInfo installs for the icon; the
                // update below then installs the new one.
                PendingIntent pIconClickIntent = PendingIntent.getActivity(context, SIGN_IN ,
                        iconClickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.nickname, pIconClickIntent);
                remoteViews.setOnClickPendingIntent(R.id.icon, pIconClickIntent);
                remoteViews.setOnClickPendingIntent(R.id.progressBar, null);
                remoteViews.setViewVisibility(R.id.pSync, View.GONE);

                appWidgetManager.updateAppWidget(widgetID, remoteViews);
                setProgress(context, 0);
                Log.d("GWIDGET", "CLEAR COMPLETED");
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.d("GWIDGET", "CLEAR ERROR = " + e.getMessage());
            }
        }
    }

    /**
     * Draws the offline state. It matches clear except for a no-connection nickname and a retry in
     * place of sign-in: tapping the nickname sends this provider an update broadcast, which
     * reaches onReceive and tries again.
     */
    public static void noInet(Context context) {
        Log.d("GWIDGET", "NO INET!");
        int widgetID = GWidget.getWidgetId(context);
        if (widgetID != 0) {
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget);
                remoteViews.setTextViewText(R.id.nickname, context.getString(R.string.no_connection));
                remoteViews.setTextViewText(R.id.balance, " ");
                remoteViews.setTextViewText(R.id.offers_count, "0");
                remoteViews.setTextViewText(R.id.msg_count, "0");
                remoteViews.setViewVisibility(R.id.money, View.GONE);
                remoteViews.setViewVisibility(R.id.sync, View.GONE);
                remoteViews.setViewVisibility(R.id.balance, View.GONE);
                remoteViews.setProgressBar(R.id.progressBar, 100, 50, false);
                remoteViews.setOnClickPendingIntent(R.id.offers, null);
                remoteViews.setOnClickPendingIntent(R.id.msgs, null);


                Intent updateClickIntent = new Intent(context, GWidget.class);
                updateClickIntent.putExtra("isButton", true);
                updateClickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // The request code is the widget id with FLAG_UPDATE_CURRENT, the same code and
                // intent setInfo uses for the sync button. Both therefore share one PendingIntent
                // whose extras are refreshed.
                PendingIntent pUpdateClickIntent = PendingIntent.getBroadcast(context, widgetID ,
                        updateClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The sync button is gone in this state, so the nickname is the only working retry
                // target.
                remoteViews.setOnClickPendingIntent(R.id.sync, pUpdateClickIntent);

                remoteViews.setOnClickPendingIntent(R.id.nickname, pUpdateClickIntent);
                remoteViews.setOnClickPendingIntent(R.id.progressBar, null);
                remoteViews.setViewVisibility(R.id.pSync, View.GONE);

                appWidgetManager.updateAppWidget(widgetID, remoteViews);
                setProgress(context, 0);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the offer count text, through a partial update. setInfo does not set this
     * count, so after its full update the count shows the layout's text until this runs again.
     */
    public static void setOffers(Context context, int offers_count) {
        int widgetID = GWidget.getWidgetId(context);
        if (widgetID != 0) {
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget);

                remoteViews.setTextViewText(R.id.offers_count, String.valueOf(offers_count));
                appWidgetManager.partiallyUpdateAppWidget(widgetID, remoteViews);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same formula as the offline branch of onReceive, read from stored preferences. Example:
     * 21600 s since the last daily gives 2160000 / 86400 = 25.
     */
    public static void updateProgress(Context context) {
        long lastDailyTime = SharedPrefs.getLastDaily(context);
        int percent = (int)((100 * ((System.currentTimeMillis()/1000) - lastDailyTime)) / 86400);
        setProgress(context, percent);
    }

    /**
     * Sets only the bar, as a determinate value out of 100, through a partial update so the rest
     * of the widget stays.
     */
    private static void setProgress(Context context, int progress) {
        Log.d("GWIDGET", "TRYING TO SET PROGRESS " + progress);
        int widgetID = GWidget.getWidgetId(context);
        if (widgetID != 0) {
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget);
                Log.d("GWIDGET", "SETTING PROGRESS");
                remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
                appWidgetManager.partiallyUpdateAppWidget(widgetID, remoteViews);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the message count text, through a partial update; setInfo also writes this
     * count in its full update.
     */
    public static void setMessages(Context context, int msg_count) {
        int widgetID = GWidget.getWidgetId(context);
        if (widgetID != 0) {
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget);

                remoteViews.setTextViewText(R.id.msg_count, String.valueOf(msg_count));
                appWidgetManager.partiallyUpdateAppWidget(widgetID, remoteViews);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first of this provider's placed ids, so with several instances only that one is
     * ever updated. 0 is AppWidgetManager.INVALID_APPWIDGET_ID and stands for none placed; most
     * callers skip their work on it.
     */
    public static int getWidgetId(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, GWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length > 0)
            return appWidgetIds[0];
        return 0;
    }

    /**
     * Draws the signed-in state as a full update: nickname, balance and message count, plus click
     * targets for offers, messages, the icon (sign-in), the progress bar (gift) and sync, with the
     * nickname's click removed. Nothing happens without a placed widget.
     */
    public static void setInfo(Context context, String nick, int balance, int msg_count) {
        try{
            Log.d("CRASHFIX", "G0");
            int widgetID = GWidget.getWidgetId(context);
            Log.d("CRASHFIX", "G0.5");
            if (widgetID != 0) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget);
                remoteViews.setTextViewText(R.id.nickname, nick);
                remoteViews.setTextViewText(R.id.balance, String.valueOf(balance));
                remoteViews.setTextViewText(R.id.msg_count, String.valueOf(msg_count));
                Log.d("CRASHFIX", "G1");
                Intent offersClickIntent = new Intent(context, LoginActivity.class);
                offersClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                offersClickIntent.putExtra("action", SHOW_OFFERS);
                // Each LoginActivity target gets its own request code, for the reason given at
                // SIGN_IN; FLAG_CANCEL_CURRENT replaces the previous PendingIntent on each redraw.
                PendingIntent pOffersClickIntent = PendingIntent.getActivity(context, SHOW_OFFERS,
                        offersClickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.offers, pOffersClickIntent);
                Log.d("CRASHFIX", "G2");
                Intent msgsClickIntent = new Intent(context, LoginActivity.class);
                msgsClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                msgsClickIntent.putExtra("action", SHOW_MSGS);

                PendingIntent pMsgsClickIntent = PendingIntent.getActivity(context, SHOW_MSGS,
                        msgsClickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.msgs, pMsgsClickIntent);
                Log.d("CRASHFIX", "G3");
                Intent iconClickIntent = new Intent(context, LoginActivity.class);
                iconClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                iconClickIntent.putExtra("action", SIGN_IN);
                PendingIntent pIconClickIntent = PendingIntent.getActivity(context, SIGN_IN ,
                        iconClickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.icon, pIconClickIntent);
                Log.d("CRASHFIX", "G4");
                Intent progressClickIntent = new Intent(context, LoginActivity.class);
                progressClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                progressClickIntent.putExtra("action", GET_GIFT);
                PendingIntent pProgressClickIntent = PendingIntent.getActivity(context, GET_GIFT ,
                        progressClickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.progressBar, pProgressClickIntent);

                Intent syncClickIntent = new Intent(context, GWidget.class);
                syncClickIntent.putExtra("isButton", true);
                syncClickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                PendingIntent pSyncClickIntent = PendingIntent.getBroadcast(context, widgetID ,
                        syncClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.sync, pSyncClickIntent);
                Log.d("CRASHFIX", "G5");
                // Once signed in, the nickname no longer retries or signs in; the sign-in tap
                // stays on the icon only.
                remoteViews.setOnClickPendingIntent(R.id.nickname, null);
                Log.d("CRASHFIX", "G6");
                // Hiding pSync and showing money, sync and balance undoes what clear and noInet
                // hid.
                remoteViews.setViewVisibility(R.id.pSync, View.GONE);
                remoteViews.setViewVisibility(R.id.money, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.sync, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.balance, View.VISIBLE);
                Log.d("GWIDGET", "YES!");
                Log.d("CRASHFIX", "G7");
                AppWidgetManager.getInstance(context).updateAppWidget(widgetID, remoteViews);
                Log.d("CRASHFIX", "G8");
                SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
                // A "changed" flag is written to the default preferences with commit, which writes
                // synchronously. It is reached only after the widget update succeeds.
                sPref.edit().putBoolean("changed", true).commit();
            }
        }
        catch (Exception e){
            Log.d("CRASHFIX", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports true whenever an active network exists; whether it is connected is not checked.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
