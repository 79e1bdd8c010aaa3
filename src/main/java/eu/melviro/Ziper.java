/*
 * Rewrites a string by replacing fixed two-digit pairs with letters in a set order. Each replace
 * works on the output of the one before it, so earlier rules consume digits first. An empty string
 * comes back unchanged, and a null one throws at the first contains call.
 */
package eu.melviro;

public abstract class Ziper {

    public static String makeZIP(String text) {
        String ZIP = text;

        // String.replace works left to right without overlap, e.g. "000" becomes "a0".
        if (ZIP.contains("00")) ZIP = ZIP.replace("00", "a");
        if (ZIP.contains("11")) ZIP = ZIP.replace("11", "b");
        if (ZIP.contains("22")) ZIP = ZIP.replace("22", "c");
        if (ZIP.contains("33")) ZIP = ZIP.replace("33", "d");
        if (ZIP.contains("44")) ZIP = ZIP.replace("44", "e");
        if (ZIP.contains("55")) ZIP = ZIP.replace("55", "f");
        if (ZIP.contains("66")) ZIP = ZIP.replace("66", "g");
        if (ZIP.contains("77")) ZIP = ZIP.replace("77", "h");
        if (ZIP.contains("88")) ZIP = ZIP.replace("88", "k");
        if (ZIP.contains("99")) ZIP = ZIP.replace("99", "l");

        // Pairs already replaced above are gone, e.g. "100" became "1a", so "10" does not match
        // it, while "105" becomes "m5".
        if (ZIP.contains("10")) ZIP = ZIP.replace("10", "m");
        if (ZIP.contains("20")) ZIP = ZIP.replace("20", "n");
        if (ZIP.contains("30")) ZIP = ZIP.replace("30", "o");
        if (ZIP.contains("40")) ZIP = ZIP.replace("40", "p");
        if (ZIP.contains("50")) ZIP = ZIP.replace("50", "q");
        if (ZIP.contains("60")) ZIP = ZIP.replace("60", "r");
        if (ZIP.contains("70")) ZIP = ZIP.replace("70", "s");
        if (ZIP.contains("80")) ZIP = ZIP.replace("80", "t");
        if (ZIP.contains("90")) ZIP = ZIP.replace("90", "u");

        // Earlier rules still win, e.g. "150" became "1q" at the "50" rule, so "15" does not match
        // it.
        if (ZIP.contains("15")) ZIP = ZIP.replace("15", "v");
        if (ZIP.contains("25")) ZIP = ZIP.replace("25", "w");
        if (ZIP.contains("35")) ZIP = ZIP.replace("35", "x");
        if (ZIP.contains("45")) ZIP = ZIP.replace("45", "y");
        if (ZIP.contains("55")) ZIP = ZIP.replace("55", "z");

        return ZIP;
    }
}
