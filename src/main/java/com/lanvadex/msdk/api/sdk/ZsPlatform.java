/*
 * Static bridge from dialog results to the game. ZSwanCore.init sets the listener field. Both
 * methods choose LoginCallback for state 1 and ChangeAccountCallback for any other state, passing
 * code 1 for success and 0 for failure.
 */
package com.lanvadex.msdk.api.sdk;

import android.os.Bundle;

import com.lanvadex.msdk.api.listener.TgPlatFormListener;

/**
 * 把登录结果按登录类型转给游戏：1为登录，其它为切换账号
 */
public class ZsPlatform {
    /**
     * 节日红色悬浮图标开关
     */
    public static boolean isHoli_Red = false;

    public static TgPlatFormListener tgPlatFormListener;

    public static void get_real_name_sucess_listener(int state, Bundle bundle) {
        if (state == 1) {
            tgPlatFormListener.LoginCallback(1, bundle);
        } else {
            tgPlatFormListener.ChangeAccountCallback(1, bundle);
        }
    }

    public static void get_real_name_fail_listener(int state, Bundle bundle) {
        if (state == 1) {
            tgPlatFormListener.LoginCallback(0, bundle);
        } else {
            tgPlatFormListener.ChangeAccountCallback(0, bundle);
        }
    }
}
