/*
 * Read-only tab listing notifications from the host activity, which must implement
 * FeedbackDataProvider, through a ChatAdapter. onAttach stores the provider, and onCreateView
 * builds the list from getNotifications and scrolls to its end. While resumed, the tab listens on
 * the default EventBus for UpdateNotificationsMessage, and each event reloads the whole list and
 * scrolls to the last row.
 */
package eu.melviro.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import eu.melviro.ChatAdapter;
import eu.melviro.FeedbackDataProvider;
import eu.melviro.R;
import eu.melviro.bus.UpdateNotificationsMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifyTab extends Fragment {

    private FeedbackDataProvider feedbackDataProvider;
    private ListView chat;
    private ChatAdapter adapter;

    public static NotifyTab newInstance() {
        Log.d("FEEDBACK", "NOTIFY TAB NEW INSTANCE");
        NotifyTab fragment = new NotifyTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NotifyTab() {
        Log.d("FEEDBACK", "NOTIFY TAB CONSTRUCTOR");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only between resume and pause. Updates posted while paused are not received,
        // so the list keeps what was loaded in onCreateView or at the last handled update.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processUpdate( UpdateNotificationsMessage updateNotificationsMessage ) {
        // Skips the refresh once the fragment is detached; it runs on the main thread because it
        // updates views.
        if (isAdded()) {
            adapter.newItems(feedbackDataProvider.getNotifications());
            chat.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach(context);

        // A host that does not implement the provider fails here at attach with a
        // ClassCastException naming it, before onCreateView needs the provider.
        try {
            feedbackDataProvider = (FeedbackDataProvider) context;
        } catch ( ClassCastException e ) {
            throw new ClassCastException(context + " shoudl implement FeedbackDataProvider");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        Log.d("FEEDBACK", "NOTIFY TAB CREATED!");
        View rootView = inflater.inflate(R.layout.notify_tab, container, false);

        chat = (ListView) rootView.findViewById(R.id.chat);
        // Uses the hosting activity as the adapter's context.
        adapter = new ChatAdapter(getActivity(), feedbackDataProvider.getNotifications());
        chat.setAdapter(adapter);
        chat.setSelection(adapter.getCount() - 1);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
