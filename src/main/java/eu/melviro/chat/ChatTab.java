/*
 * Fragment for the feedback chat. It lists messages from the host activity, which must implement
 * FeedbackDataProvider, and lets the user send new ones. onAttach captures the provider.
 * onCreateView builds the ChatAdapter and wires the input field and send button. Between onResume
 * and onPause the tab listens on the default EventBus, where each UpdateChatMessage reloads the
 * list. A sent message goes to the provider and is also added at once to the adapter as a
 * temporary entry.
 */
package eu.melviro.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import eu.melviro.ChatAdapter;
import eu.melviro.FeedbackDataProvider;
import eu.melviro.R;
import eu.melviro.bus.UpdateChatMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatTab extends Fragment {

    private FeedbackDataProvider feedbackDataProvider;
    private ListView chat;
    private EditText field;
    private ImageView send;

    /**
     * Attaches an empty arguments bundle; the tab takes no parameters.
     */
    public static ChatTab newInstance() {
        ChatTab fragment = new ChatTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach(context);

        // Casts the host context to the provider here at attach time. A host that does not
        // implement it fails at once with a ClassCastException naming the context, before
        // onCreateView needs the provider.
        try {
            feedbackDataProvider = (FeedbackDataProvider) context;
        } catch ( ClassCastException e ) {
            throw new ClassCastException(context + " shoudl implement FeedbackDataProvider");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FEEDBACK", "CHAT TAB RESUME");

        // Paired with the unregister in onPause, so the tab receives UpdateChatMessage events only
        // while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("FEEDBACK", "CHAT TAB PAUSE");

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. The isAdded check skips the refresh once
     * the fragment is detached. The whole message list is fetched again, and the list scrolls to
     * index getCount() - 1; with 5 messages that selects position 4, the newest one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processUpdate( UpdateChatMessage updateChatMessage ) {
        if (isAdded()) {
            Log.d("FEEDBACK", "UPDATING CHAT LIST");
            adapter.newItems(feedbackDataProvider.getMessages());
            chat.setSelection(adapter.getCount() - 1);
        }
    }

    private ChatAdapter adapter;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        Log.d("FEEDBACK", "CHAT TAB CREATED!");
        View rootView = inflater.inflate(R.layout.chat_tab, container, false);

        // EditText and btn
        send = (ImageView) rootView.findViewById(R.id.send);
        field = (EditText) rootView.findViewById(R.id.editText);
        // Clicking the field, or any focus change (gain or loss, since the flag is ignored),
        // clears it only while it still holds the type_message placeholder, so typed text is never
        // wiped.
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if (field.getText().toString().equals(getString(R.string.type_message))) {
                    field.setText("");
                }
            }
        });
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View view, boolean b ) {
                if (field.getText().toString().equals(getString(R.string.type_message))) {
                    field.setText("");
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Rejects empty input and the untouched placeholder with a toast. For example, ""
                // has length 0 and fails the first test.
                if ((field.getText().toString().length() < 1) || (field.getText().toString().equals(
                        getString(R.string.type_message) ))) {
                    // too short or just placeholder
                    Toast.makeText(getContext(), getString(R.string.message_short), Toast.LENGTH_SHORT).show();
                } else {
                    // send
                    feedbackDataProvider.sendMessage(field.getText().toString());

                    // add temporary message
                    adapter.newTempMessage(field.getText().toString());
                    // After the temporary entry is added, scrolls to it as the new last row.
                    chat.setSelection(adapter.getCount() - 1);

                    // clear
                    field.setText("");
                }
            }
        });
        // Switches to the pressed icon on ACTION_DOWN, keeps it during MOVE, and restores the
        // normal icon on up, cancel or any other action. Returning false leaves the event
        // unconsumed, so the click listener above still fires.
        send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent ) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        send.setImageResource(R.drawable.send_2);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        send.setImageResource(R.drawable.send);
                        break;
                }
                return false;
            }
        });

        // init messages
        chat = (ListView) rootView.findViewById(R.id.chat);

        // chat and adapter, which the send handler uses, are assigned here before any click can
        // arrive. The list starts scrolled to the newest message.
        adapter = new ChatAdapter(getContext(), feedbackDataProvider.getMessages());
        chat.setAdapter(adapter);
        chat.setSelection(adapter.getCount() - 1);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
