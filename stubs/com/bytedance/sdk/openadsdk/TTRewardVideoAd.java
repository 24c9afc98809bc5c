/*
 * Stand-in for the ad network SDK's reward video ad (see TTAdSdk): showing reports the show, then
 * plays to the end and closes after ad.standin.closeMillis.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    private final MediationBaseManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        manager = new MediationBaseManager(codeId);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and shows nothing; the reward callbacks are never called here, while
     * the SDK reports a reward after a watched video.
     */
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(listener::onAdShow, 0);
        TTAdSdk.post(() -> {
            listener.onVideoComplete();
            listener.onAdClose();
        }, TTAdSdk.closeMillis());
    }
}
