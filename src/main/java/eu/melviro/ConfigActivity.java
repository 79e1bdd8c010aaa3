/*
 * Configuration step run when a GWidget is placed, allowing only one such widget on the home
 * screen. It starts with a cancelled result and resets the "changed" preference to false. It then
 * counts the provider's widget ids: with exactly one it pushes the widget layout and returns
 * RESULT_OK with the id; otherwise it deletes the new id and shows a toast. It finishes in both
 * cases.
 */
package eu.melviro;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

public class ConfigActivity extends Activity{
    public static final String WIDGET_PREF = "widget_pref";
    /**
     * Stays 0 when the launching intent has no extras.
     */
    int mAppWidgetId = 0;
    private static final String TAG = "GWIDGET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "---MYAPPWIDGET---");
        // Set first so that any exit that does not reach RESULT_OK leaves the host treating the
        // placement as cancelled.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
        Log.d(TAG, "SET FIRST!");
        // commit writes the flag synchronously before the widget is set up.
        sPref.edit().putBoolean("changed", false).commit();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName componentName = new ComponentName(getApplicationContext(), GWidget.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        Log.d(TAG, "---INSTALLED WIDGETS---" + appWidgetIds.length);

        // The count includes the widget being configured, so 1 means it is the only one.
        if(appWidgetIds.length == 1){
            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget);
            appWidgetManager.updateAppWidget(mAppWidgetId, views);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
        }else{

            AppWidgetHost appWidgetHost = new AppWidgetHost(getApplicationContext(), 22);
            // The widget being placed is the one to drop, not one already on the home screen.
            appWidgetHost.deleteAppWidgetId(mAppWidgetId);
            Toast.makeText(ConfigActivity.this, "Widget Already in Home Screen", Toast.LENGTH_SHORT).show();
        }
        // Finishing returns the chosen result to the widget host.
        finish();
    }

}
