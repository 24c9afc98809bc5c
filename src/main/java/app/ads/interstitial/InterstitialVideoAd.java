/*
 * Shows a full-screen video ad as an interstitial for the code id in entry, and reports request,
 * show, click, close and failure events to the inherited listener. loadAd first tries a ready ad
 * cached in AdSlotEntry under that id; if there is none, loadFullScreenAd requests one and shows
 * it once the SDK reports it cached. showAd attaches interaction callbacks and shows the ad. Once
 * it is shown, the price is passed to PriceReporter and another full-screen ad may be preloaded.
 * release destroys the mediation manager of the held fullScreenAd; it runs on error, close, an ad
 * that is not ready, or an exception, so fullScreenAd is shared state among all three paths.
 */
package app.ads.interstitial;

import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.provider.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import lib.common.util.ResourceHelper;

import app.ads.widget.feed.AdPreloader;
import app.ad.price.report.AdSlotEntry;
import app.ad.price.report.PriceReporter;
import app.ads.widget.splash.BaseSplashAd;
import app.util.AppUtils;

public class InterstitialVideoAd extends BaseSplashAd {
    public String tag = "GMLoadInter";
    public TTFullScreenVideoAd fullScreenAd;

    @Override
    public void loadAd() {
        try {
            if (listener != null) {
                listener.onRequest(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
            }

            // Counts this request for the price thresholds.
            PriceReporter.Holder.INSTANCE.reportRecords();

            // Use a cached ad for this code id if one is ready, otherwise load a new one
            if (AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId()) != null) {
                // A cached entry of another ad type is left in place, and a fresh load is started
                // instead.
                if (AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId()) instanceof TTFullScreenVideoAd) {
                    fullScreenAd = (TTFullScreenVideoAd) AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId());
                    if (fullScreenAd != null && fullScreenAd.getMediationManager().isReady()) {
                        Log.e(tag, "有缓存 to show");
                        // Clears the cache slot before showing so that a later loadAd for the same
                        // id cannot show this ad instance a second time.
                        AdSlotEntry.Holder.INSTANCE.ads.put(entry.getLuckId(), null);
                        showAd();
                        return;
                    } else {
                        Log.e(tag, "无缓存 isReady false");
                    }
                } else {
                    Log.e(tag, "无缓存  TTFullScreenVideoAd null");
                }
            } else {
                Log.e(tag, "无缓存  TTFullScreenVideoAd null");
            }

            loadFullScreenAd();
        } catch (Exception e) {
            // Any exception during the cache check or the load setup is reported to the listener and
            // frees the ad.
            if (listener != null) {
                listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId(), e.getMessage());
            }
            release();
        }
    }

    public final void loadFullScreenAd() {
        // The slot asks for a vertical ad, muted at volume 0, with bid notification on. The code
        // id is the same key used for the cache lookup in loadAd.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(entry.getLuckId())
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0)
                        .setBidNotify(true)
                        .build())
                .build();
        // The loader is built from the inherited activity, so that field must be set before
        // loading.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(tag, "InterstitialFull onError code = " + code + " msg = " + message);
                if (listener != null) {
                    listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId(), "VideoError " + message);
                }
                release();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(tag, "onFullScreenVideoAdLoad 加载成功");
                // This only keeps the reference. Showing waits for the cached callback, when the
                // mediation manager can report whether the ad is ready.
                fullScreenAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(tag, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d(tag, "onFullScreenVideoCached  缓存成功 ");
                fullScreenAd = ad;
                // A cached ad that is not ready is reported as a dismiss rather than a failure,
                // and it is released without being shown.
                if (fullScreenAd != null && fullScreenAd.getMediationManager().isReady()) {
                    showAd();
                } else {
                    if (listener != null) {
                        listener.onDismiss(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
                    }
                    release();
                }
            }
        });
        // This runs right after the load request is issued, whatever the load later yields.
        BasisTask.uploadJhCountEvent();
    }

    public final void showAd() {
        // Returns with only a log line: no listener callback and no release, so the caller gets no
        // result for this call.
        if (fullScreenAd == null) {
            Log.d(tag, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The callbacks are set before showFullScreenVideoAd, so the show event itself reaches
        // this listener.
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d(tag, "InterstitialFull onAdShow");
                if (listener != null) {
                    MediationBaseManager manager = fullScreenAd.getMediationManager();
                    if (null != manager) {
                        MediationAdEcpmInfo adEcpmInfo = manager.getShowEcpm();
                        // Show reporting, the price report and preloading all happen only when
                        // both a listener and eCPM info exist. The sdk name is passed to the
                        // listener twice.
                        if (null != adEcpmInfo) {
                            listener.onAdShow(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId(),
                                    adEcpmInfo.getSdkName(),
                                    adEcpmInfo.getSlotId(),
                                    AppUtils.divide(adEcpmInfo.getEcpm(), "100", 1),
                                    adEcpmInfo.getSdkName());

                            // The same divided eCPM value passed to the listener is reported here
                            // under type 2.
                            PriceReporter.Holder.INSTANCE.reportPrice(2, AppUtils.divide(adEcpmInfo.getEcpm(), "100", 1));

                            // Preloading needs both the global builder flag and this instance's
                            // needPreload. The preloaded ad is meant for the AdSlotEntry cache
                            // that loadAd checks.
                            if (BasisTask.obBasisBuilder().isNeedPreload() && needPreload) {
                                AdPreloader.preloadFullScreen(activity, entry, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(tag, "InterstitialFull onAdVideoBarClick");
                if (listener != null) {
                    // A click on the video bar is reported to the listener as onBackground.
                    listener.onBackground(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
                }
            }

            @Override
            public void onAdClose() {
                Log.d(tag, "InterstitialFull onAdClose");
                if (listener != null) {
                    listener.onDismiss(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
                }
                // Closing is the normal end of a shown ad; release frees the SDK resources after
                // the listener has been told.
                release();
            }

            @Override
            public void onVideoComplete() {
                Log.d(tag, "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(tag, "InterstitialFull onSkippedVideo");
            }

        });
        // Skips showing into a destroyed or finishing activity. No listener callback or release
        // happens on this path.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public void release() {
        // Guards both references so that release can be called when no ad was ever loaded.
        if (fullScreenAd != null && fullScreenAd.getMediationManager() != null) {
            fullScreenAd.getMediationManager().destroy();
        }
        // Runs last, after the ad-specific cleanup, so the base class teardown still sees the ad's
        // state.
        super.release();
    }
}
