/*
 * Plain mutable holder for profile values: a nickname and a level name, integer counters such as
 * balance, bonus, referral totals, installs and next, and raw org.json objects for the user, the
 * level info and the levels list. It has only the default constructor, with no validation and no
 * logic. Each getter returns its field and each setter overwrites it, so the code that fills it
 * decides which fields are set.
 */
package eu.melviro.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileModel {

	/**
	 * Until their setters run, the int fields read as 0 and the string and JSON fields read as
	 * null.
	 */
	private String nickname;
	private int balance;
	private int total_refs;
	private int finished_refs;
	private String levelName;
	private int bonus;
	/**
	 * The parsed org.json object is held by reference. setUser and getUser pass that same object,
	 * so a change made through any holder is seen by all of them; levelInfo and levels behave the
	 * same way.
	 */
	private JSONObject user;
	private int level;
	private JSONObject levelInfo;
	private JSONArray levels;
	private String levelUrl;
	private int installs;
	private int next;
	
	
	
	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getTotal_refs() {
		return total_refs;
	}

	public void setTotal_refs(int total_refs) {
		this.total_refs = total_refs;
	}

	public int getFinished_refs() {
		return finished_refs;
	}

	public void setFinished_refs(int finished_refs) {
		this.finished_refs = finished_refs;
	}

	public JSONObject getUser() {
		return user;
	}

	public void setUser(JSONObject user) {
		this.user = user;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public JSONObject getLevelInfo() {
		return levelInfo;
	}

	public void setLevelInfo(JSONObject levelInfo) {
		this.levelInfo = levelInfo;
	}

	public JSONArray getLevels() {
		return levels;
	}

	public void setLevels(JSONArray levels) {
		this.levels = levels;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public void setLevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}

	public int getInstalls() {
		return installs;
	}

	public void setInstalls(int installs) {
		this.installs = installs;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}
}
