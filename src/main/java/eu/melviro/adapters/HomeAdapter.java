/*
 * Builds the home screen rows, and its Context must implement ProgressDisplay, MainController and
 * PagerController, or the constructor throws. initSections maps positions 0, 1, 3, 4 and 5 to
 * Section objects. getView builds the rankings row for position 2 itself, leaves position 6 empty,
 * and hands every other position to the section mapped to it. The four lifecycle callbacks are
 * passed on to every registered section, so a section can stop or restart its own work. fillLayout
 * can also draw all rows straight into a LinearLayout, without a ListView.
 */
package eu.melviro.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import eu.melviro.Animator;
import eu.melviro.LifecycleListener;
import eu.melviro.MainController;
import eu.melviro.PagerController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.adapters.sections.Section;
import eu.melviro.adapters.sections.SectionApps;
import eu.melviro.adapters.sections.SectionDailyTasks;
import eu.melviro.adapters.sections.SectionFooterSplit;
import eu.melviro.adapters.sections.SectionScope;
import eu.melviro.adapters.sections.SectionWelcome;
import eu.melviro.gCashApplication;
import eu.melviro.holders.SectionHolder;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;
import eu.melviro.rankings.RankingsActivity;

import java.util.ArrayList;

/**
 * Home adapter.
 */

public class HomeAdapter extends BaseAdapter implements LifecycleListener {

    public static final String LOG_TAG = "HOME-ADAPTER";
    //region INSTANCE FIELDS

    public ArrayList<SectionHolder> items = new ArrayList<>();

    private Context context;

    private LayoutInflater lInflater;

    private SparseArray<Section> sections;

    private ProgressDisplay progressDisplay;
    private MainController mainController;
    private PagerController pagerController;

    //endregion

    //region INIT CLASS
    public HomeAdapter(Context context, ArrayList<SectionHolder> products) {
        this.context = context;
        // The list is kept by reference, so getCount follows the caller's list.
        items = products;
        this.sections = new SparseArray<>();
        this.lInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Each cast that fails is thrown again with a message that names the interface the Context
        // lacks.
        try{
            progressDisplay = (ProgressDisplay) context;
        }
        catch (ClassCastException ex){
            throw new ClassCastException(context + " should implement ProgressDisplay");
        }

        try{
            mainController = (MainController) context;
        }
        catch (ClassCastException ex){
            throw new ClassCastException(context + " should implement MainController");
        }

        try{
            pagerController = (PagerController) context;
        }
        catch (ClassCastException ex){
            throw new ClassCastException(context + " should implement PagerController");
        }

        // This must come last, because the sections take the three controllers cast above.
        initSections();
    }

    /**
     * Clears the target and then adds one freshly built view per item, in order, so calling it
     * again replaces the rows rather than adding more.
     */
    public void fillLayout(LinearLayout layout) {

        layout.removeAllViews();

        for (int i = 0; i < getCount(); i++) {
            // The null convertView makes getView build each row from scratch.
            View itemView = getView(i, null, layout);
            layout.addView(itemView);
        }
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(LOG_TAG, "UPDATING HOME ADAPTER! " + position);

        // The config is read on every call, so a refresh picks up a changed ranking flag.
        ConfigModel configModel = ((gCashApplication)context.getApplicationContext()).getConfigModel();

        SectionHolder holder = (SectionHolder) getItem(position);

        // A new row is inflated on every call and convertView is never used, so each section
        // always fills an empty container.
        View view = lInflater.inflate(R.layout.home_section_item, parent, false);

        // Remove content of the layout
        LinearLayout list = (LinearLayout) view.findViewById(R.id.container);
        list.removeAllViews();

        switch (position){
            case 2:
                View ranks = lInflater.inflate(R.layout.rankings_option, parent, false);
                list.addView(ranks);
                ranks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress indicator is hidden before the rankings screen starts.
                        progressDisplay.hideProgress();
                        Intent intent = new Intent(context, RankingsActivity.class);
                        Bundle bundle = new Bundle();

                        // The models are read when the row is clicked, not when it is drawn, so
                        // the extras carry their current state.
                        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
                        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();

                        bundle.putSerializable("user", userModel);
                        bundle.putSerializable("config", configModel);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // The row is still added and gets its click listener; it is only hidden when
                // rankings are off, and its icon is animated only when they are on.
                if(!configModel.isRankAvailable()){
                    ranks.setVisibility(View.GONE);
                }
                else{
                    Animator.animate(context, R.anim.rankings_icon, ranks.findViewById(R.id.icon));
                }
                break;
            // Position 6 gets an empty container, and no section is registered for it.
            case 6:

                break;

            default:
                // Hands this position to the Section registered for it in initSections.
                sections.get(position).fillLayout(list, holder, lInflater);
                break;
        }

        return view;
    }

    /**
     * Keys 2 and 6 are left out on purpose, because getView handles those positions itself.
     */
    private void initSections() {
        sections.put(0,new SectionWelcome(context, pagerController));
        sections.put(1,new SectionDailyTasks(context, mainController, progressDisplay));
        sections.put(3,new SectionScope(context));
        sections.put(4,new SectionApps(context));
        sections.put(5,new SectionFooterSplit(context));
    }


    @Override
    public void onPause() {
        // SparseArray keys have gaps (0, 1, 3, 4, 5), so the loop walks by index and turns each
        // index into its key with keyAt.
        for(int i = 0; i<sections.size(); i++){
            int key = sections.keyAt(i);
            sections.get(key).onPause();
        }
    }

    @Override
    public void onResume() {
        for(int i = 0; i<sections.size(); i++){
            int key = sections.keyAt(i);
            sections.get(key).onResume();
        }
    }

    @Override
    public void onDestroy() {
        for(int i = 0; i<sections.size(); i++){
            int key = sections.keyAt(i);
            sections.get(key).onDestroy();
        }
    }

    @Override
    public void onCreate() {
        for(int i = 0; i<sections.size(); i++){
            int key = sections.keyAt(i);
            sections.get(key).onCreate();
        }
    }

//endregion
}
