/*
 * Receives a dialog's login result; ZSwanCore forwards both methods to ZsPlatform.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * 登录结果，state为登录类型：1登录，2切换账号
 */
public interface TgListener_real_name_single {
    void onCallback_sucees(int state, Bundle bundle);

    void onCallback_fail(int state, Bundle bundle);
}
