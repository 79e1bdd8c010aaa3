/*
 * Bundles history for display: a full entry list, an offers list, a reward list and a map of
 * rewards keyed by a Long. The constructor keeps the given references without copying, so later
 * changes to those collections show through the getters. Offers can be set only in the
 * constructor, since it has no setter.
 */
package eu.melviro.model;

import eu.melviro.holders.HistoryHolder;
import eu.melviro.holders.RewardHistoryHolder;

import java.util.List;
import java.util.Map;

public class HistoryModel {
   private List<HistoryHolder> historyHolder;
   private List<HistoryHolder> offers;
   private List<RewardHistoryHolder> rewards;
   private Map<Long, RewardHistoryHolder> map;

   public HistoryModel(List<HistoryHolder> historyHolder, List<HistoryHolder> offers, List<RewardHistoryHolder> rewards, Map<Long, RewardHistoryHolder> map) {
      this.historyHolder = historyHolder;
      this.offers = offers;
      this.rewards = rewards;
      this.map = map;
   }

   public List<HistoryHolder> getOffers() {
      return offers;
   }

   /**
    * Returns the list passed as historyHolder.
    */
   public List<HistoryHolder> getAll() {
      return historyHolder;
   }

   public void setHistoryHolder(List<HistoryHolder> historyHolder) {
      this.historyHolder = historyHolder;
   }

   public List<RewardHistoryHolder> getRewards() {
      return rewards;
   }

   public void setRewards(List<RewardHistoryHolder> rewards) {
      this.rewards = rewards;
   }

   public Map<Long, RewardHistoryHolder> getMap() {
      return map;
   }

   public void setMap(Map<Long, RewardHistoryHolder> map) {
      this.map = map;
   }
}
