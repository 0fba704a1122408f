// Stand-in for the Pangle mediation ad slot (com.bytedance.sdk.openadsdk.mediation.ad): only what this app calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder values, including the copied extras map, are stored, but none of them can be read back
 * in this stub.
 */
public class MediationAdSlot {
    private final Map<String, Object> extras;
    private final boolean useSurfaceView;
    private final boolean bidNotify;

    private MediationAdSlot(Builder b) {
        extras = new HashMap<>(b.extras);
        useSurfaceView = b.useSurfaceView;
        bidNotify = b.bidNotify;
    }

    public static class Builder {
        private final Map<String, Object> extras = new HashMap<>();
        private boolean useSurfaceView;
        private boolean bidNotify;

        public Builder setExtraObject(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            this.useSurfaceView = useSurfaceView;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
