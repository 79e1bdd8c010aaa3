// Stand-in for NativeX's AdInfo (com.nativex.monetization.mraid): the ad an event is about.
package com.nativex.monetization.mraid;

import com.nativex.monetization.enums.NativeXAdPlacement;

public class AdInfo {

    private final NativeXAdPlacement placement;
    private final String sessionId;

    public AdInfo(NativeXAdPlacement placement, String sessionId) {
        this.placement = placement;
        this.sessionId = sessionId;
    }

    public NativeXAdPlacement getPlacement() {
        return placement;
    }

    @Override
    public String toString() {
        return "AdInfo{placement=" + placement + ", session=" + sessionId + "}";
    }
}
