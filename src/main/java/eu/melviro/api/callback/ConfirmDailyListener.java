/*
 * Callback for confirming the daily item, passing an integer result or an error.
 */
package eu.melviro.api.callback;

public interface ConfirmDailyListener {
    void onDailyConfirmed(int res);
    void onDailyConfirmError();
}
