package eu.melviro.api.callback;

import eu.melviro.model.ConfigModel;

/**
 * Callback interface for configuration fetch operations
 */
public interface ConfigListener extends CallbackListener {

    /**
     * Called when configuration is successfully fetched
     * @param model The loaded configuration model
     */
    void onConfigFetched(ConfigModel model);

    /**
     * Called when configuration fetch fails
     */
    void onConfigFetchFailed();
}
