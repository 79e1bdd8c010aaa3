/*
 * Serves a list of section holders as rows of one shared row layout and fills only the first
 * position with game content. Each call to getView reuses the recycled row when one is given,
 * empties its inner container, and then lets SectionGame build the content for position 0. Rows at
 * any other position come back with an empty container.
 */
package eu.melviro.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import eu.melviro.R;
import eu.melviro.adapters.sections.SectionGame;
import eu.melviro.holders.SectionHolder;

import java.util.ArrayList;

/**
 * Game adapter.
 */

public class GameAdapter extends BaseAdapter {

    //region INSTANCE FIELDS

    public ArrayList<SectionHolder> items = new ArrayList<>();

    /**
     * Passed on to SectionGame when position 0 is filled.
     */
    private Context context;

    LayoutInflater lInflater;

    //endregion

    //region INIT CLASS
    public GameAdapter(Context context, ArrayList<SectionHolder> products) {
        this.context = context;
        // The caller's list is kept by reference, so items the caller adds or removes change
        // getCount before the next refresh.
        items = products;
        this.lInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

    }
    //endregion

    //region ADAPTER BASIC METHODS
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are stable only while the list order does not change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("CLICK", "NOTIFYDATASETCHANGED CALLED");
        // A recycled row still holds the children of the position it showed before.
        View view = convertView;

        SectionHolder holder = (SectionHolder) getItem(position);

        if (view == null) {
            view = lInflater.inflate(R.layout.home_section_item, parent, false);
        }

        // Remove content of the layout
        LinearLayout list = (LinearLayout) view.findViewById(R.id.container);
        // Without this, a reused row would show the old section's children under the new ones.
        list.removeAllViews();

        // Only position 0 has content; any other row stays empty.
        switch (position) {
            case 0:
                SectionGame.fillLayout(context, list, holder, lInflater);
                break;
            default:
                break;
        }

        return view;
    }

    //endregion
}
