/*
 * RequestManager.post calls exactly one of these per request, always on the main thread.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * 接口请求结果
 */
public interface ZSResultListener {
    void onSuccess(Bundle bundle);

    void onFailture(String s);
}
