/*
 * Receives the WeChat OpenSDK response to an auth request, sends the returned code to the server
 * through RequestManager's wxLogin post, and reports the outcome to the static listener in
 * Tg_Three_Login. A success reports status 1 with the server's bundle; a failure reports status 0
 * with an errorMessage. The activity exists only to receive this result, so every path ends in
 * finish. Tg_Three_Login.createLoginThree must have set the listener before a response arrives.
 */
package com.zalbetro.threelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvadex.core.RequestManager;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信回调的入口：把授权码交给平台服务器换取账号，结果通过LoginCallback返回
 */
public class MayiWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Tg_Three_Login.getWxAppId(this), true);
        // handleIntent returns false when the intent carries no OpenSDK payload. The activity then
        // closes without calling any listener.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the existing activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any error code other than OK, including a user cancel, fails the login, as does any
        // response that is not an auth response.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK || !(baseResp instanceof SendAuth.Resp)) {
            loginFail("微信授权失败");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", ((SendAuth.Resp) baseResp).code);
        new RequestManager(this).post("wxLogin", map, new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The token is stored before the callback so the listener can already read it from
                // LoginInfomayi.
                LoginInfomayi.zhognshangToken = bundle.getString("token");
                Tg_Three_Login.tgPlatFormListener.LoginCallback(1, bundle);
                finish();
            }

            @Override
            public void onFailture(String s) {
                loginFail(s);
            }
        });
    }

    private void loginFail(String message) {
        // Clears any token from an earlier login before status 0 is reported.
        LoginInfomayi.zhognshangToken = "";
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", message);
        Tg_Three_Login.tgPlatFormListener.LoginCallback(0, bundle);
        finish();
    }
}
