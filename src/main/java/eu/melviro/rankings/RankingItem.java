/*
 * Holds one ranking row. The adapters show its place, nickname and balance, and colour the place
 * red when yours is true.
 */
package eu.melviro.rankings;

public class RankingItem {
    public int currentBalance;
    public int place;
    public String nickname;
    public boolean yours;

    public RankingItem(int currentBalance, int place, String nickname, boolean yours){
        this.currentBalance = currentBalance;
        this.place = place;
        this.nickname = nickname;
        this.yours = yours;
    }
}
