/*
 * Shows three fixed section positions, the logo, the share-code info and extra buttons, in rows of
 * one shared layout. getView reuses recycled rows and empties their container before a static
 * section helper fills it. Any exception from a helper is caught, so that row stays empty.
 * getViewByPosition returns the row the ListView is showing, or builds a detached one when the
 * position is off screen.
 */
package eu.melviro.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import eu.melviro.R;
import eu.melviro.adapters.sections.SectionCodeInfo;
import eu.melviro.adapters.sections.SectionLogo;
import eu.melviro.adapters.sections.SectionMoreButtons;
import eu.melviro.holders.SectionHolder;

import java.util.ArrayList;

public class SectionAdapter extends BaseAdapter {

    private ArrayList<SectionHolder> items = new ArrayList<>();

    private Context context;

    /**
     * Used only by getViewByPosition to map a list position to an on-screen child.
     */
    private ListView listView;

    private LayoutInflater lInflater;

    public SectionAdapter(Context context, ArrayList<SectionHolder> products, ListView lView) {
        this.items = products;
        this.listView = lView;
        this.context = context;
        this.lInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.d("CLICK", "NOTIFYDATASETCHANGED CALLED");
        View view = convertView;

        SectionHolder holder = (SectionHolder) getItem(position);

        if (view == null) {
            view = lInflater.inflate(R.layout.home_section_item, parent, false);
        }

        // Remove content of the layout
        LinearLayout list = (LinearLayout) view.findViewById(R.id.container);
        // Clearing is needed because a recycled row keeps the children of the position it showed
        // before.
        list.removeAllViews();

        // An exception here leaves the container empty rather than failing the whole list.
        try {
            switch (position) {
                case 0:
                    SectionLogo.fillLayout(list, holder, lInflater);
                    break;
                case 1:
                    SectionCodeInfo.fillLayout(context, list, holder, lInflater);
                    break;
                case 2:
                    SectionMoreButtons.fillLayout(context, list, holder, lInflater);
                default:
                    break;
            }
        }
        catch (Exception e){
            // Failed sections are left empty
        }
        return view;
    }

    /**
     * A row that is on screen is returned as the live child, so changes to it are seen at once; an
     * off-screen row is built new and is not attached.
     */
    public View getViewByPosition(int pos) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        // For example, with first visible position 4 and 3 children, the last position is 6, and
        // pos 5 maps to child index 1.
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // Goes through the list's current adapter with a null convertView, so a new row is
            // inflated.
            return  listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
}
