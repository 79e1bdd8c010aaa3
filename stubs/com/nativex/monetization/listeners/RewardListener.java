// Stand-in for NativeX's RewardListener (com.nativex.monetization.listeners): reward redemption callback.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {

    void onRedeem(RedeemRewardData redeemRewardData);
}
