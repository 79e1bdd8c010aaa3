/*
 * Holds one reward redemption record as JSON. On convert(), it copies the status, time, price,
 * card, field and caption values into public fields and formats the time the same way
 * HistoryHolder does. The icon is always the generic gift drawable. A failed read is swallowed and
 * leaves isConverted false, so the conversion can be retried.
 */
package eu.melviro.holders;

import eu.melviro.R;

import java.util.Calendar;

import org.json.JSONObject;

public class RewardHistoryHolder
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
    public String field1;
    public String field2;
    public String caption1;
    public String caption2;

    public RewardHistoryHolder(JSONObject obj)
    {
        this.obj = obj;

    }

    public void convert()
    {
        if(!isConverted)
        {
            try
            {
                status = obj.getString("status");

                timer = obj.getLong("time");
                price  = obj.getInt("price");
                title = obj.getString("card");
                field1 = obj.getString("field1");
                // field2 is filled from the "email" key, not from a "field2" key.
                field2 = obj.getString("email");
                caption1 = obj.getString("caption1");
                caption2 = obj.getString("caption2");

                icon = getRewardIcon(title);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timer);
                // Reuses HistoryHolder's shared formatter, so dates here split the same way into
                // day/month and hours:minutes.
                String temp = HistoryHolder.formatter.format(calendar.getTime());
                int spaceIndex = temp.indexOf(' ');
                date = temp.substring(0, temp.indexOf(' '));
                time = temp.substring(spaceIndex + 1, temp.length());

                isConverted = true;
            }
            catch (Exception ignored){}
        }


    }

    public int getRewardIcon(String cardTitle)
    {
        return R.drawable.appnext_gift;
    }

}
