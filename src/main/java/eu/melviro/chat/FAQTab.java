/*
 * Shows the FAQ entries of the hosting activity in a list. onAttach keeps the host as a
 * FeedbackDataProvider, and onCreateView later asks it for the FAQ and wraps that in a FAQAdapter.
 * This relies on the fragment lifecycle, which calls onAttach before onCreateView.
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

import eu.melviro.FeedbackDataProvider;
import eu.melviro.R;

/**
 * FAQ tab. It lists the questions of the config's FAQ; the host must implement
 * FeedbackDataProvider. Nothing updates the FAQ while the screen is open.
 */
public class FAQTab extends Fragment {

    private FeedbackDataProvider feedbackDataProvider;

    /**
     * The arguments bundle stays empty, and onCreateView reads nothing from it.
     */
    public static FAQTab newInstance() {
        FAQTab fragment = new FAQTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach(context);

        // The cast failure is rethrown with the host's name in the message, so a host without the
        // interface fails at attach time rather than when the list is built.
        try {
            feedbackDataProvider = (FeedbackDataProvider) context;
        } catch ( ClassCastException e ) {
            throw new ClassCastException(context + " should implement FeedbackDataProvider");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        Log.d("FEEDBACK", "FAQ TAB CREATED!");
        View rootView = inflater.inflate(R.layout.faq_tab, container, false);

        ListView list = (ListView) rootView.findViewById(R.id.list);
        // The adapter gets the FAQ list as it is at view creation.
        list.setAdapter(new FAQAdapter(getContext(), feedbackDataProvider.getFAQ()));

        return rootView;
    }
}
