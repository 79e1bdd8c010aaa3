/*
 * Carries four values that are handled together: whether the bonus completed, the gift amount, the
 * resulting balance and the widgetLast time value. The constructor sets all four at once, and each
 * setter can replace one of them later.
 */
package eu.melviro.model;

public class WidgetBonusModel {

	private boolean completed;
	private int gift;
	private int balance;
	private long widgetLast;
	
	public WidgetBonusModel(boolean completed, int gift, int balance,
			long widgetLast) {
		super();
		this.completed = completed;
		this.gift = gift;
		this.balance = balance;
		this.widgetLast = widgetLast;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public long getWidgetLast() {
		return widgetLast;
	}

	public void setWidgetLast(long widgetLast) {
		this.widgetLast = widgetLast;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	
	
	
	
}
