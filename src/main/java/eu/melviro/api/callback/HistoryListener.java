package eu.melviro.api.callback;

import eu.melviro.model.HistoryModel;

/**
 * Callback for loading history: a HistoryModel on success, otherwise an error.
 */
public interface HistoryListener {
    void onHistoryFetched(HistoryModel model);
    void onHistoryFetchError();
}
