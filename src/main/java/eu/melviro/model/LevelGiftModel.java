package eu.melviro.model;

/**
 * Level gift reply: the user's level and new balance, the bonus paid, and whether it was paid.
 */
public class LevelGiftModel {
    private int level;
    private int balance;
    private int bonus;
    private boolean status;

    public LevelGiftModel(int level, int balance, int bonus, boolean status) {
        this.level = level;
        this.balance = balance;
        this.bonus = bonus;
        this.status = status;
    }

    public int getBalance() {
        return balance;
    }

    public int getBonus() {
        return bonus;
    }

    public boolean isStatus() {
        return status;
    }
}
