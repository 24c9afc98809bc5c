/*
 * Relays the ad SDK's initialization result: each callback posts a Runnable through MainHandler
 * that logs the outcome, stores it in the shared initialized flag held by AppUtils, and then
 * notifies the listener if one was given.
 */
package app.ads.widget.feed;

import android.util.Log;

import com.lorretec.provider.callback.ClassifyListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.util.AppUtils;
import lib.common.util.MainHandler;

/**
 * Forwards the ad SDK initialization result to a ClassifyListener through MainHandler.
 */
public class SdkInitCallback implements TTAdSdk.Callback{
    /**
     * May be null; both callbacks check it before notifying.
     */
    public final ClassifyListener listener;
    public SdkInitCallback(ClassifyListener listener){
        this.listener = listener;
    }

    @Override
    public void fail(int code, String msg) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("new androidx component:","init gm failed " + msg);
                // The flag is updated before the listener runs, so listener code already sees the
                // new value.
                AppUtils.setSdkInitialized(false);
                if(listener != null){
                    listener.error(msg);
                }
            }
        });
    }

    @Override
    public void success() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("new androidx component:","init gm success " + TTAdSdk.isSdkReady());
                AppUtils.setSdkInitialized(true);
                if(listener != null){
                    listener.success();
                }
            }
        });
    }
}
