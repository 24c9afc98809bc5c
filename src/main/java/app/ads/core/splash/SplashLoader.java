package app.ads.core.splash;

import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.provider.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import lib.common.util.ResourceHelper;

import app.ad.price.report.AdSlotEntry;
import app.ad.price.report.PriceReporter;
import app.ads.widget.feed.AdPreloader;
import app.ads.widget.splash.BaseSplashAd;
import app.util.AppUtils;

/**
 * Splash ad shown into the container: a ready cached ad is shown at once, otherwise a new one is
 * loaded and shown once rendered. Every failure or close path ends in release().
 */
public class SplashLoader extends BaseSplashAd {
    public String tag = "GMSplash";
    public CSJSplashAd splashAd;

    @Override
    public void loadAd() {
        try {
            if (listener != null) {
                listener.onRequest(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
            }
            PriceReporter.Holder.INSTANCE.reportRecords();
            Object cached = AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId());
            if (cached instanceof CSJSplashAd && ((CSJSplashAd) cached).getMediationManager().isReady()) {
                Log.e(tag, "有缓存 to show");
                splashAd = (CSJSplashAd) cached;
                AdSlotEntry.Holder.INSTANCE.ads.put(entry.getLuckId(), null);
                showAd();
                return;
            }
            loadSplash();
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    public final void loadSplash() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(entry.getLuckId())
                .setImageAcceptedSize(activity.getResources().getDisplayMetrics().widthPixels, AppUtils.getScreenHeight(activity))
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                splashAd = ad;
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                fail("SplashError " + error.getMsg());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                splashAd = ad;
                showAd();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                fail("RenderError " + error.getMsg());
            }
        }, 5000);
        BasisTask.uploadJhCountEvent();
    }

    public final void showAd() {
        try {
            splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    MediationAdEcpmInfo info = ad.getMediationManager().getShowEcpm();
                    if (listener == null || info == null) return;
                    String price = AppUtils.divide(info.getEcpm(), "100", 1);
                    listener.onAdShow(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId(),
                            info.getSdkName(), info.getSlotId(), price, info.getSdkName());
                    PriceReporter.Holder.INSTANCE.reportPrice(1, price);
                    if (BasisTask.obBasisBuilder().isNeedPreload() && needPreload) {
                        AdPreloader.preloadSplash(activity, entry, null);
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    if (listener != null) {
                        listener.onBackground(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
                    }
                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    if (listener != null) {
                        listener.onDismiss(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
                    }
                    release();
                }
            });
            if (!skipEnabled) {
                splashAd.hideSkipButton();
            }
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                splashAd.showSplashView(container);
            }
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    public final void fail(String msg) {
        if (listener != null) {
            listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId(), msg);
        }
        release();
    }

    @Override
    public void release() {
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
        super.release();
    }
}
