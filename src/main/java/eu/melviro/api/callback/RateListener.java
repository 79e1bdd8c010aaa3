package eu.melviro.api.callback;

/**
 * Callback with no payload that reports whether a rate action succeeded.
 */
public interface RateListener {
    void onRateSuccess();
    void onRateError();
}
