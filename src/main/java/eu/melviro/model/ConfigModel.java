/*
 * Turns one server JSON reply into app settings and also reads and writes a few device
 * preferences. The constructor does all parsing at once: a missing required key makes it throw
 * JSONException, while a broken FAQ only yields an empty list. Getters return the parsed values
 * and setters let callers override them afterwards; nothing re-reads the JSON. Tour, popup and
 * currency are kept in default SharedPreferences instead of fields, so they outlive the instance.
 * The minimum-version flag comes from comparing the installed version name with the server value.
 */
package eu.melviro.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import eu.melviro.chat.FAQAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class with app config data.
 *
 * */
public class ConfigModel implements Serializable{
   /**
    * Ad network choice for the two interstitial slots; the constructor maps unrecognised strings
    * to NONE.
    */
   public enum InterstitialType{
      ADMOB,
      FYBER,
      SONIC,
      NONE
   }

   /**
    * Parsed from close_interstitial, which can yield ADMOB, SONIC, FYBER or NONE.
    */
   private InterstitialType closeInterstitial;
   /**
    * Parsed from keys_interstitial, which can yield only ADMOB, SONIC or NONE.
    */
   private InterstitialType keysInterstitial;
   /**
    * Not read from JSON; stays false until setTechWorks is called.
    */
   private boolean techWorks;
   private boolean isBanner;
   private boolean isInterstitial;
   private WorksModel worksModel;
   private String adscendLink;
   /**
    * Price per server key, copied from the prices object; getPrice turns an absent key into 0.
    */
   private Map<String,Integer> prices;
   /**
    * FAQ for the device language at construction time; a later language change does not reload it.
    */
   private List<FAQAdapter.FAQItem> faqItems;
   private int bonus_days_install;
   private int islandUnlock;
   private int slotsUnlock;
   private boolean slots;
   /**
    * Levels in the order the server lists them.
    */
   private List<LevelModel> levels;
   private boolean island;
   private String banEmail;
   private boolean plusAll;
   private boolean rateAvailable;
   private boolean sonicAvailable;
   private boolean oldOfferwall;
   private String barOffers;
   private boolean nativex;
   private long permsTimeout;
   private String domain;
   private boolean showWheel;
   private boolean newOfferwall;
   private int animateAPI;
   private String updateLink;
   private boolean chatAvailable;
   private boolean rankAvailable;
   /**
    * True when the installed major.minor is at least the server's minimal_version; false when it
    * is lower or the own package lookup fails.
    */
   private boolean minimalVersion;
   private int hours;
   private boolean instagramShow;
   private boolean youtubeShow;
   /**
    * Daily, weekly and monthly prize texts each keep the server's order.
    */
   private List<String> day_prizes;
   private List<String> week_prizes;
   private List<String> month_prizes;
   private int promoDelay;
   private int adscendDelay;
   private int offerwallDelay;
   /**
    * Not parsed from JSON and separate from accepted, which starts from privacy_default.
    */
   private boolean policyAccepted;
   private int videoPack;
   private int shareDayInterval;

   private int syncDelay;
   /**
    * Not parsed from JSON; separate from the tour flag stored in preferences by tourShown.
    */
   private boolean displayTour;
   /**
    * Starts from the privacy_default flag of the config element.
    */
   private boolean accepted;

   /**
    * Needs a root with faq and config; config must contain prices, a config array, levels,
    * offerwall, offers, ranks, popup_promo and server. ctx serves only the installed-version
    * lookup.
    */
   public ConfigModel(Context ctx, String json) throws JSONException {
      JSONObject obj = new JSONObject(json);
      faqItems = parseFAQ(obj.getJSONObject("faq"));
      // From here obj is the root's config object; faq is the only key read from the root, so it
      // has to be parsed before this reassignment.
      obj = obj.getJSONObject("config");
      JSONObject pricesObj = obj.getJSONObject("prices");
      // Copies every price key; a value that cannot be read as an int makes the constructor throw
      // and no map is kept.
      Iterator<?> keys = pricesObj.keys();
      prices = new HashMap<>();
      while (keys.hasNext()) {
         String key = (String) keys.next();
         prices.put(key, pricesObj.getInt(key));
      }

      // Only the first element of the config array holds the flags; later elements are ignored and
      // an empty array throws.
      JSONObject config = obj.getJSONArray("config").getJSONObject(0);

      videoPack = config.getInt("video_pack");
      bonus_days_install = config.getInt("bonus_days_install");
      shareDayInterval = config.getInt("share_day_interval");
      islandUnlock = config.getInt("unlock_island");
      String interstitial = config.getString("close_interstitial");
      Log.d("INTERSTITIAL", "STR = " + interstitial);
      // A String switch compares exactly and case-sensitively, so for example "Admob" or an empty
      // string ends up as NONE.
      switch (interstitial) {
         case "admob": {
            closeInterstitial = InterstitialType.ADMOB;
            break;
         }
         case "sonic": {
            closeInterstitial = InterstitialType.SONIC;
            break;
         }
         case "fyber": {
            closeInterstitial = InterstitialType.FYBER;
            break;
         }
         default: {
            closeInterstitial = InterstitialType.NONE;
            break;
         }
      }
      // The mapping differs from close_interstitial: here "appnext" gives SONIC, while "sonic" and
      // "fyber" fall to NONE.
      interstitial = config.getString("keys_interstitial");
      switch (interstitial) {
         case "admob": {
            keysInterstitial = InterstitialType.ADMOB;
            break;
         }
         case "appnext": {
            keysInterstitial = InterstitialType.SONIC;
            break;
         }
         default:
            keysInterstitial = InterstitialType.NONE;
            break;
      }
      Log.d("INTERSTITIAL_CHECK", "KEYS INTERSTITIAL = " + keysInterstitial);
      slotsUnlock = config.getInt("unlock_slots");
      slots = config.getBoolean("slots");

      // levels is read from obj, the outer config object, not from config, the first array element
      // that holds the flags.
      JSONArray levelArray = obj.getJSONArray("levels");
      levels = new ArrayList<>();

      for (int i = 0; i < levelArray.length(); i++) {
         JSONObject levelobj = levelArray.getJSONObject(i);
         // Each level needs all five keys; one missing key fails the whole constructor.
         LevelModel levelModel = new LevelModel(levelobj.getString("title_en"), levelobj.getString("title_ru"), levelobj.getInt("installs"), levelobj.getInt("bonus"), levelobj.getString("icon"));
         levels.add(levelModel);
      }
      island = config.getBoolean("island");
      banEmail = config.getString("ban_info_email");
      plusAll = config.getBoolean("plus_all");
      rateAvailable = config.getBoolean("rate_available");
      sonicAvailable = config.getBoolean("sonic_available");
      oldOfferwall = config.getBoolean("old_offerwall");
      barOffers = config.getString("bar_offers");
      nativex = config.getBoolean("nativex");
      permsTimeout = config.getLong("perms_timeout");
      domain = config.getString("domain");
      showWheel = config.getBoolean("show_wheel");
      newOfferwall = config.getBoolean("new_offerwall");
      animateAPI = config.getInt("animations_api");
      Log.d("JSON", "NEW OFFERWALL = " + newOfferwall);
      // A new WorksModel is built from show_works, works_en and works_ru; setWorksModel can later
      // replace it.
      worksModel = new WorksModel();
      worksModel.setShowWorks(config.getBoolean("show_works"));
      worksModel.setWorksMessageEn(config.getString("works_en"));
      worksModel.setWorksMessageRu(config.getString("works_ru"));
      updateLink = config.getString("link");
      adscendLink = config.getString("adscend_new");
      chatAvailable = config.getBoolean("chat_available");
      rankAvailable = config.getBoolean("new_rank_available");
      Log.d("ALINK", adscendLink);

      // offerwall, offers, ranks, popup_promo and server are sibling objects inside obj, each
      // required.
      JSONObject offerwall = obj.getJSONObject("offerwall");
      hours = offerwall.getInt("hours");


      JSONObject social = obj.getJSONObject("offers");
      instagramShow = social.getBoolean("instagram");
      youtubeShow = social.getBoolean("youtube");


      JSONObject ranks = obj.getJSONObject("ranks");
      // Each ranks array is copied as strings in server order; an empty array gives an empty list,
      // a missing one throws.
      JSONArray arr = ranks.getJSONArray("ranks_daily");
      day_prizes = new ArrayList<>();
      for (int i = 0; i < arr.length(); i++) {
         day_prizes.add(arr.getString(i));
      }
      arr = ranks.getJSONArray("ranks_weekly");
      week_prizes = new ArrayList<>();
      for (int i = 0; i < arr.length(); i++) {
         week_prizes.add(arr.getString(i));
      }
      arr = ranks.getJSONArray("ranks_monthly");
      month_prizes = new ArrayList<>();
      for (int i = 0; i < arr.length(); i++) {
         month_prizes.add(arr.getString(i));
      }


      JSONObject promo = obj.getJSONObject("popup_promo");
      promoDelay = promo.getInt("global_delay");
      adscendDelay = promo.getInt("adscend_delay");
      // privacy_default comes from the flags element, not from popup_promo, even though it is read
      // among the promo values.
      accepted = config.getBoolean("privacy_default");
      offerwallDelay = promo.getInt("offerwall_delay");

      JSONObject server = obj.getJSONObject("server");
      syncDelay = server.getInt("sync_delay");
      Log.d("UPDATELINK", updateLink);
      // Substring test, so any value containing admob, such as a list naming several networks,
      // enables the banner; every other value gives false.
      if (config.getString("banner").contains("admob"))
         isBanner = true;
      else isBanner = false;

      // Same substring rule as the banner flag, applied to the interstitial key.
      if (config.getString("interstitial").contains("admob"))
         isInterstitial = true;
      else isInterstitial = false;

      // compare major and minor parts of the installed version with the minimal version from the server
      try {
         // Looks up this app's own package; NameNotFoundException is the only exception caught
         // here, so a missing minimal_version key still makes the constructor throw.
         PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
         String version = pInfo.versionName;
         String minimal = config.getString("minimal_version");

         // Major is the text before the first dot and minor the second dot-separated part, so
         // further parts are ignored: version 2.5.1 gives major 2 and minor 5.
         int versionMajor = Integer.parseInt(version.substring(0, version.indexOf('.')));
         int minimalMajor = Integer.parseInt(minimal.substring(0, minimal.indexOf('.')));
         int versionMinor = Integer.parseInt(version.split("\\.")[1]);
         int minimalMinor = Integer.parseInt(minimal.split("\\.")[1]);
         // Worked cases: installed 2.5 against minimal 2.3 has equal majors and 5 >= 3, so true;
         // 1.9 against 2.0 has 1 < 2, so false; 3.0 against 2.9 is true without looking at minors.
         if (versionMajor < minimalMajor) {
            minimalVersion = false;
         } else {
            if (versionMajor == minimalMajor) {
               if (versionMinor < minimalMinor) minimalVersion = false;
               else minimalVersion = true;
            } else minimalVersion = true;
         }
      } catch (PackageManager.NameNotFoundException e) {
         // The own package not being found counts as below the minimum.
         minimalVersion = false;
      }


   }


   /**
    * Picks the FAQ array by device language: "ru" and "uk" share the Russian list, "ro" has its
    * own, and everything else uses "en". Any failure, such as a missing language array or a
    * malformed item, returns an empty list and drops items already added, so a bad FAQ never stops
    * the config from loading.
    */
   private List<FAQAdapter.FAQItem> parseFAQ(JSONObject obj) {
      List<FAQAdapter.FAQItem> list = null;

      try {
         list = new ArrayList<>();
         JSONArray array = null;
         final String language = Locale.getDefault().getLanguage();
         Log.d("REGION", language);
         if (language.equals("ru") || language.equals("uk"))
            array = obj.getJSONArray("ru");
         else if (language.equals("ro"))
            array = obj.getJSONArray("ro");
         else
            array = obj.getJSONArray("en");
         for (int i = 0; i < array.length(); i++) {
            JSONObject el = array.getJSONObject(i);
            FAQAdapter.FAQItem item = new FAQAdapter.FAQItem(el.getString("question"), el.getString("answer"));
            list.add(item);
         }
      } catch (Exception e) {
         e.printStackTrace();
         list = new ArrayList<>();
      }
      return list;
   }


   public int getVideoPack() {return videoPack;}
   public int getShareDayInterval() {return shareDayInterval;}
   public void setShareDayInterval(int shareDayInterval) {this.shareDayInterval = shareDayInterval;}
   /**
    * Plain field, false until setDisplayTour; unrelated to the tour preference read by isShowTour.
    */
   public boolean isDisplayTour() { return displayTour; }

   public void setDisplayTour(boolean displayTour) {
      this.displayTour = displayTour;
   }

   public boolean isAccepted() { return accepted; }

   public void setAccepted(boolean accepted) { this.accepted = accepted; }

   /**
    * Stored as the string YES or NO under key tour; an unset key reads as YES, so the tour shows
    * until tourShown runs.
    */
   public boolean isShowTour(Context ctx) {
      return PreferenceManager.getDefaultSharedPreferences(ctx).getString("tour", "YES").equals("YES");
   }

   /**
    * apply writes to disk asynchronously, but the new value is visible to isShowTour at once.
    */
   public void tourShown(Context ctx) {
      PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("tour", "NO").apply();
   }

   /**
    * Same string scheme under key popup; an unset key means show.
    */
   public boolean isShowPopup(Context ctx) {
      return PreferenceManager.getDefaultSharedPreferences(ctx).getString("popup", "YES").equals("YES");
   }

   /**
    * Writes YES for true and NO for false, matching what isShowPopup compares against.
    */
   public void setShowPopup(Context ctx, boolean showPopup) {
      PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("popup", showPopup ? "YES" : "NO").apply();
   }

   /**
    * A stored value shorter than two characters, including the unset default, counts as missing
    * and is replaced by a locale default. Only "ru" selects rub here, while the FAQ also maps "uk"
    * to Russian. The fallback is not written back.
    */
   public String getCurrency(Context ctx) {
      String currency = PreferenceManager.getDefaultSharedPreferences(ctx).getString("cur", "");
      if (currency.length() < 2) {
         if (Locale.getDefault().getLanguage().equals("ru"))
            currency = "rub";
         else
            currency = "usd";
      }
      return currency;
   }

   /**
    * A missing key returns 0 instead of unboxing null, so getPrice("unknown") is 0.
    */
   public int getPrice(String what) {
      return prices.get(what) != null ? prices.get(what) : 0;
   }

   /**
    * A value shorter than two characters reads back in getCurrency as the locale default rather
    * than itself.
    */
   public void setCurrency(Context ctx, String currency) {
      PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("cur", currency).apply();
   }

   public WorksModel getWorksModel() {
      return worksModel;
   }

   public void setWorksModel(WorksModel worksModel) {
      this.worksModel = worksModel;
   }

   /**
    * Not null after construction, because parseFAQ returns a list on every path.
    */
   public List<FAQAdapter.FAQItem> getFaqItems() {
      return faqItems;
   }

   public void setFaqItems(List<FAQAdapter.FAQItem> faqItems) {
      this.faqItems = faqItems;
   }

   /**
    * Returns the map itself, so changes made through it are seen by getPrice.
    */
   public Map<String, Integer> getPrices() {
      return prices;
   }

   public void setPrices(Map<String, Integer> prices) {
      this.prices = prices;
   }

   public int getBonus_days_install() {
      return bonus_days_install;
   }

   public void setBonus_days_install(int bonus_days_install) {
      this.bonus_days_install = bonus_days_install;
   }

   public int getIslandUnlock() {
      return islandUnlock;
   }

   public void setIslandUnlock(int islandUnlock) {
      this.islandUnlock = islandUnlock;
   }

   public int getSlotsUnlock() {
      return slotsUnlock;
   }

   public void setSlotsUnlock(int slotsUnlock) {
      this.slotsUnlock = slotsUnlock;
   }

   public boolean isSlots() {
      return slots;
   }

   public void setSlots(boolean slots) {
      this.slots = slots;
   }

   /**
    * The list the constructor filled, in server order.
    */
   public List<LevelModel> getLevels() {
      return levels;
   }

   public void setLevels(List<LevelModel> levels) {
      this.levels = levels;
   }

   public boolean island() {
      return island;
   }

   public void setIsland(boolean island) {
      this.island = island;
   }

   public String getBanEmail() {
      return banEmail;
   }

   public void setBanEmail(String banEmail) {
      this.banEmail = banEmail;
   }

   public boolean isPlusAll() {
      return plusAll;
   }

   public void setPlusAll(boolean plusAll) {
      this.plusAll = plusAll;
   }

   public boolean isRateAvailable() {
      return rateAvailable;
   }

   public void setRateAvailable(boolean rateAvailable) {
      this.rateAvailable = rateAvailable;
   }

   public boolean isSonicAvailable() {
      return sonicAvailable;
   }

   public void setSonicAvailable(boolean sonicAvailable) {
      this.sonicAvailable = sonicAvailable;
   }

   public boolean isOldOfferwall() {
      return oldOfferwall;
   }

   public void setOldOfferwall(boolean oldOfferwall) {
      this.oldOfferwall = oldOfferwall;
   }

   public String getBarOffers() {
      return barOffers;
   }

   public void setBarOffers(String barOffers) {
      this.barOffers = barOffers;
   }

   public boolean isNativex() {
      return nativex;
   }

   public void setNativex(boolean nativex) {
      this.nativex = nativex;
   }

   /**
    * Read with getLong, unlike the other numeric settings, which are ints.
    */
   public long getPermsTimeout() {
      return permsTimeout;
   }

   public void setPermsTimeout(long permsTimeout) {
      this.permsTimeout = permsTimeout;
   }

   public String getDomain() {
      return domain;
   }

   public void setDomain(String domain) {
      this.domain = domain;
   }

   public boolean isShowWheel() {
      return showWheel;
   }

   public void setShowWheel(boolean showWheel) {
      this.showWheel = showWheel;
   }

   public boolean isNewOfferwall() {
      return newOfferwall;
   }

   public void setNewOfferwall(boolean newOfferwall) {
      this.newOfferwall = newOfferwall;
   }

   public int getAnimateAPI() {
      return animateAPI;
   }

   public void setAnimateAPI(int animateAPI) {
      this.animateAPI = animateAPI;
   }

   public String getUpdateLink() {
      return updateLink;
   }

   public void setUpdateLink(String updateLink) {
      this.updateLink = updateLink;
   }

   public String getAdscendLink() {
      return adscendLink;
   }

   public void setAdscendLink(String adscendLink) {
      this.adscendLink = adscendLink;
   }

   public boolean isChatAvailable() {
      return chatAvailable;
   }

   public void setChatAvailable(boolean chatAvailable) {
      this.chatAvailable = chatAvailable;
   }

   public boolean isRankAvailable() {
      return rankAvailable;
   }

   public void setRankAvailable(boolean rankAvailable) {
      this.rankAvailable = rankAvailable;
   }

   public int getHours() {
      return hours;
   }

   public void setHours(int hours) {
      this.hours = hours;
   }

   public List<String> getDay_prizes() {
      return day_prizes;
   }

   public void setDay_prizes(List<String> day_prizes) {
      this.day_prizes = day_prizes;
   }

   public List<String> getWeek_prizes() {
      return week_prizes;
   }

   public void setWeek_prizes(List<String> week_prizes) {
      this.week_prizes = week_prizes;
   }

   public List<String> getMonth_prizes() {
      return month_prizes;
   }

   public void setMonth_prizes(List<String> month_prizes) {
      this.month_prizes = month_prizes;
   }

   public int getPromoDelay() {
      return promoDelay;
   }

   public void setPromoDelay(int promoDelay) {
      this.promoDelay = promoDelay;
   }

   public int getAdscendDelay() {
      return adscendDelay;
   }

   public void setAdscendDelay(int adscendDelay) {
      this.adscendDelay = adscendDelay;
   }

   public int getOfferwallDelay() {
      return offerwallDelay;
   }

   public void setOfferwallDelay(int offerwallDelay) {
      this.offerwallDelay = offerwallDelay;
   }

   /**
    * Not set from JSON; false until setPolicyAccepted, independent of isAccepted.
    */
   public boolean isPolicyAccepted() {
      return policyAccepted;
   }

   public void setPolicyAccepted(boolean policyAccepted) {
      this.policyAccepted = policyAccepted;
   }

   public int getSyncDelay() {
      return syncDelay;
   }

   public void setSyncDelay(int syncDelay) {
      this.syncDelay = syncDelay;
   }

   /**
    * True when the banner value contained admob at construction, unless setBanner changed it.
    */
   public boolean isBanner() {return this.isBanner;}

   public void setBanner(boolean isBanner) { this.isBanner = isBanner; }

   public boolean isInterstitial() { return this.isInterstitial; }

   public void setInterstitial(boolean isInterstitial) { this.isInterstitial = isInterstitial; }

   /**
    * Result of the version comparison done in the constructor.
    */
   public boolean isMinimalVersion() {
      return minimalVersion;
   }

   public void setMinimalVersion(boolean minimalVersion) {
      this.minimalVersion = minimalVersion;
   }

   /**
    * False unless setTechWorks was called, since parsing never sets it.
    */
   public boolean isTechWorks() {
      return techWorks;
   }

   public void setTechWorks(boolean techWorks) {
      this.techWorks = techWorks;
   }

   public boolean isInstagramShow() {
      return instagramShow;
   }

   public void setInstagramShow(boolean instagramShow) {
      this.instagramShow = instagramShow;
   }

   public boolean isYoutubeShow() {
      return youtubeShow;
   }

   public void setYoutubeShow(boolean youtubeShow) {
      this.youtubeShow = youtubeShow;
   }

   /**
    * Not null after construction: every unmatched string maps to NONE.
    */
   public InterstitialType getCloseInterstitial() { return closeInterstitial; }

   public void setCloseInterstitial(InterstitialType closeInterstitial) { this.closeInterstitial = closeInterstitial; }

   /**
    * Not null after construction for the same reason; appnext appears here as SONIC.
    */
   public InterstitialType getKeysInterstitial() { return keysInterstitial; }

   public void setKeysInterstitial(InterstitialType keysInterstitial) { this.keysInterstitial = keysInterstitial; }
}
