/*
 * Stand-in for the ad network SDK's full-screen video ad (see TTAdSdk): showing reports the show,
 * then closes after ad.standin.closeMillis.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    private final MediationBaseManager manager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        manager = new MediationBaseManager(codeId);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and shows nothing; the SDK plays a video and calls onAdClose only when
     * the user closes it.
     */
    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.post(listener::onAdShow, 0);
        TTAdSdk.post(() -> {
            listener.onVideoComplete();
            listener.onAdClose();
        }, TTAdSdk.closeMillis());
    }
}
