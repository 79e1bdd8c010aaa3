/*
 * Options tab listing five fixed sections (Logo, Invitation, FAQ, Tour, Feedback) through a
 * SectionAdapter, which also receives the ListView. While resumed, it holds the host activity as a
 * MainController and listens on the default EventBus. Invite-button updates redraw the list, and
 * DisplayInviteTour and DisplayProfileTour show tour steps anchored on views inside the adapter's
 * row at position 2. Becoming visible to the user starts a delayed tour step on the row at
 * position 1.
 */
package eu.melviro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import eu.melviro.MainController;
import eu.melviro.R;
import eu.melviro.adapters.SectionAdapter;
import eu.melviro.bus.UpdateInviteButtonMessage;
import eu.melviro.bus.tour.DisplayInviteTour;
import eu.melviro.bus.tour.DisplayProfileTour;
import eu.melviro.holders.SectionHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionsFragment extends Fragment {

    private SectionAdapter adapter;
    private MainController mainController;

    private ArrayList<SectionHolder> sections = new ArrayList<>();

    public static OptionsFragment newInstance() {
        OptionsFragment fragment = new OptionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isRegistered checks here and in onResume mean repeated calls never unregister a
        // subscriber that is not registered or register it twice.
        if ( EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // mainController is set here, before registration, so the bus handlers below find it set
        // when they run. A host that is not a MainController fails with a ClassCastException
        // naming it.
        try {
            mainController = (MainController) getActivity();
        } catch ( ClassCastException e ) {
            throw new ClassCastException(getActivity() + " should implement MainController");
        }

        if ( !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser ) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can run before onResume, while mainController is still null, and then no tour is
        // shown; nor is it shown for the tab being hidden. Failures such as a missing row are
        // printed and ignored.
        if ( isVisibleToUser && mainController != null ) {
            try {
                mainController.getTourHelper().displayTourDelayed(7, adapter.getViewByPosition(1));
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateButtons( UpdateInviteButtonMessage message ) {
        // Ignored when the fragment is detached or its view has not been built.
        if ( isAdded()  && adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processTourInvite( DisplayInviteTour displayInviteTour ) {
        // Shows tour step 8 at once, anchored on the share_buttons view found inside the row at
        // position 2.
        mainController.getTourHelper().displayTour(8,
                adapter.getViewByPosition(2).findViewById(R.id.share_buttons));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processTourProfile( DisplayProfileTour displayProfileTour ) {
        // Shows tour step 10 at once, anchored on the profile view inside the same row.
        mainController.getTourHelper().displayTour(10,
                adapter.getViewByPosition(2).findViewById(R.id.profile));
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View rootView = inflater.inflate(R.layout.fragment_options, container, false);

        // sections persists across view recreation, so it is cleared before the five sections are
        // added in display order.
        sections.clear();
        sections.add(new SectionHolder("Logo", null, 0));
        sections.add(new SectionHolder("Invitation", null, 0));
        sections.add(new SectionHolder("FAQ", null, 0));
        sections.add(new SectionHolder("Tour", null, 0));
        sections.add(new SectionHolder("Feedback", null, 0));

        final ListView lv = (ListView) rootView.findViewById(R.id.sectionlist);
        adapter = new SectionAdapter(getActivity(), sections, lv);
        lv.setAdapter(adapter);

        return rootView;
    }
}
