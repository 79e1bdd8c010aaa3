package eu.melviro.api.callback;

/**
 * Callback for a share action, passing an integer result or an error.
 */
public interface ShareListener {
    void onShareCompleted(int res);
    void onShareError();
}
