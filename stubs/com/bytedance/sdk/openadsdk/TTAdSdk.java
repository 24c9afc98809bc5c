/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk), not rebuilt: only the members this
 * app calls. Loads answer on the main thread with an ad that is ready; a shown ad reports its show
 * (with an eCPM) and, full-screen and splash ads, closes after a while. Settings (system
 * properties): ad.standin.network=false makes every load fail (no network); ad.standin.ecpm is
 * the eCPM in cents (default 1250; empty: no eCPM info); ad.standin.closeMillis is how long a shown
 * ad stays (default 3000); ad.standin.adView=false makes a rendered feed ad give no view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Ignores the context and app id and always calls success before returning, unlike the SDK,
     * which can report fail.
     */
    public static void init(Context context, String appId, Callback callback) {
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static class TTAdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }

    static boolean hasNetwork() {
        return !"false".equals(System.getProperty("ad.standin.network"));
    }

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    static long closeMillis() {
        return Long.getLong("ad.standin.closeMillis", 3000L);
    }
}
