/*
 * Callback for a games check: delivers a CheckGamesModel or reports failure.
 */
package eu.melviro.api.callback;

import eu.melviro.model.CheckGamesModel;

public interface CheckGamesListener {
    void onCheckGamesFetched(CheckGamesModel model);
    void onCheckGamesFailed();
}
