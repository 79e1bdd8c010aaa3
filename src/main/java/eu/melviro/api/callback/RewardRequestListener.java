package eu.melviro.api.callback;

/**
 * Callback for a reward request, passing an integer result or an error.
 */
public interface RewardRequestListener {
    void onRewardRequestCompleted(int res);
    void onRewardRequestError();
}
