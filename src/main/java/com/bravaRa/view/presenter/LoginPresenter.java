/*
 * Builds the parameter maps for account, phone-code and registration requests, sends them through
 * the RequestManager passed in on each call, and routes every reply to the TgLoginView given at
 * construction. RequestManager delivers results on the main thread, so the view callbacks can
 * touch widgets directly. A successful login or registration stores the returned token in
 * LoginInfomayi.zhognshangToken before the view is told, so later pay and role requests carry it.
 * Every failure goes through fail, which turns the reason string into code 0 or 1.
 */
package com.bravaRa.view.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bravaRa.view.imview.TgLoginView;
import com.lanvadex.core.RequestManager;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.ralvotix.TouTiaoUtil;

import java.util.HashMap;

/**
 * 登录相关的接口请求，结果交给TgLoginView
 */
public class LoginPresenter {
    private TgLoginView view;

    public LoginPresenter(TgLoginView view) {
        this.view = view;
    }

    /**
     * 获取一键注册的账号；没有应答时给空账号，由界面自己生成
     */
    public void getRegisterAccount(Context context, RequestManager requestManager, final TgPlatFormListener listener) {
        // The request has no parameters. The reply's username and password are read straight from
        // the bundle and are null if the server leaves them out.
        requestManager.post("autoAccount", new HashMap<String, String>(), new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                view.setAutoAccount(listener, bundle, bundle.getString("username"), bundle.getString("password"));
            }

            @Override
            public void onFailture(String s) {
                // This branch always passes an empty bundle and empty strings, never null, so the
                // view can check for an empty username.
                view.setAutoAccount(listener, new Bundle(), "", "");
            }
        });
    }

    public void registerAccount(Context context, RequestManager requestManager, final TgPlatFormListener listener,
                                String user, String password, InitBeanmayi initBeanmayi) {
        requestManager.post("register", account(initBeanmayi, "username", user, "password", password), new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The token is saved before registOnsuccess runs, so anything the view starts from
                // that callback already sees the new session.
                LoginInfomayi.zhognshangToken = bundle.getString("token");
                TouTiaoUtil.onEventRegister();
                view.registOnsuccess(listener, bundle);
            }

            @Override
            public void onFailture(String s) {
                fail(s);
            }
        });
    }

    public void login(Context context, RequestManager requestManager, TgPlatFormListener listener,
                      String user, String password, InitBeanmayi initBeanmayi) {
        // Uses the same loginResult handler as phoneLogin, so both login paths store the token and
        // report results the same way.
        requestManager.post("login", account(initBeanmayi, "username", user, "password", password), loginResult(listener));
    }

    public void getCode(Context context, RequestManager requestManager, String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        requestManager.post("sendCode", map, new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                view.getCodeOnsuccess(1, bundle);
            }

            @Override
            public void onFailture(String s) {
                fail(s);
            }
        });
    }

    public void phoneLogin(Context context, RequestManager requestManager, TgPlatFormListener listener,
                           String phone, String code, InitBeanmayi initBeanmayi) {
        requestManager.post("phoneLogin", account(initBeanmayi, "phone", phone, "code", code), loginResult(listener));
    }

    /**
     * Builds the shared result listener for the two login requests. The listener argument is only
     * forwarded to the view and is never called here.
     */
    private ZSResultListener loginResult(final TgPlatFormListener listener) {
        return new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                LoginInfomayi.zhognshangToken = bundle.getString("token");
                view.loginOnsuccess(listener, bundle);
            }

            @Override
            public void onFailture(String s) {
                fail(s);
            }
        };
    }

    private void fail(String s) {
        // Compares with the exact NO_ANSWER text that RequestManager uses when no usable reply
        // arrived. For example, a reply {code:0, msg:"bad password"} becomes code 1 with that msg,
        // while a timeout becomes code 0.
        view.setOnfailture(RequestManager.NO_ANSWER.equals(s) ? 0 : 1, s);
    }

    /**
     * Puts the two credential fields under the keys the caller gives, then adds gid and cid from
     * the config-backed InitBeanmayi. For example, phoneLogin sends phone, code, gid and cid.
     */
    private static HashMap<String, String> account(InitBeanmayi initBeanmayi, String nameKey, String name, String secretKey, String secret) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(nameKey, name);
        map.put(secretKey, secret);
        map.put("gid", initBeanmayi.getGameid());
        map.put("cid", initBeanmayi.getchannel());
        return map;
    }
}
