/*
 * Keeps an installed offer on the device until the server has taken it. It stores the offer's
 * fields, the click and install times, and the Date and Authorization values made for its
 * submission. It implements InstalledAppInfo with fixed usage and status values, so the status
 * list shows it as pending with nothing yet to count. getDescription returns the reward detail.
 */
package org.welnodex;

/**
 * An installed offer stored on the device with its signed headers until the server has taken it.
 */
class PromotedOffer implements InstalledAppInfo {

    private String id;
    private String title;
    private String packageName;
    private String rewardText;
    private String rewardDetail;
    private UsageType usageType;
    private RankType installType;
    private long clickTimestamp;
    private long installTimestamp;
    private long expirationTimestamp;
    /**
     * The signed header values are set once in the constructor and only read back, never changed
     * here.
     */
    private String date;
    private String authorization;

    PromotedOffer(String id, String title, String packageName, String rewardText, String rewardDetail,
                  UsageType usageType, RankType installType, long clickTimestamp, long installTimestamp,
                  long expirationTimestamp, String date, String authorization) {
        this.id = id;
        this.title = title;
        this.packageName = packageName;
        this.rewardText = rewardText;
        this.rewardDetail = rewardDetail;
        this.usageType = usageType;
        this.installType = installType;
        this.clickTimestamp = clickTimestamp;
        this.installTimestamp = installTimestamp;
        this.expirationTimestamp = expirationTimestamp;
        this.date = date;
        this.authorization = authorization;
    }

    String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    String getRewardText() {
        return rewardText;
    }

    @Override
    public String getDescription() {
        return rewardDetail;
    }

    @Override
    public UsageType getUsageType() {
        return usageType;
    }

    RankType getInstallType() {
        return installType;
    }

    long getClickTimestamp() {
        return clickTimestamp;
    }

    @Override
    public long getInstallTimestamp() {
        return installTimestamp;
    }

    long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    String getDate() {
        return date;
    }

    String getAuthorization() {
        return authorization;
    }

    // the server sets the usage rules when it takes the install
    @Override
    public int[] getMinutesToUse() {
        // A new empty array on each call; OffersStatusAdapter returns early for anything that is
        // not a PendingApp, so this array is never indexed there.
        return new int[0];
    }

    @Override
    public int getDaysUsed() {
        return 0;
    }

    @Override
    public int getStatus() {
        // Always 0, the pending status, so hasPendingOffers counts an unsubmitted install as
        // pending.
        return 0;
    }
}
