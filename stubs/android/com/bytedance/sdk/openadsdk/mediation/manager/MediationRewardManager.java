// Stand-in for the Pangle mediation reward manager (com.bytedance.sdk.openadsdk.mediation.manager): only what this app calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    boolean isReady();

    MediationAdEcpmInfo getShowEcpm();
}
