/*
 * Holds the assets config file name and the agreement page URLs as mutable statics. The URLs stay
 * empty until initAgreementUrls runs; ZSwanCore.init calls it right after creating its
 * RequestManager, so anything that reads them before init sees empty strings.
 */
package com.lanvadex.means;

/**
 * 常量：配置文件名与平台接口地址。协议地址在ZSwanCore.init中按配置的apiUrl设置。
 */
public class OutilString {
    /**
     * Name of the properties file under assets that both RequestManager and ZSwanCore load.
     */
    public static final String CONFIG_FILE = "zsmultil";

    public static String ApiGetRegisterAgreementUrl_12 = "";
    public static String ApiGetRegisterAgreementUrl_3 = "";
    public static String ApiGetRegisterAgreementUrl_4 = "";
    public static String ApiGetRegisterAgreementUrl_5 = "";
    public static String ApiGetRegisterPrivateAgreementUrl_12 = "";
    public static String ApiGetRegisterPrivateAgreementUrl_3 = "";
    public static String ApiGetRegisterPrivateAgreementUrl_4 = "";
    public static String ApiGetRegisterPrivateAgreementUrl_5 = "";

    /**
     * 协议地址都在平台服务器上
     */
    public static void initAgreementUrls(String apiUrl) {
        // Each URL is apiUrl plus a fixed path. For example, an apiUrl of X gives
        // X/agreement/user_12.html, and an empty apiUrl leaves only the relative path.
        ApiGetRegisterAgreementUrl_12 = apiUrl + "/agreement/user_12.html";
        ApiGetRegisterAgreementUrl_3 = apiUrl + "/agreement/user_3.html";
        ApiGetRegisterAgreementUrl_4 = apiUrl + "/agreement/user_4.html";
        ApiGetRegisterAgreementUrl_5 = apiUrl + "/agreement/user_5.html";
        ApiGetRegisterPrivateAgreementUrl_12 = apiUrl + "/agreement/private_12.html";
        ApiGetRegisterPrivateAgreementUrl_3 = apiUrl + "/agreement/private_3.html";
        ApiGetRegisterPrivateAgreementUrl_4 = apiUrl + "/agreement/private_4.html";
        ApiGetRegisterPrivateAgreementUrl_5 = apiUrl + "/agreement/private_5.html";
    }
}
