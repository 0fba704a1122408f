// Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk.openapi): a login is answered at once with a
// successful auth response delivered to the app's own <package>.wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxstub.resp.errCode";
    private static final String EXTRA_CODE = "wxstub.resp.code";
    private static final String EXTRA_STATE = "wxstub.resp.state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored; the real factory uses it to check the installed WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only auth requests are answered; the real API also passes share and other requests
            // to WeChat.
            if (!(req instanceof SendAuth.Req) || context == null) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, 0);
            intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
            intent.putExtra(EXTRA_STATE, auth.state);
            Log.i("WXAPI", "auth request appId=" + appId + " scope=" + auth.scope + " answered");
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
