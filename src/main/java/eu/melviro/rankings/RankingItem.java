package eu.melviro.rankings;

/**
 * One row of a ranking list; yours marks the signed-in user's own entry.
 */
public class RankingItem {
    public int currentBalance;
    public int place;
    public String nickname;
    public boolean yours;

    public RankingItem(int bal, int pl, String n, boolean y){
        currentBalance = bal;
        place = pl;
        nickname = n;
        yours = y;
    }
}
