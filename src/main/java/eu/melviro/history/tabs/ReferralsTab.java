/*
 * Lists the user's referrals, which are fetched on demand instead of being taken from the host.
 * onCreateView binds the views, starts a ReferralsInteractor load for the application's user model
 * with this fragment as listener, and shows the progress bar. The listener callbacks later hide
 * the bar and, on success, fill the list and put the count in the title.
 */
package eu.melviro.history.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.melviro.R;
import eu.melviro.api.ReferralsInteractor;
import eu.melviro.api.callback.ReferralsListener;
import eu.melviro.gCashApplication;
import eu.melviro.history.adapter.ReferralsAdapter;
import eu.melviro.holders.ReferralHolder;

import java.util.List;
import java.util.Locale;

public class ReferralsTab extends Fragment implements ReferralsListener {

    @BindView(R.id.listView)
    ListView lv;

    @BindView(R.id.progressBar)
    ProgressBar progress;

    @BindView(R.id.title)
    TextView title;

    public static ReferralsTab newInstance() {
        final ReferralsTab fragment = new ReferralsTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_referrals, container, false);

        // Binding must come before any use of lv, progress or title, because ButterKnife fills
        // those fields from rootView.
        ButterKnife.bind(this, rootView);

        ReferralsInteractor referralsInteractor = new ReferralsInteractor(getContext());

        gCashApplication app =  ((gCashApplication)getContext().getApplicationContext());
        // A fresh load starts each time the view is created, and it starts before the title and
        // progress bar are set.
        referralsInteractor.load(this, app.getUserModel());

        title.setText(R.string.referrals);

        progress.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onReferralsFetched(List<ReferralHolder> referrals) {
        // Results that arrive after the fragment is detached are dropped, since getContext() and
        // getString() need an attached fragment.
        if(isAdded()){
            progress.setVisibility(View.GONE);
            lv.setAdapter(new ReferralsAdapter(getContext(), referrals));
            // With three referrals the title reads the referrals string followed by " (3)"; the
            // count is formatted with the default locale.
            title.setText(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.referrals), referrals.size()));
        }
    }

    @Override
    public void onReferralsFetchError() {
        progress.setVisibility(View.GONE);
    }
}
