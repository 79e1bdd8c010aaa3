/*
 * Exposes the loaded history as three lists (all entries, rewards and offers), plus a map of
 * reward entries keyed by a Long.
 */
package eu.melviro.history;

import eu.melviro.holders.HistoryHolder;
import eu.melviro.holders.RewardHistoryHolder;

import java.util.List;
import java.util.Map;

/**
 * HistoryDataProvider
 * Provides the loaded history data
 */
public interface HistoryDataProvider {
    List<HistoryHolder> getAllHistory();

    List<RewardHistoryHolder> getRewards();

    Map<Long, RewardHistoryHolder> getMap();

    List<HistoryHolder> getOffers();
}
