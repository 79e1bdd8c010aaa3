package eu.melviro.api.callback;

/**
 * A failed check carries no banned flag, so it gives no verdict either way.
 */
public interface BannedListener {

    /**
     * Called when ban check is completed successfully
     * @param banned Indicates whether user is banned
     * @param message Message returned with the check result
     */
    void onBannedCheckCompleted(boolean banned, String message);

    /**
     * Called when ban check fails
     */
    void onBannedCheckFailed();
}
