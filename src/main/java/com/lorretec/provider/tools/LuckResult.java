/*
 * Starts the ad SDK with the app id from BasisTask's builder; SdkInitCallback relays the SDK's
 * result to ClassifyListener.
 */
package com.lorretec.provider.tools;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lorretec.basis.BasisTask;
import com.lorretec.provider.callback.ClassifyListener;

import app.ads.widget.feed.SdkInitCallback;

public class LuckResult {

    /**
     * Starts the ad SDK with the app id of the SDK config; the listener hears the result on the
     * main thread.
     */
    public static void init(Context context, ClassifyListener listener) {
        TTAdSdk.init(context, BasisTask.obBasisBuilder().getGromoreId(), new SdkInitCallback(listener));
    }
}
