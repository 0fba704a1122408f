// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only what this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    TTAdManager() {
    }

    public void requestPermissionIfNecessary(Context context) {
        Log.i("TTAdSdk", "requestPermissionIfNecessary: nothing to request");
    }

    public String getSDKVersion() {
        return "0.0.0-stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            // Calls back at once, fetching nothing; the real SDK loads over the network, calling
            // back later.
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                if (!TTAdSdk.isInitSuccess()) {
                    listener.onError(4000, "TTAdSdk is not initialised");
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(adSlot == null ? null : adSlot.getCodeId());
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        };
    }
}
