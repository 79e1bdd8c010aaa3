/*
 * Event carrying a RewardHolder scope that is set in the constructor and read back through
 * getRewardHolder.
 */
package eu.melviro.bus;

import eu.melviro.holders.RewardHolder;

public class UpdateScopeMessage {
    private RewardHolder rewardHolder;
    public UpdateScopeMessage(RewardHolder scope){
        rewardHolder = scope;
    }

    public RewardHolder getRewardHolder() {
        return rewardHolder;
    }
}
