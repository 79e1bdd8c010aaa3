/*
 * Shows reward sections for one currency and lets the user switch currency or open a section's
 * offers. onAttach requires the host to implement three interfaces. onCreateView starts a
 * RewardsInteractor load with this fragment as listener, and rewardListFetched fills the list once
 * data arrives. The screen has two levels tracked by state: GROUPS lists sections through the kept
 * RewardsAdapter, selectItem swaps in a RewardItemsAdapter for one section, and onBackPressed
 * swaps back. Each Currency has a display title used by the spinner and a name that is stored in
 * the config model and compared against.
 */
package eu.melviro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.melviro.BackPressController;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.RewardsController;
import eu.melviro.adapters.RewardItemsAdapter;
import eu.melviro.adapters.RewardsAdapter;
import eu.melviro.api.RewardsInteractor;
import eu.melviro.api.callback.RewardsListener;
import eu.melviro.gCashApplication;
import eu.melviro.holders.RewardSectionHolder;
import eu.melviro.listeners.BackPressListener;
import eu.melviro.model.ConfigModel;

import java.util.ArrayList;
import java.util.List;

public class RewardsFragment extends Fragment implements RewardsListener, RewardsController, BackPressListener {

    private static final String LOG_TAG = "REWARDS-FRAGMENT";
    private MainController mainController;

    /**
     * Bound by ButterKnife in onCreateView, so these are null before the view exists.
     */
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.sectionlist) ListView list;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.spinner) Spinner spinner;
    @BindView(R.id.icon) View icon;

    /**
     * Section-level adapter, null until a successful fetch; kept so back presses and currency
     * changes can reuse it after the list showed an item adapter.
     */
    private RewardsAdapter adapter;
    private BackPressController backPressController;
    /**
     * Null until rewardListFetched receives data; the lookup helpers below iterate it, so they can
     * only run after a successful fetch.
     */
    private List<Currency> currencies;
    /**
     * Null before the first fetch result, which onBackPressed treats like GROUPS.
     */
    private State state;
    private String currency;
    private int selectedIndex;
    private ProgressDisplay progressDisplay;

    public static RewardsFragment newInstance() {
        RewardsFragment fragment = new RewardsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast fails fast with a message naming the interface the host activity lacks.
        try {
            backPressController = (BackPressController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context +
                    " should implement BackPressController");
        }

        try {
            progressDisplay = (ProgressDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context +
                    " should implement ProgressDisplay");
        }

        try {
            mainController = (MainController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context +
                    " should implement MainController");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rewards, container, false);
        ButterKnife.bind(this, rootView);
        Log.d(LOG_TAG, "STARTING REWARDS FETCH");


        // Results come back through rewardListFetched or rewardListFetchFailed; until then the
        // progress bar is shown and the list hidden.
        RewardsInteractor rewardsInteractor = new RewardsInteractor(getContext());
        rewardsInteractor.load(this, ((gCashApplication) getContext().getApplicationContext()).getUserModel());
        progressBar.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);

        return rootView;
    }


    @Override
    public void rewardListFetched(List<Currency> currencies) {
        Log.d(LOG_TAG, "CURRENCIES FETCHED");
        // getContext() returns null once the fragment is detached, so a late callback is ignored.
        if (this.isAdded()) {
            // State and visibility switch even when the result is null, so a failed load shows an
            // empty list instead of the progress bar.
            state = State.GROUPS;
            progressBar.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

            if (currencies == null) {
                Toast.makeText(getContext(), R.string.inet_error, Toast.LENGTH_SHORT).show();
            } else {
                this.currencies = currencies;

                ConfigModel configModel = ((gCashApplication) getContext().getApplicationContext()).getConfigModel();
                currency = configModel.getCurrency(getContext());
                Log.d("REWARD_REQUEST", "CURRENCY = " + currency);

                List<RewardSectionHolder> sections = getCurrencyByName(currency);

                // Fall back to USD when the stored currency is not offered
                if(sections == null){
                    // The fallback is also written to the config, so later loads start from usd.
                    currency = "usd";
                    sections = getCurrencyByName("usd");
                    ((gCashApplication) getContext().getApplicationContext()).getConfigModel().setCurrency(getContext(), "usd");
                }

                adapter = new RewardsAdapter(getContext(), this, sections);
                list.setAdapter(adapter);
                title.setText(R.string.rewards);
                // Runs after adapter is set, because setCurrency only refreshes the list when
                // adapter is non-null.
                initSpinner();

            }
        }
    }

    @OnClick(R.id.icon)
    public void onSpinnerIconClick() {
        spinner.performClick();
    }

    private void initSpinner() {
        // Spinner entries are titles in list order, so a position maps to a title and setCurrency
        // maps that back to a name.
        final String[] currencies = getCurrencies();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.currency_item, currencies);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt("Title");
        spinner.setSelection(getCurrentIndex());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCurrency(currencies[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void rewardListFetchFailed() {
        // Only logs; the progress bar stays visible and the list hidden.
        Log.d(LOG_TAG, "CURRENCIES FETCH FAILED");
    }


    /**
     * Linear search by name, returning the first match's sections, or null when no currency has
     * that name.
     */
    public List<RewardSectionHolder> getCurrencyByName(String name){
        for(Currency i : currencies){
            Log.d("REWARD_REQUEST", "CURRENCY NAME = " + i.name);
            if(i.name.equals(name)){
                return i.sections;
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity drops the back listener on pause; the visible page takes it back
        if (getUserVisibleHint() && backPressController != null) backPressController.setOnBackPressedListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("REWARDS", "SETTING LISTENER = " + isVisibleToUser);
        // mainController is only set in onAttach; any failure here is printed and ignored so the
        // back-listener update below still runs.
        try {
            mainController.getTourHelper().displayTourDelayed(6, mainController.getTabMenu().getMore_tab());
        } catch (Exception e){
            e.printStackTrace();
        }
        // Only the visible fragment receives back presses
        if (this.backPressController != null) {
            this.backPressController.setOnBackPressedListener(isVisibleToUser ? this : null);
        }
    }

    @Override
    public boolean onBackPressed() {
        Log.d("REWARDS", "BACK PRESSED IN FRAGMENT " + state);
        // In ITEMS, back restores the title and section adapter and returns true to consume the
        // press; otherwise false lets the host handle it.
        if (state == State.ITEMS) {
            state = State.GROUPS;
            title.setText(R.string.rewards);
            list.setAdapter(adapter);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a spinner title to its name, persists it and reloads the sections. The first loop keeps
     * the last matching name, the second persists and shows the first match; with unique titles
     * these agree. Before a successful fetch adapter is null and only the field changes.
     */
    public void setCurrency(String title){
        for(Currency i : currencies){
            if(i.title.equals(title)){
                currency = i.name;
            }
        }
        if (adapter != null) {
            Currency selected = null;
            for (Currency i : currencies) {
                if (i.title.equals(title)) {
                    ((gCashApplication) getContext().getApplicationContext()).getConfigModel().setCurrency(getContext(), i.name);
                    selected = i;
                    break;
                }
            }
            if (selected != null) {
                state = State.GROUPS;
                adapter.newItems(selected.sections);
                // Reattached because in ITEMS the list is showing an item adapter.
                list.setAdapter(adapter);
            }
        }
    }

    /**
     * Titles in currencies order, so index i of the result belongs to currencies.get(i).
     */
    public String[] getCurrencies(){
        ArrayList<String> res = new ArrayList<>();
        for(Currency i : currencies){
            res.add(i.title);
        }
        return res.toArray(new String[0]);
    }

    /**
     * Position of the current name in currencies, or 0 so the spinner falls back to the first
     * entry.
     */
    public int getCurrentIndex(){
        for(int i = 0; i<currencies.size(); i++){
            if(currencies.get(i).name.equals(currency))
                return i;
        }
        return 0;
    }

    @Override
    public void selectItem(int index){
        state = State.ITEMS;
        selectedIndex = index;
        RewardSectionHolder rewardSectionHolder = getCurrencyByName(currency).get(index);
        RewardItemsAdapter adapter = new RewardItemsAdapter(getContext(), mainController, progressDisplay, rewardSectionHolder.offers, rewardSectionHolder);
        list.setAdapter(adapter);
    }

    /**
     * One currency delivered to rewardListFetched: title is shown in the spinner, name is the key
     * stored in config, sections are its reward groups.
     */
    public static class Currency{
        public String title;
        public String name;
        public ArrayList<RewardSectionHolder> sections;
    }

    enum State {
        GROUPS,
        ITEMS
    }


}
