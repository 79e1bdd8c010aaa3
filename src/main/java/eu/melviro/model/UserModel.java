/*
 * Holds the signed-in user's account state and builds it in one of three ways: from a login
 * result, from a JSON string saved on the device, or from the server's JSON reply. The balance and
 * the key count are kept only as encoded text. convert XORs their digits with the key field and
 * Base64-encodes the result, and undo reverses this. For that reason key must be set before
 * setBalance, setKeys or the server parse encodes anything. toString writes the JSON that
 * createFromLocalData reads back, and both parse factories return null on failure instead of
 * throwing.
 */
package eu.melviro.model;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import eu.melviro.utils.Encrypter;
import eu.melviro.utils.SharedPrefs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel implements Serializable {

	/**
	 * Records which login produced the account. createFromLogin takes it directly, while the two
	 * parse factories work it out with detectAuthentication.
	 */
	public enum Authentication {
		FAST_LOGIN, FACEBOOK, GOOGLE_PLUS, VK
	}

	private Authentication authentication;
	private String did;
	private String model;
	private String nickname; // public metod
	private String facebookID; // public metod
	private String GooglePlusID; // public metod
	private String vkID; // public metod
	private String advertID; // public metod
	private String balanceHash; // public metod
	private String gCashID; // public metod
	private String email; // public metod
	private String lang;
	private String inviteCode; // public metod
	private int inviteStatus; // public metod
	private String youtube_status, instagram_status;
	/**
	 * Holds the encoded text of the key count, not the count itself; read it only through getKeys.
	 */
	private String keys;
	private long lastDaily;
	private boolean adscend;
	private boolean sonic;
	private boolean rate;
	private boolean youtube;
	private boolean instagram;
	private boolean accepted;
	private boolean usedWheel;
	private boolean gcash_offers;
	private long timestamp;
	private boolean firstCheckMsg;
	private int videos, new_msgs; // public getters and setters
	private int spins_preview, keys_preview;
	private boolean widget;
	private long widget_last;
	private boolean banned;
	private int level;
	private boolean intro;
	private int installs; // public and it have getters and setters

	/**
	 * Daily task completion by index: 0 is gcash_offers, 1 is adscend, 2 is sonic, and 3 means at
	 * least two videos. Only createFromServerResponse and clearDailyTasks build this map, so it
	 * stays null for models made at login or from local data.
	 */
	private Map<Integer, Boolean> dailyTasks;

	/**
	 * Picks the first ID longer than one character, checking facebookID, then GooglePlusID, then
	 * vkID, and falls back to FAST_LOGIN. A one-character value such as "0" counts as absent:
	 * facebookID "0" with GooglePlusID "1234" gives GOOGLE_PLUS. All three IDs must be non-null
	 * when this runs.
	 */
	private Authentication detectAuthentication() {
		if (facebookID.length() > 1) {
			return Authentication.FACEBOOK;
		} else if (GooglePlusID.length() > 1) {
			return Authentication.GOOGLE_PLUS;
		} else if (vkID.length() > 1) {
			return Authentication.VK;
		} else {
			return Authentication.FAST_LOGIN;
		}
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}

	public Map<Integer, Boolean> getDailyTasks() {
		return this.dailyTasks;
	}

	public String getgCashID() {
		return gCashID;
	}

	public void setgCashID(String gCashID) {
		this.gCashID = gCashID;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFacebookID() {
		return facebookID;
	}

	public void setFacebookID(String facebookID) {
		this.facebookID = facebookID;
	}

	public String getGooglePlusID() {
		return GooglePlusID;
	}

	public void setGooglePlusID(String googlePlusID) {
		GooglePlusID = googlePlusID;
	}

	public String getAdvertID() {
		return advertID;
	}

	public boolean isBanned() {
		return banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	public void setAdvertID(String advertID) {
		this.advertID = advertID;
	}

	public String getVkID() {
		return vkID;
	}

	public void setVkID(String vkID) {
		this.vkID = vkID;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public long getLastDaily() {
		return lastDaily;
	}

	public void setLastDaily(long lastDaily) {
		this.lastDaily = lastDaily;
	}

	public int getInviteStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(int inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public int getInstalls() {
		return installs;
	}

	public void setInstalls(int installs) {
		this.installs = installs;
	}

	public boolean isAdscend() {
		return adscend;
	}

	public void setAdscend(boolean adscend) {
		this.adscend = adscend;
	}

	public boolean isGcash_offers() {
		return gcash_offers;
	}

	public void setGcash_offers(boolean gcash_offers) {
		this.gcash_offers = gcash_offers;
	}

	public boolean isSonic() {
		return sonic;
	}

	public void setSonic(boolean sonic) {
		this.sonic = sonic;
	}

	public boolean isRate() {
		return rate;
	}

	public void setRate(boolean rate) {
		this.rate = rate;
	}

	public boolean isWidget() {
		return widget;
	}

	public void setWidget(boolean widget) {
		this.widget = widget;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public int getSpins_preview() {
		return spins_preview;
	}

	public void setSpins_preview(int spins_preview) {
		this.spins_preview = spins_preview;
	}

	public int getKeys_preview() {
		return keys_preview;
	}

	public void setKeys_preview(int keys_preview) {
		this.keys_preview = keys_preview;
	}

	public boolean isYoutube() {
		return youtube;
	}

	public void setYoutube(boolean youtube) {
		this.youtube = youtube;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public boolean isIntro() {
		return intro;
	}

	public void setIntro(boolean intro) {
		this.intro = intro;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isInstagram() {
		return instagram;
	}

	public void setInstagram(boolean instagram) {
		this.instagram = instagram;
	}

	public long getWidget_last() {
		return widget_last;
	}

	public String getYoutube_status() {
		return youtube_status;
	}

	public void setYoutube_status(String youtube_status) {
		this.youtube_status = youtube_status;
	}

	public String getInstagram_status() {
		return instagram_status;
	}

	public void setInstagram_status(String instagram_status) {
		this.instagram_status = instagram_status;
	}

	/**
	 * Takes the count as text and stores it encoded, and getKeys later returns it as an int. key
	 * must already be set.
	 */
	public void setKeys(String keys) {
		this.keys = convert(keys);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getVideos() {
		return videos;
	}

	public void setVideos(int videos) {
		this.videos = videos;
	}

	public int getNew_msgs() {
		return new_msgs;
	}

	public void setNew_msgs(int new_msgs) {
		this.new_msgs = new_msgs;
	}

	public boolean isFirstCheckMsg() {
		return firstCheckMsg;
	}

	public void setFirstCheckMsg(boolean firstCheckMsg) {
		this.firstCheckMsg = firstCheckMsg;
	}

	/**
	 * Cipher key for convert and undo. While it is null, getBalance and getKeys return 0.
	 */
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Private, so instances come only from the static factories.
	 */
	private UserModel() {

	}

	/**
	 * Stores id only in the field that matches auth, with FAST_LOGIN using advertID, and leaves
	 * the other IDs null. No key or balance is set here, so getBalance returns 0.
	 */
	public static UserModel createFromLogin(Context ctx, Authentication auth, String id, String email, String nickname) {
		UserModel model = new UserModel();
		switch (auth) {
		case FACEBOOK:
			model.facebookID = id;
			break;
		case FAST_LOGIN:
			model.advertID = id;
			break;
		case GOOGLE_PLUS:
			model.GooglePlusID = id;
			break;
		case VK:
			model.vkID = id;
			break;
		}

		model.authentication = auth;

		model.did = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

		model.nickname = nickname;
		model.email = email;

		return model;
	}

	/**
	 * Reads the JSON that toString writes. It returns null if data is not JSON or lacks nickname,
	 * facebookid, googleplusid, advertid or email, because getString throws on a missing key. Only
	 * vkid may be absent.
	 */
	public static UserModel createFromLocalData(String data) {
		UserModel model = new UserModel();

		try {
			JSONObject obj = new JSONObject(data);
			model.nickname = obj.getString("nickname");
			model.facebookID = obj.getString("facebookid");
			model.GooglePlusID = obj.getString("googleplusid");
			try {
				model.vkID = obj.getString("vkid");
			} catch (Exception e) {
				model.vkID = "0";
			}

			model.advertID = obj.getString("advertid");
			model.email = obj.getString("email");

			// Must run after all the IDs are filled, because it reads them.
			model.authentication = model.detectAuthentication();

		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}

		return model;
	}

	public boolean isUsedWheel() {
		return usedWheel;
	}

	public void setUsedWheel(boolean usedWheel) {
		this.usedWheel = usedWheel;
	}

	/**
	 * Writes the account fields under the keys that createFromLocalData reads, plus ID, Balance,
	 * the invite fields and the flags. Balance is the decoded int, which is 0 when no key is set.
	 * It returns "NO" if building the JSON fails.
	 */
	@Override
	public String toString() {

		JSONObject object = new JSONObject();
		try {
			object.put("ID", gCashID);
			object.put("nickname", nickname);
			object.put("googleplusid", GooglePlusID);
			object.put("facebookid", facebookID);
			// This writes "0" into the field itself, so getVkID returns "0" after any call to
			// toString.
			if (vkID == null) {
				vkID = "0";
			}
			object.put("vkid", vkID);
			// A null advertID is replaced only in the output; the field itself stays null.
			if (advertID == null) {
				object.put("advertid", "0");
			} else {
				object.put("advertid", advertID);
			}

			object.put("email", email);
			object.put("Balance", undo(balanceHash));
			object.put("InviteCode", inviteCode);
			object.put("InviteStatus", inviteStatus);
			object.put("adscend", adscend);
			object.put("sonic", sonic);
			object.put("rate", rate);
			object.put("instagram", instagram);
			object.put("youtube", youtube);
			return object.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "NO";
	}

	/**
	 * Builds the full model from the server's JSON reply. A missing key or a wrong type throws
	 * inside the try, and the method then returns null. Any SharedPrefs calls made before the
	 * failure have still run, such as saving the ID.
	 */
	public static UserModel createFromServerResponse(Context ctx, ConfigModel configModel, String response) {
		UserModel model = new UserModel();

		// Must come before the first convert call below, which XORs with this key.
		model.key = Encrypter.getKey(ctx);
		try {

			JSONObject obj = new JSONObject(response);
			model.gCashID = obj.getString("ID");
			SharedPrefs.saveID(ctx, model.gCashID);

			model.nickname = obj.getString("nickname");
			model.facebookID = obj.getString("facebookid");
			model.GooglePlusID = obj.getString("googleplusid");
			model.vkID = obj.getString("vkid");
			// advertID is kept only when it is longer than two characters. Otherwise it stays
			// null, and toString writes "0" for it.
			if(obj.getString("advertid") != null && obj.getString("advertid").length() > 2)
				model.advertID = obj.getString("advertid");
			model.email = obj.getString("email");
			Log.d("FASTCHECK", "GOOG!");
			model.balanceHash = model.convert(obj.getString("Balance"));
			model.inviteCode = obj.getString("InviteCode");
			Log.d("INVITE", model.inviteCode);
			model.inviteStatus = obj.getInt("InviteStatus");
			model.lastDaily = obj.getLong("last_daily");
			model.installs = obj.getInt("installs");
			// The server sends these flags as ints, and any value above 0 means true.
			model.adscend = obj.getInt("adscend") > 0 ? true : false;
			model.gcash_offers = obj.getInt("gcash_offers") > 0 ? true : false;
			model.sonic = obj.getInt("sonic") > 0 ? true : false;
			model.banned = obj.getInt("banned") > 0 ? true : false;
			model.usedWheel = obj.getInt("used_wheel") > 0 ? true : false;
			model.rate = obj.getInt("rate") > 0 ? true : false;
			model.widget = obj.getInt("widget") > 0 ? true : false;
			model.accepted = obj.getInt("accepted") > 0 ? true : false;
			model.spins_preview = obj.getInt("spins_preview");
			model.keys_preview = obj.getInt("keys_preview");
			// && stops before getBoolean when the config flag is off. The youtube key is then not
			// read and cannot fail the parse; instagram below works the same way.
			model.youtube = configModel.isYoutubeShow() && obj.getBoolean("youtube");
			Log.d("INTRO", "" + obj.getInt("intro"));
			// This is inverted: intro is true when the server sends 0.
			model.intro = obj.getInt("intro") == 0 ? true : false;
			model.level = obj.getInt("level");
			model.instagram = configModel.isInstagramShow() && obj.getBoolean("instagram");
			model.widget_last = obj.getLong("widget_last");
			SharedPrefs.saveLastDaily(ctx, model.lastDaily);
			model.youtube_status = obj.getString("youtube_status");
			model.instagram_status = obj.getString("instagram_status");
			Log.d("CHECK", "KEYS = " + obj.getString("keys"));
			model.keys = model.convert(obj.getString("keys"));
			model.timestamp = obj.getLong("timestamp");
			model.videos = obj.getInt("videos");
			model.authentication = model.detectAuthentication();
			model.new_msgs = obj.getInt("messages");
			
			// Built after gcash_offers, adscend, sonic and videos are parsed, so the map takes
			// their values. For example, videos 1 makes task 3 false and videos 2 makes it true.
			model.dailyTasks = new HashMap<Integer, Boolean>();
			model.dailyTasks.put(0, model.gcash_offers);
			model.dailyTasks.put(1, model.adscend);
			model.dailyTasks.put(2, model.sonic);
			model.dailyTasks.put(3, model.videos >= 2);
			model.did = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			// firstCheckMsg is true when messages is positive, and false for 0 or a negative
			// count.
			if (model.new_msgs <= 0) {
				model.firstCheckMsg = false;
			} else {
				model.firstCheckMsg = true;
			}
			Log.d("CHECK", "KEYS = " + model.keys);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("CHECK", "PARSE ERROR!");
			model = null;
		}

		return model;
	}

	/**
	 * Decodes the stored text back to an int. It returns 0 if key or the value is missing, or if
	 * the text is not a number.
	 */
	public int getKeys() {
		return undo(keys);
	}

	public int getBalance() {
		return undo(balanceHash);
	}

	/**
	 * Stores the number as encoded text: 150 becomes convert("150"), and getBalance decodes it
	 * back to 150. key must be set first.
	 */
	public void setBalance(int balance) {
		this.balanceHash = convert(String.valueOf(balance));
	}

	// XORs the value with the key and Base64-encodes the result
	private String convert(String str) {
		// A null input gives an empty string, which undo later reads as 0.
		if (str == null) {
			return "";
		} else {
			StringBuffer buffer = new StringBuffer("");
			int offset = 0;
			for (int i = 0; i < str.length(); i++) {
				// The key is reused in a cycle: with a 3-character key, input characters 0 to 4
				// use key positions 0, 1, 2, 0, 1.
				buffer.append((char) (str.charAt(i) ^ key.charAt(offset)));
				if (offset < key.length() - 1) {
					offset++;
				} else {
					offset = 0;
				}
			}
			String result = null;
			try {
				result = new String(Base64.encode(buffer.toString().getBytes("UTF-8"), Base64.DEFAULT));
			} catch (Exception e) {
			}
			return result;
		}
	}

	// Reverses convert() and parses the result as an int, 0 on failure
	private int undo(String str) {
		if (key == null || str == null)

			return 0;
		try {
			// If decoding throws, str keeps its original value and the XOR below runs on it
			// directly.
			str = new String(Base64.decode(str.getBytes(), Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
		}
		StringBuffer buffer = new StringBuffer("");
		int offset = 0;
		// This is the same cyclic XOR as in convert. XOR with the same key character restores the
		// original character, so this loop undoes convert's loop.
		for (int i = 0; i < str.length(); i++) {
			buffer.append((char) (str.charAt(i) ^ key.charAt(offset)));
			if (offset < key.length() - 1) {
				offset++;
			} else {
				offset = 0;
			}
		}
		int result = 0;
		try {
			// Text that is not a number, or empty text such as the output of convert(null), makes
			// parseInt throw and leaves result at 0.
			result = Integer.parseInt(buffer.toString());
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Marks the daily tasks undone. It resets the three offer flags and videos first, then
	 * rebuilds dailyTasks from them, so every entry is false.
	 */
	public void clearDailyTasks() {
		
		this.setSonic(false);
		this.setAdscend(false);
		this.setGcash_offers(false);
		this.setVideos(0);
		
		// A new map replaces the old one, so a map obtained earlier from getDailyTasks keeps its
		// old values.
		this.dailyTasks = new HashMap<Integer, Boolean>();
		this.dailyTasks.put(0, gcash_offers);
		this.dailyTasks.put(1, adscend);
		this.dailyTasks.put(2, sonic);
		this.dailyTasks.put(3, videos >= 2);
	}
}
