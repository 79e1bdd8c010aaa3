/*
 * Inflates the layout resource passed to newInstance and wires its copy button. A click puts the
 * link view's text on the clipboard and shows a short toast. The layout must contain views with
 * the ids link and copy, or findViewById returns null and building the view fails.
 */
package eu.melviro.slides;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.R;

/**
 * Page with the app link the user puts in the post; the copy button puts it on the clipboard.
 */
public class SlideInstagramLink extends Fragment {

    public static SlideInstagramLink newInstance(int layout) {
        SlideInstagramLink fragment = new SlideInstagramLink();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(getArguments().getInt("layout"), container, false);
        // The text is read when the button is clicked, not when the view is built, so any later
        // change to the link view's text is what gets copied.
        final TextView link = (TextView) rootView.findViewById(R.id.link);
        rootView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is fetched inside the click; CLIPBOARD_SERVICE is Context's
                // constant, reached here through FragmentActivity.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(FragmentActivity.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link.getText()));
                Toast.makeText(getActivity(), R.string.link_copied, Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }
}
