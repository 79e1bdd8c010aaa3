/*
 * Home tab that builds a fixed sequence of sections: Salutation, My Daily tasks, Rankings, Next
 * Reward, Main Offers and Footer Splitter. A HomeAdapter inflates them into a LinearLayout bound
 * by ButterKnife, not a ListView. The fragment forwards its pause, resume and destroy callbacks to
 * that adapter. The adapter is created in onCreateView, so those callbacks depend on the view
 * having been built first.
 */
package eu.melviro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.melviro.Interface.Offers;
import eu.melviro.R;
import eu.melviro.adapters.HomeAdapter;
import eu.melviro.holders.DailyTaskHolder;
import eu.melviro.holders.OfferHolder;
import eu.melviro.holders.SectionHolder;

import java.util.ArrayList;

public class HomeFragment extends Fragment {


    @BindView(R.id.sectionlist)
    LinearLayout list;

    private HomeAdapter adapter;

    private ArrayList<SectionHolder> sections = new ArrayList<>();

    public HomeFragment() {
        super();
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.onDestroy();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before list is handed to fillLayout below.
        ButterKnife.bind(this, rootView);

        // sections is a field kept across view recreation, so it is emptied before the six
        // sections are added again.
        sections.clear();
        SectionHolder section;

        // Sections that carry no item list pass null.
        section = new SectionHolder("Salutation", null, 0);
        sections.add(section);


        // Four daily tasks, each created with false as its last argument.
        ArrayList<DailyTaskHolder> dailyTaskHolders = new ArrayList<>();
        dailyTaskHolders.add(
                new DailyTaskHolder(getString(R.string.task_gcash_offerwall), R.drawable.task1 ,
                        false));

        dailyTaskHolders.add(
                new DailyTaskHolder(getString(R.string.task_adscend), R.drawable.task3,
                        false));
        dailyTaskHolders.add(
                new DailyTaskHolder(getString(R.string.task_supersonic), R.drawable.task2,
                        false));
        dailyTaskHolders.add(
                new DailyTaskHolder(getString(R.string.task_heyzap), R.drawable.task4,
                        false));
        section = new SectionHolder("My Daily tasks", dailyTaskHolders, 0);
        sections.add(section);


        section = new SectionHolder("Rankings", null, 0);
        sections.add(section);

        section = new SectionHolder("Next Reward", null, 0);
        sections.add(section);

        ArrayList<OfferHolder> offerHolders = new ArrayList<>();
        // Offers.fillAppListHome adds its entries first, so the daily bonus offer is always the
        // last item in Main Offers.
        Offers.fillAppListHome(getContext(), offerHolders);
        offerHolders.add(
                new OfferHolder("gCash gift", getString(R.string.daily_bonus_title), getString(R.string.daily_free_money),
                        "150", R.drawable.daily_bonus));
        section = new SectionHolder("Main Offers", offerHolders, 0);
        sections.add(section);


        section = new SectionHolder("Footer Splitter", null, 0);
        sections.add(section);

        // fillLayout places the section views into list before onCreate is called on the adapter.
        // onResume, onPause and onDestroy later rely on adapter being set here.
        adapter = new HomeAdapter(getActivity(), sections);
        adapter.fillLayout(list);
        adapter.onCreate();

        return rootView;
    }

}
