// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog): only what this app calls; records and logs, sends nothing.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    private static volatile boolean encryptAndCompress;
    private static volatile String appId;

    private AppLog() {
    }

    /**
     * Only logged here; the real SDK encrypts and compresses its uploads when this is true.
     */
    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig config) {
        appId = config.appId;
        Log.i("AppLog", "init appId=" + config.appId + " appName=" + config.appName
                + " encryptAndCompress=" + encryptAndCompress);
    }

    public static String getAppId() {
        return appId;
    }
}
