/*
 * Wraps TTAdSdk so that init calls TTAdSdk.init at most once per process, guarded by a static
 * flag, and get hands out the SDK's ad manager. The flag is set only after TTAdSdk.init returns,
 * so an init that throws leaves it false and a later call tries again.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告SDK的持有类：init只初始化一次
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_PANGLE_APP_ID")
                    .appName("mszcmygdt")
                    .build());
            sInit = true;
        }
    }
}
