/*
 * Callback for confirming a wheel spin, passing an integer result or an error.
 */
package eu.melviro.api.callback;

public interface ConfirmWheelListener {
    void onWheelConfirmed(int res);
    void onWheelError();
}
