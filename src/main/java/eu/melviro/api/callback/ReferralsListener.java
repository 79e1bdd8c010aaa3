package eu.melviro.api.callback;

import eu.melviro.holders.ReferralHolder;

import java.util.List;

/**
 * Callback delivering the fetched list of ReferralHolder entries, or a fetch error.
 */
public interface ReferralsListener {
    void onReferralsFetched(List<ReferralHolder> referrals);
    void onReferralsFetchError();
}
