/*
 * Singleton that the game drives. init loads the assets config, builds the InitBeanmayi and
 * RequestManager that later calls share, and posts the init request. login and changeAccount open
 * EasyToRegisterDialog, whose results return to the game's TgPlatFormListener through ZsPlatform.
 * The session token lives in LoginInfomayi; pay and role requests send it and endSession clears
 * it. init must run before any other call, because only init sets the requestManager,
 * initBeanmayi, config and tgPlatFormListener fields that the other methods use.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.ralvotix.TouTiaoUtil;
import com.zalbetro.floatview.FloatView;
import com.zalbetro.login.EasyToRegisterDialog;

import java.util.HashMap;
import java.util.Properties;

/**
 * SDK入口：初始化、登录、切换账号、注销、支付、角色上报、悬浮窗和生命周期
 */
public class ZSwanCore extends BaseZHwanCore {
    private static ZSwanCore instance;

    private Activity mActivity;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private Properties config;
    private FloatView floatView;

    /**
     * synchronized makes the lazy creation race-free, so concurrent first calls still share one
     * instance.
     */
    public static synchronized ZSwanCore getInstance() {
        if (instance == null) {
            instance = new ZSwanCore();
        }
        return instance;
    }

    public void init(Activity activity, String params, final TgPlatFormListener listener) {
        mActivity = activity;
        tgPlatFormListener = listener;
        // The listener is also put in the static ZsPlatform field, which the login-result routing
        // in showLoginDialog depends on.
        ZsPlatform.tgPlatFormListener = listener;
        config = OutilTool.readPropertites(activity, OutilString.CONFIG_FILE);
        initBeanmayi = new InitBeanmayi(config);
        requestManager = new RequestManager(activity);
        // Must come after the RequestManager is built, because the agreement URLs are made from
        // the apiUrl it read.
        OutilString.initAgreementUrls(requestManager.getApiUrl());
        new TouTiaoUtil(activity);
        TouTiaoUtil.init();
        HashMap<String, String> map = new HashMap<String, String>();
        // The init request sends gid, aid, cid and pid from the config; a missing property is sent
        // as an empty string.
        map.put("gid", initBeanmayi.getGameid());
        map.put("aid", initBeanmayi.getAdid());
        map.put("cid", initBeanmayi.getchannel());
        map.put("pid", initBeanmayi.getplatform());
        requestManager.post("init", map, new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Replaces the string isexit with a boolean under the same key, so the game reads
                // it with getBoolean. Any value other than "1", including a missing one, gives
                // false.
                bundle.putBoolean("isexit", "1".equals(bundle.getString("isexit")));
                listener.InitCallback(1, bundle);
            }

            @Override
            public void onFailture(String s) {
                sendLog("初始化失败：" + s);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", s);
                // A failure reaches the game as InitCallback(0) with the reason under
                // errorMessage, for example NO_ANSWER when the server could not be reached.
                listener.InitCallback(0, bundle);
            }
        });
    }

    public void login(Activity activity) {
        showLoginDialog(activity, 1);
    }

    /**
     * 结束当前会话，重新打开登录框，登录结果通过ChangeAccountCallback返回
     */
    public void changeAccount(Activity activity) {
        // The token is cleared and the float view hidden before the dialog opens, so closing the
        // dialog without logging in leaves no session.
        endSession();
        // Type 2 makes ZsPlatform report the outcome through ChangeAccountCallback instead of
        // LoginCallback.
        showLoginDialog(activity, 2);
    }

    /**
     * 悬浮菜单的注销：结束会话并通知游戏
     */
    public void logout(Activity activity) {
        endSession();
        // The game is told with code 1 and an empty bundle; no server request is made.
        tgPlatFormListener.LoginOutCallback(1, new Bundle());
    }

    private void endSession() {
        LoginInfomayi.zhognshangToken = "";
        if (floatView != null) {
            floatView.hide();
        }
    }

    private void showLoginDialog(Activity activity, int loginType) {
        // The real-name listener passes the dialog's loginType on as state. ZsPlatform sends state
        // 1 to LoginCallback and any other value to ChangeAccountCallback.
        EasyToRegisterDialog dialog = new EasyToRegisterDialog(activity, tgPlatFormListener, initBeanmayi, requestManager,
                new TgListener_real_name_single() {
                    @Override
                    public void onCallback_sucees(int state, Bundle bundle) {
                        ZsPlatform.get_real_name_sucess_listener(state, bundle);
                    }

                    @Override
                    public void onCallback_fail(int state, Bundle bundle) {
                        ZsPlatform.get_real_name_fail_listener(state, bundle);
                    }
                });
        // Set before show, so the value is in place before any login can finish.
        dialog.setLoginType(loginType);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void pay(Activity activity, final HashMap<String, Object> params) {
        // The caller's map is changed in place: payName from the config and the current token are
        // added before sending, replacing any keys with the same names.
        params.put("payName", config.getProperty("payName", ""));
        params.put("token", LoginInfomayi.zhognshangToken);
        requestManager.post("pay", params, new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                boolean paid = "1".equals(bundle.getString("paid"));
                // A reply with code 1 can still be an unpaid order; only paid equal to "1" counts
                // as success. For example, paid "0" gives payCallback(0, bundle).
                tgPlatFormListener.payCallback(paid ? 1 : 0, bundle);
                TouTiaoUtil.onEventPurchase(params, paid);
            }

            @Override
            public void onFailture(String s) {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", s);
                tgPlatFormListener.payCallback(0, bundle);
                TouTiaoUtil.onEventPurchase(params, false);
            }
        });
    }

    public void sendInfoAboutGame(String type, HashMap<String, Object> params) {
        // type and token are written into the caller's map, replacing any existing entries. The
        // result is only logged and never reported to the game.
        params.put("type", type);
        params.put("token", LoginInfomayi.zhognshangToken);
        requestManager.post("role", params, new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                sendLog("角色上报成功");
            }

            @Override
            public void onFailture(String s) {
                sendLog("角色上报失败：" + s);
            }
        });
    }

    public void showFloatcent() {
        // Created once and reused; later calls only show it again.
        if (floatView == null) {
            floatView = new FloatView(mActivity);
        }
        floatView.show();
    }

    public void onDestroy() {
        if (floatView != null) {
            floatView.destroy();
            // Set to null so a later showFloatcent builds a new FloatView instead of reusing the
            // destroyed one.
            floatView = null;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
