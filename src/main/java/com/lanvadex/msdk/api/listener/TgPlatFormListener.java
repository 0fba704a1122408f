/*
 * Game-side callbacks that ZSwanCore and ZsPlatform call from main-thread request results, passing
 * the data, or an errorMessage, in the Bundle.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * 平台回调给游戏的接口，i为1表示成功，0表示失败
 */
public interface TgPlatFormListener {
    void InitCallback(int i, Bundle bundle);

    void LoginCallback(int i, Bundle bundle);

    void payCallback(int i, Bundle bundle);

    void ChangeAccountCallback(int i, Bundle bundle);

    void ExitCallback(int i, Bundle bundle);

    void LoginOutCallback(int i, Bundle bundle);
}
