// Stand-in for NativeX's RedeemRewardData (com.nativex.monetization.communication): the app only
// names the type in RewardListener.onRedeem.
package com.nativex.monetization.communication;

public class RedeemRewardData {
}
