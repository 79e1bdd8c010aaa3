package eu.melviro.api.callback;

import eu.melviro.model.RankingsModel;

/**
 * Callback for loading rankings: a RankingsModel on success, otherwise an error.
 */
public interface RankingsListener {
    void onRankingsLoaded(RankingsModel model);
    void onRankingsFetchError();
}
