// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only what this app calls.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only an app id and name; only the id has a getter here.
 */
public class TTAdConfig {
    private final String appId;
    private final String appName;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
