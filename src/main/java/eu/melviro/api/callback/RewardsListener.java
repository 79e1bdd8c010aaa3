package eu.melviro.api.callback;

import eu.melviro.fragments.RewardsFragment;

import java.util.List;

/**
 * Callback delivering RewardsFragment.Currency entries when the reward list loads, otherwise a
 * failure.
 */
public interface RewardsListener {
    void rewardListFetched(List<RewardsFragment.Currency> data);
    void rewardListFetchFailed();
}
