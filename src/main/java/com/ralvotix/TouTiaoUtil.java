/*
 * Reports game analytics (initialisation, purchases and registration) through the ByteDance AppLog
 * SDK, gated by an isOpenTT flag in a properties file. The constructor loads that file into static
 * state that all three static methods read, so an instance must be created before init or any
 * report call. init configures and starts AppLog with the configured app id and name; the event
 * methods forward data to GameReportHelper only while the flag is "1".
 */
package com.ralvotix;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.sdk.ZsAplication;

import java.util.HashMap;
import java.util.Properties;

public class TouTiaoUtil {

    private static Context context;
    private static String ttAPPID = "";
    private static String ttAPPNAME = "";
    private static String payType = "";
    private static Properties prop;

    public TouTiaoUtil(Context context) {
        TouTiaoUtil.context = context;
        // Context and properties are static, so each new instance replaces the values every static
        // method uses.
        prop = OutilTool.readPropertites(context, OutilString.CONFIG_FILE);
    }

    //初始化头条统计
    public static void init() {
        // An absent isOpenTT turns TouTiao reporting off, as any value other than 1 does.
        if ("1".equals(prop.get("isOpenTT"))) {
            ttAPPID = prop.getProperty("ttAPPID");
            ttAPPNAME = prop.getProperty("ttAPPNAME");
            // A missing id or name is only logged and shown in a toast; initialisation still goes
            // ahead with those values.
            if (ttAPPID == null || ttAPPID.isEmpty() || ttAPPNAME == null || ttAPPNAME.isEmpty()) {
                BaseZHwanCore.sendLog("头条：appid或者appname 没有配置参数 ");
                Toast.makeText(context, "请在zsmultil配置头条参数", Toast.LENGTH_SHORT).show();
            }
            InitConfig config = new InitConfig(ttAPPID, ttAPPNAME);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setImeiEnable(false);
            config.setLogEnable(false);
            config.setAutoStart(true);

            config.setAutoTrackEnabled(true);
            config.setEnablePlay(true);
            AppLog.setEncryptAndCompress(true);
            // AppLog receives the application instance from ZsAplication, not the context stored
            // by the constructor.
            AppLog.init(ZsAplication.getInstance(), config);
            System.out.println("头条初始化完成");
        }
    }

    public static void onEventPurchase(HashMap<String, Object> data, boolean isSuccess) {
        if ("1".equals(prop.get("isOpenTT"))) {
            // When payName matches neither group the pay type is empty.
            payType = "";
            // payName must be present in the map; e.g. "8" gives "alipay", "weixin" gives
            // "wechat", and "99" leaves the type empty.
            if (data.get("payName").equals("12") || data.get("payName").equals("8") || data.get("payName").equals("21")) {
                payType = "alipay";
            } else if (data.get("payName").equals("11") || data.get("payName").equals("weixin") || data.get("payName").equals("20")) {
                payType = "wechat";
            }

            // goodsNum and money are parsed with Integer.parseInt, so a value such as "600"
            // becomes 600, while "6.00" throws NumberFormatException.
            GameReportHelper.onEventPurchase(
                    data.get("gooddescribe").toString(), //商品描述
                    data.get("goodName").toString(),//商品名称
                    data.get("goodsId").toString(),//商品id
                    Integer.parseInt(data.get("goodsNum").toString()),//购买数量
                    payType,//支付方式
                    "¥",//货币
                    isSuccess,//是否支付成功
                    Integer.parseInt(data.get("money").toString())//支付金额
            );
        }
        // This message prints even when reporting is disabled.
        System.out.println("头条上报支付完成");
    }

    public static void onEventRegister() {
        if ("1".equals(prop.get("isOpenTT"))) {
            // Registration is always reported with method "wechat" and success true.
            GameReportHelper.onEventRegister("wechat", true);
        }
        System.out.println("头条上报注册完成");
    }
}
