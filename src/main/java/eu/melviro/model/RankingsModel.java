/*
 * Holds three ranking lists, daily, weekly and monthly, each paired with three long values: an
 * interval, an update value and a last value. It is only fields with getters and setters. Nothing
 * here ties the interval, update and last values together, so any rule between them is kept by the
 * code that fills and reads this model.
 */
package eu.melviro.model;

import eu.melviro.rankings.RankingItem;

import java.util.List;

public class RankingsModel {

	/**
	 * The lists are stored by reference, so a caller that changes a list it passed in, or one it
	 * got back, changes the list held here.
	 */
	private List<RankingItem> daily;
	private List<RankingItem> weekly;
	/**
	 * The field and its accessors are spelled montly, and code that uses them must keep that
	 * spelling.
	 */
	private List<RankingItem> montly;
	
	/**
	 * All nine long fields start at 0 until they are set. Nothing in this class fixes their unit
	 * of time.
	 */
	private long dayInterval;
	private long weekInterval;
	private long monthInterval;
	
	private long dayUpdate;
	private long weekUpdate;
	private long monthUpdate;
	
	private long lastDay;
	private long lastWeek;
	private long lastMonth;

	public List<RankingItem> getDaily() {
		return daily;
	}

	public void setDaily(List<RankingItem> daily) {
		this.daily = daily;
	}

	public List<RankingItem> getWeekly() {
		return weekly;
	}

	public void setWeekly(List<RankingItem> weekly) {
		this.weekly = weekly;
	}

	public List<RankingItem> getMontly() {
		return montly;
	}

	public void setMontly(List<RankingItem> montly) {
		this.montly = montly;
	}

	public long getLastDay() {
		return lastDay;
	}

	public void setLastDay(long lastDay) {
		this.lastDay = lastDay;
	}

	public long getLastWeek() {
		return lastWeek;
	}

	public void setLastWeek(long lastWeek) {
		this.lastWeek = lastWeek;
	}

	public long getLastMonth() {
		return lastMonth;
	}

	public void setLastMonth(long lastMonth) {
		this.lastMonth = lastMonth;
	}

	public long getDayInterval() {
		return dayInterval;
	}

	public void setDayInterval(long dayInterval) {
		this.dayInterval = dayInterval;
	}

	public long getWeekInterval() {
		return weekInterval;
	}

	public void setWeekInterval(long weekInterval) {
		this.weekInterval = weekInterval;
	}

	public long getMonthInterval() {
		return monthInterval;
	}

	public void setMonthInterval(long monthInterval) {
		this.monthInterval = monthInterval;
	}

	public long getDayUpdate() {
		return dayUpdate;
	}

	public void setDayUpdate(long dayUpdate) {
		this.dayUpdate = dayUpdate;
	}

	public long getWeekUpdate() {
		return weekUpdate;
	}

	public void setWeekUpdate(long weekUpdate) {
		this.weekUpdate = weekUpdate;
	}

	public long getMonthUpdate() {
		return monthUpdate;
	}

	public void setMonthUpdate(long monthUpdate) {
		this.monthUpdate = monthUpdate;
	}
	
}
