/*
 * Stand-in for the ad network SDK's feed ad (see TTAdSdk): an express ad whose render gives a
 * small view and reports the show; it does not close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final Context context;
    private final MediationNativeManager manager;
    private MediationExpressRenderListener listener;
    private View adView;

    TTFeedAd(Context context, String codeId) {
        this.context = context;
        manager = new MediationNativeManager(codeId);
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    /**
     * Both dislike members are empty in this stub: the event is dropped and the callback is never
     * invoked, unlike the SDK, which reports the event and shows a dislike dialog.
     */
    public void uploadDislikeEvent(String event) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdSdk.post(() -> {
            TextView view = new TextView(context);
            view.setText("AD");
            view.setGravity(android.view.Gravity.CENTER);
            view.setBackgroundColor(0xFFFFE082);
            view.setPadding(0, 48, 0, 48);
            adView = view;
            listener.onRenderSuccess(view, 0, 0, true);
            if (getAdView() != null) listener.onAdShow();
        }, 0);
    }

    public View getAdView() {
        return "false".equals(System.getProperty("ad.standin.adView")) ? null : adView;
    }

    public void destroy() {
        manager.destroy();
    }
}
