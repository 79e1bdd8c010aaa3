/*
 * Plain data for one referral row; the int balance passed in is widened to the long field.
 */
package eu.melviro.holders;

public class ReferralHolder {
    public String nickname;
    public long balance;
    public boolean status;
    public String regData;

    public ReferralHolder(String nickname, int balance, boolean status, String regData) {
        this.nickname = nickname;
        this.balance = balance;
        this.status = status;
        this.regData = regData;
    }
}
