/*
 * Single-method callback that receives a RewardHolder scope; it has no error path.
 */
package eu.melviro.api.callback;

import eu.melviro.holders.RewardHolder;

public interface GetScopeListener {
    void onScopeGot(RewardHolder scope);
}
