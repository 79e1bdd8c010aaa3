/*
 * Scores one payline of five 0-based symbols (0-12). checkLine counts each symbol and adds the
 * wild count to every other present symbol except TREASURE_PRIZE. It then builds a Variant per
 * present symbol and returns the highest-paying one, or null if none pays.
 */
package eu.melviro.Slots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class LineChecker {
    public static int TEN_PRIZE = 0,
            Q_PRIZE = 1,
            PIK_PRIZE = 2,
            K_PRIZE = 3,
            A_PRIZE = 4,
            TREASURE_PRIZE = 5,
            KING_PRIZE = 6,
            EMERALD_PRIZE = 7,
            LUCK_PRIZE = 8,
            WILD_PRIZE = 9,
            SEVEN_PRIZE = 10,
            J_PRIZE = 11,
            NINE_PRIZE = 12;

    /**
     * The row is the symbol and the column is count-1: three of SEVEN_PRIZE pay prices[10][2] =
     * 50, and a single symbol pays 0 in every row.
     */
    public static int[][] prices = new int[][]{
            {0, 0, 2, 5, 25},
            {0, 0, 2, 10, 30},
            {0, 0, 4, 20, 75},
            {0, 0, 3, 15, 50},
            {0, 0, 3, 15, 50},
            {0, 0, 3, 10, 100},
            {0, 3, 25, 50, 125},
            {0, 2, 10, 25, 75},
            {0, 0, 4, 20, 75},
            {0, 10, 50, 200, 500},
            {0, 5, 50, 75, 150},
            {0, 0, 2, 10, 30},
            {0, 0, 2, 5, 25},
    };

    public static class Variant {
        int count, what, multiplicator;

        public Variant(int count, int what) {
            this.count = count;
            this.what = what;
            multiplicator = prices[what][count - 1];
        }
    }

    /**
     * Replaced on each call, so it holds the counts of the last line checked.
     */
    public static int[] counter;

    public static Variant checkLine(int... stats) {
        counter = new int[13];
        ArrayList<Integer> line = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            line.add(stats[i]);
        }
        for (int symbol : line) {
            counter[symbol]++;
        }
        // Example: 6, 9, 6, 3, 2 gives KING_PRIZE a count of 3, which pays prices[6][2] = 25. A
        // count never exceeds 5, because a wild adds only to other symbols.
        if (counter[WILD_PRIZE] > 0) {
            for (int i = 0; i < 13; i++) {
                if ((counter[i] > 0) && i != WILD_PRIZE && i != TREASURE_PRIZE) {
                    counter[i] += counter[WILD_PRIZE];
                }
            }
        }
        ArrayList<Variant> variants = new ArrayList<>();
        for (int i = 0; i < counter.length; i++) {
            if (counter[i] > 0) {
                variants.add(new Variant(counter[i], i));
            }
        }
        // Sorted by payout, highest first; Collections.sort is stable, so on a tie the lower
        // symbol index wins.
        Collections.sort(variants, new Comparator<Variant>() {
            @Override
            public int compare(Variant first, Variant second) {
                return (first.multiplicator > second.multiplicator) ? -1 : (first.multiplicator < second.multiplicator) ? 1 : 0; // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
            }
        });
        return ((variants.size() > 0) && (variants.get(0).multiplicator > 0)) ? variants.get(0) : null;
    }
}
