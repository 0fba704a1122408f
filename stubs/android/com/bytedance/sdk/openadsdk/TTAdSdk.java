// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only what this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    private TTAdSdk() {
    }

    /**
     * Always succeeds, unlike the real SDK, whose init can fail.
     */
    public static void init(Context context, TTAdConfig config) {
        initSuccess = true;
        Log.i("TTAdSdk", "init appId=" + (config == null ? null : config.getAppId()));
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
