package com.lanvadex.msdk.api;

/**
 * 当前登录信息
 */
public class LoginInfomayi {
    /**
     * 平台会话token：登录成功时设置，失败或注销时清空，支付和角色上报时带上
     */
    public static String zhognshangToken = "";
}
