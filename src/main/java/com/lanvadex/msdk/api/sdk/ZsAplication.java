/*
 * Application subclass that makes itself available through a static getter once onCreate runs;
 * before that, getInstance returns null.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Application;

/**
 * 应用的Application，供统计SDK取全局上下文
 */
public class ZsAplication extends Application {
    private static ZsAplication instance;

    public static ZsAplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
