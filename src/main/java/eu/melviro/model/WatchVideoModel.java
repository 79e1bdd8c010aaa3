package eu.melviro.model;

/**
 * Reply to a watched video: new balance, videos watched today and the pack gift (0 if none).
 */
public class WatchVideoModel {
    private int balance;
    private int videos;
    private int gift;

    public WatchVideoModel(int balance, int videos, int gift) {
        this.balance = balance;
        this.videos = videos;
        this.gift = gift;
    }

    public int getBalance() {
        return balance;
    }

    public int isVideos() {
        return videos;
    }

    public int getGift() {
        return gift;
    }
}
