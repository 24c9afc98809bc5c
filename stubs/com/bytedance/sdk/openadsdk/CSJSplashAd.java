/*
 * Stand-in for the ad network SDK's splash ad (see TTAdSdk): showing puts a small view into the
 * container, reports the show and closes after ad.standin.closeMillis.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    private final Context context;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(Context context, String codeId) {
        this.context = context;
        manager = new MediationBaseManager(codeId);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in's splash has no skip button. */
    public void hideSkipButton() {
    }

    /**
     * This stub adds a plain labelled view instead of the SDK's rendered creative. It then posts
     * the show at once and a close of type 2 after closeMillis.
     */
    public void showSplashView(ViewGroup container) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(android.view.Gravity.CENTER);
        view.setBackgroundColor(0xFFFFE082);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TTAdSdk.post(() -> listener.onSplashAdShow(this), 0);
        TTAdSdk.post(() -> listener.onSplashAdClose(this, 2), TTAdSdk.closeMillis());
    }
}
