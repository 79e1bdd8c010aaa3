/*
 * Read access to the ranking lists, prize lists and timing values for the daily, weekly and
 * monthly tabs. RankingsActivity answers it from its config and rankings models.
 */
package eu.melviro.rankings;

import java.util.List;

public interface RankingsDataProvider {
    List<String> getDailyPrizes();
    List<String> getWeeklyPrizes();
    List<String> getMonthlyPrizes();
    List<RankingItem> getDaily();
    List<RankingItem> getWeekly();
    List<RankingItem> getMontly();
    long getLastDay();
    long getLastWeek();
    long getLastMonth();
    long getDayInterval();
    long getWeekInterval();
    long getMonthInterval();
    long getDayUpdate();
    long getWeekUpdate();
    long getMonthUpdate();
}
