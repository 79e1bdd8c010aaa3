/*
 * Callback for a wheel result, passing an integer result or a fetch error.
 */
package eu.melviro.api.callback;

public interface WheelListener {
    void onWheelResultFetched(int res);
    void onWheelFetchError();
}
