/*
 * Wraps one raw history entry as a JSONObject and turns it into display fields on demand. The
 * constructor only stores the object and flags rewards. convert() later reads the name, time and
 * amount keys, maps the name to a readable title and a drawable through makeTitle and makeIcon,
 * and splits the timestamp into date and time strings with the shared formatter. A successful
 * conversion is not repeated, and any failure is silently swallowed.
 */
package eu.melviro.holders;

import android.util.Log;

import eu.melviro.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class HistoryHolder
{
    public String title;
    public String date;
    public String time;
    public String status;
    public JSONObject obj;
    public int icon;
    public int price;
    public long timer;
    public boolean isConverted;
    /**
     * Shared by every HistoryHolder and by RewardHistoryHolder; convert splits its output at the
     * single space between day/month and hours:minutes.
     */
    public static DateFormat formatter = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
    public boolean isReward;

    public HistoryHolder(JSONObject obj)
    {
        this.obj = obj;
        // Every entry built here is marked completed, whatever the JSON holds.
        status = "Completed";
        // A missing or non-string "N" key throws inside the try and leaves isReward false.
        try
        {
            if(obj.getString("N").equals("reward"))
            {
                isReward = true;
            }
        }
        catch (Exception ignored){}
    }

    public void convert()
    {
        // Once a conversion has succeeded, repeat calls do nothing; a failed attempt leaves
        // isConverted false, so the next call tries again.
        if(!isConverted)
        {
            try
            {
                String tempTitle = obj.getString("N");
                // "T" is read as epoch milliseconds and "S" as the amount; if any read throws,
                // fields assigned before it keep their new values and the rest keep their old
                // ones.
                timer = obj.getLong("T");
                price  = obj.getInt("S");
                // makeTitle must run before makeIcon, because the "reward" branch of makeIcon
                // reads the title field set here.
                title = makeTitle(tempTitle);
                icon = makeIcon(tempTitle);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timer);
                String temp = formatter.format(calendar.getTime());
                int spaceIndex = temp.indexOf(' ');
                // For a time that formats as "05/03 14:07", date becomes "05/03" and time becomes
                // "14:07".
                date = temp.substring(0, temp.indexOf(' '));
                time = temp.substring(spaceIndex + 1, temp.length());

                isConverted = true;
            }
            catch (Exception ignored){}
        }


    }

    /**
     * Maps a raw source name to its display title; names with no case are returned unchanged, so
     * "Youtube Post", for one, stays as it is.
     */
    public String makeTitle(String parsing) throws Exception
    {
        Log.d("PARSINGER", parsing);
        switch (parsing)
        {
            case "casino":
                parsing = "Slots game";
                break;
            case "invited":
                parsing = "New Referral";
                break;
            case "invitedby":
                parsing = "Invitation code entered";
                break;
            case "installed app from list":
                parsing = "gCash OfferWall";
                break;
            case "gCash Offerwall":
                parsing = "gCash OfferWall";
                break;
            case "day_reward":
                parsing = "Daily Reward";
                break;
            case "timer bonus":
                parsing = "Timer Bonus";
                break;
            case "google_share":
                parsing = "Google+ sharing";
                break;
            case "facebook_share":
                parsing = "Facebook sharing";
                break;
            case "Pollfish":
                parsing = "Pollfish Survey";
                break;
            case "adscendmedia":
                parsing = "V.I.P. Offerwall";
                break;
            case "sonic":
                parsing = "Premium Offerwall";
                break;
            case "Treasure Island":
                parsing = "Treasure Island game";
                break;
            case "bought keys":
                parsing = "Treasure Island keys";
                break;
            // Reward entries take their title from the "W" key; if that key is missing, the JSON
            // exception propagates to convert and stops the conversion.
            case "reward":
                parsing = obj.getString("W");
                break;
            case "video":
                parsing = "Video Offer";
                break;
            case "daily_tasks":
                parsing = "Daily tasks completed";
                break;
            case "Daily Tasks completed":
                parsing = "Daily tasks completed";
                break;
            case "Fyber":
                parsing = "Fyber Offerwall";
                break;
            case "Instagram Post":
                parsing = "Instagram Post";
                break;
            case "vk_share":
                parsing = "VK Share";
                break;
            case "holiday_gift":
                parsing = "New Year Bonus";
                break;
        }
        return parsing;
    }

    /**
     * Maps the raw source name to a drawable resource, falling back to the generic gift image for
     * any name without its own case.
     */
    public int makeIcon(String parsing)
    {
        int icon;


        switch (parsing)
        {
            case "casino":
                icon = R.drawable.gamesm_tab;
                break;
            case "day_reward":
                icon = R.drawable.daily_bonus;
                break;
            case "timer bonus":
                icon = R.drawable.timer_bonus;
                break;
            case "google_share":
                icon = R.drawable.google_share;
                break;
            case "facebook_share":
                icon = R.drawable.facebook_share;
                break;
            case "Pollfish":
                icon = R.drawable.pollfish;
                break;
            case "adscendmedia":
                icon = R.drawable.adscendmedia;
                break;
            case "Treasure Island":
                icon = R.drawable.island;
                break;
            case "sonic":
                icon = R.drawable.supersonic;
                break;
            case "reward":
                icon = getRewardIcon(title);
                break;
            case "video":
                icon = R.drawable.heyzap;
                break;
            case "Fyber":
                icon = R.drawable.fyber;
                break;
            case "Instagram Post":
                icon = R.drawable.instagram_offer;
                break;
            case "Youtube Post":
                icon = R.drawable.youtube_offer;
                break;
            case "vk_share":
                icon = R.drawable.vk_share;
                break;
            case "holiday_gift":
                icon = R.drawable.holiday_gift;
                break;

            default:
                icon = R.drawable.appnext_gift;
                break;

        }

        return icon;
    }

    /**
     * The card title is not consulted; every reward gets the generic gift drawable.
     */
    public int getRewardIcon(String cardTitle)
    {
       return R.drawable.appnext_gift;

    }


}
