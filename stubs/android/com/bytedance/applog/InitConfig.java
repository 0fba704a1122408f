// Stand-in for the ByteDance AppLog SDK init config (com.bytedance.applog): only what this app calls.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String appName;
    private int uriConfig;
    private boolean enablePlay;
    private boolean abEnable;
    private boolean imeiEnable;
    private boolean logEnable;
    private boolean autoStart;
    private boolean autoTrackEnabled;

    public InitConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    /**
     * These setters only store values nothing here reads; the real config applies them at AppLog
     * init.
     */
    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }
}
