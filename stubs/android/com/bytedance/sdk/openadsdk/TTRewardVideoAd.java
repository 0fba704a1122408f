// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only what this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    private final String codeId;
    private volatile boolean shown;
    private RewardAdInteractionListener listener;
    private final MediationRewardManager manager = new MediationRewardManager() {
        @Override
        public boolean isReady() {
            return !shown;
        }

        @Override
        public MediationAdEcpmInfo getShowEcpm() {
            return new MediationAdEcpmInfo("pangle");
        }
    };

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public MediationRewardManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Fires show, completion, verified reward, reward arrival and close synchronously within this
     * call and opens no screen, while the real SDK shows a full-screen ad and reports these as it
     * plays.
     */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            Log.w("TTAdSdk", "ad " + codeId + " was already shown");
            return;
        }
        shown = true;
        Log.i("TTAdSdk", "showing reward ad " + codeId);
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        l.onAdShow();
        l.onVideoComplete();
        l.onRewardVerify(true, 1, "reward", 0, "");
        l.onRewardArrived(true, 0, new Bundle());
        l.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isValid, int type, Bundle extra);

        void onSkippedVideo();
    }
}
