package org.welnodex;

/**
 * An installed offer as the status screen lists it: either still to be submitted (PromotedOffer)
 * or known to the server (PendingApp).
 */
public interface InstalledAppInfo {

    String getPackageName();

    int[] getMinutesToUse();

    UsageType getUsageType();

    int getDaysUsed();

    long getInstallTimestamp();

    int getStatus();

    String getTitle();

    String getDescription();
}
