/*
 * Holds values built from the assets config in ZSwanCore.init. The four ids are read once and
 * given out through getters, which the init request and LoginPresenter put into their parameter
 * maps.
 */
package com.lanvadex.msdk.api;

import java.util.Properties;

/**
 * 初始化参数：游戏id、广告id、渠道、平台来自配置文件，另记录登录时间与内存
 */
public class InitBeanmayi {
    private String gameid;
    private String adid;
    private String channel;
    private String platform;
    private long logintime1;
    private String logintime3;
    private long loginmemory1;

    /**
     * Each id defaults to an empty string when its property is missing, so the getters never
     * return null.
     */
    public InitBeanmayi(Properties config) {
        gameid = config.getProperty("gameid", "");
        adid = config.getProperty("adid", "");
        channel = config.getProperty("channel", "");
        platform = config.getProperty("platform", "");
    }

    public String getGameid() {
        return gameid;
    }

    public String getAdid() {
        return adid;
    }

    public String getchannel() {
        return channel;
    }

    public String getplatform() {
        return platform;
    }

    public void setLogintime1(long logintime1) {
        this.logintime1 = logintime1;
    }

    public void setLogintime3(String logintime3) {
        this.logintime3 = logintime3;
    }

    public void setLoginmemory1(long loginmemory1) {
        this.loginmemory1 = loginmemory1;
    }
}
