/*
 * Starts a WeChat authorisation request and keeps the platform listener in a static field, which
 * MayiWXEntryActivity reads when the response comes back. createLoginThree must be called first,
 * and a later call replaces the listener for every instance. The app id comes from the wxAppId
 * entry of the config properties file, and the entry activity reads the same id.
 */
package com.zalbetro.threelogin;

import android.content.Context;

import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方登录：微信授权，结果由MayiWXEntryActivity交给平台监听
 */
public class Tg_Three_Login {
    static TgPlatFormListener tgPlatFormListener;

    public static Tg_Three_Login createLoginThree(TgPlatFormListener listener) {
        tgPlatFormListener = listener;
        return new Tg_Three_Login();
    }

    static String getWxAppId(Context context) {
        return OutilTool.readPropertites(context, OutilString.CONFIG_FILE).getProperty("wxAppId", "");
    }

    public void WetchatLogin(Context context) {
        String appId = getWxAppId(context);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }
}
