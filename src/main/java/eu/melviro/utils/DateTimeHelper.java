/*
 * Static formatter that turns a millisecond span into day, hour and minute words, choosing
 * Cyrillic or English unit words from the default locale's language.
 */
package eu.melviro.utils;

import java.util.Locale;

public final class DateTimeHelper {

    private DateTimeHelper() {
    }

    /**
     * Convert the time span to "11 days 13 hours 20 minutes"
     *
     * @param millis time to check
     * @return the converted date string
     */
    public static String getTimeForRankings(long millis) {
        long seconds = millis / 1000;

        long dayLong = seconds / 86400;
        long hourLong = seconds % 86400 / 3600;
        // Example: 90,061,000 ms gives 90,061 s, so 1 day with 3,661 s left, giving 1 hour, and
        // 1,501 minutes mod 60 gives 1, producing "1 days 1 hours 1 minutes".
        long minuteLong = seconds / 60 % 60;

        // Negative input makes each part zero or negative, so clamping yields "0 hours 0 minutes";
        // the day part is dropped whenever it is zero.
        if (dayLong < 0) dayLong = 0;
        if (hourLong < 0) hourLong = 0;
        if (minuteLong < 0) minuteLong = 0;

        String hourStr = hourLong + " ";
        String minuteStr = minuteLong + " ";

        String finalString;
        if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
            finalString = (dayLong > 0 ? dayLong + " дней" + " " : "")
                    + hourStr + "часов" + " " + minuteStr + "минут";
        } else
            finalString = (dayLong > 0 ? dayLong + " days" + " " : "")
                    + hourStr + "hours" + " " + minuteStr + "minutes";


        return finalString;
    }
}
