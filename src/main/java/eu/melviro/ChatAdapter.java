/*
 * Adapter for a chat list that inflates a user-bubble layout for items whose owner is "user" and a
 * support layout for any other owner. The whole list can be swapped with newItems, or a local
 * message stamped with the "now" string can be appended with newTempMessage until a new list
 * replaces it.
 */
package eu.melviro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends BaseAdapter {
    private List<ChatItem> items = new ArrayList<>();
    LayoutInflater lInflater;
    private Context context;

    public ChatAdapter(Context context, List<ChatItem> items) {
        // The caller's list is kept by reference, so newTempMessage adds to that same list, and
        // the list must support add.
        this.items = items;
        this.context = context;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void newItems(List<ChatItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void newTempMessage(String msg) {
        // Appends a temporary item owned by "user" and timed with the localized "now" string.
        items.add(new ChatItem(msg, "user", context.getString(R.string.now)));
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItem item = items.get(position);
        // convertView is ignored, so every call inflates a new row from the layout that matches
        // the item's owner.
        View view = null;
        // whose must not be null, or this comparison throws NullPointerException.
        if (item.whose.equals("user")) {
            view = lInflater.inflate(R.layout.user_item, parent, false);

        } else {
            view = lInflater.inflate(R.layout.support_layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.msg)).setText(item.msg);
        ((TextView) view.findViewById(R.id.time)).setText(item.time);
        return view;
    }

    public static class ChatItem {
        String msg, whose, time;

        public ChatItem(String msg, String whose, String time) {
            this.whose = whose;
            this.msg = msg;
            this.time = time;
        }

        public ChatItem(String msg, String whose, long timestamp, boolean unread) {
            this.whose = whose;
            this.msg = msg;
            // A timestamp of 0 yields the literal "now"; any other value is epoch milliseconds,
            // formatted as day/month/year and 24-hour time in the default locale and time zone.
            if (timestamp == 0) time = "now";
            else {
                // HH is the 24-hour clock, so 14:30 is shown as "14:30".
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                time = formatter.format(calendar.getTime());
            }
        }
    }
}
