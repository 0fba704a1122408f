/*
 * Shared logging helper: sendLog writes debug messages under one fixed tag.
 */
package com.lanvadex.msdk;

import android.util.Log;

/**
 * SDK核心基类
 */
public class BaseZHwanCore {
    public static final String TAG = "ZSwanCore";

    public static void sendLog(String msg) {
        Log.d(TAG, msg);
    }
}
