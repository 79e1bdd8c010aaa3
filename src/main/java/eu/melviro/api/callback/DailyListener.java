/*
 * Callback for fetching the daily value: an integer result, or an error.
 */
package eu.melviro.api.callback;

public interface DailyListener {
    void onDailyFetched(int res);
    void onDailyFetchError();
}
