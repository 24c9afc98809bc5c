/*
 * Stand-in for the ad network SDK's TTAdNative (see TTAdSdk): each load answers on the main thread
 * with one ready ad, or with an error when the SDK was not started or there is no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    private static String failure() {
        return !TTAdSdk.isSdkReady() ? "sdk not started" : TTAdSdk.hasNetwork() ? null : "no network";
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String failure = failure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                // Every failure here uses code -1 and a fixed message, whereas the SDK reports its
                // own error codes.
                listener.onError(-1, failure);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            // Both cached callbacks come right after the load in this stub; in the SDK they follow
            // the video download.
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        }, 0);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String failure = failure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onError(-1, failure);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }, 0);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        String failure = failure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onError(-1, failure);
                return;
            }
            listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot.codeId)));
        }, 0);
    }

    /**
     * The timeout is ignored in this stub, unlike the SDK, which fails a splash load that runs
     * past it.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        String failure = failure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onSplashLoadFail(new CSJAdError(failure));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot.codeId);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        }, 0);
    }
}
