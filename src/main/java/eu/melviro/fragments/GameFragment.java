/*
 * Games tab listing the games enabled in the application's ConfigModel as one "Game List" section,
 * rendered by a GameAdapter. onCreateView reads the config from the gCashApplication instance. It
 * adds one offer for slots and one for Treasure Island, each only when its flag is set, and makes
 * the label view visible only when neither is enabled.
 */
package eu.melviro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import eu.melviro.R;
import eu.melviro.adapters.GameAdapter;
import eu.melviro.gCashApplication;
import eu.melviro.holders.OfferHolder;
import eu.melviro.holders.SectionHolder;
import eu.melviro.model.ConfigModel;

import java.util.ArrayList;

public class GameFragment extends Fragment {

    private GameAdapter adapter;

    private ArrayList<SectionHolder> sections = new ArrayList<>();

    public static GameFragment newInstance() {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View rootView = inflater.inflate(R.layout.fragment_games, container, false);

        // The sections field outlives the view, so it is cleared before rebuilding; otherwise a
        // recreated view would list the section twice.
        sections.clear();
        SectionHolder section;

        ArrayList<OfferHolder> offerHolders = new ArrayList<>();
        section = new SectionHolder("Game List", offerHolders, 0);
        // The application context must be a gCashApplication, or this cast throws.
        ConfigModel configModel = ((gCashApplication) getContext().getApplicationContext()).getConfigModel();
        if( configModel.isSlots() ) {
            offerHolders.add(new OfferHolder("Slots", getContext().getString(R.string.slots),
                    getContext().getString(R.string.slots_description), null, R.drawable.gamesm_tab ));
        }
        if ( configModel.island() ) {
            offerHolders.add(new OfferHolder("Treasure Island", getContext().getString(R.string.treasure_island),
                    getContext().getString(R.string.treasure_island_description), null, R.drawable.island ));
        }

        // For example, slots on and island off gives one offer and hides the label, while both off
        // gives zero offers and shows it.
        if( offerHolders.size() == 0 ) {
            rootView.findViewById(R.id.label).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.label).setVisibility(View.GONE);
        }
        sections.add(section);
        adapter = new GameAdapter(getActivity(), sections);
        ListView lv = (ListView) rootView.findViewById(R.id.sectionlist);
        lv.setAdapter(adapter);

        return rootView;
    }
}
