/*
 * Loads and shows a reward video ad through the TTAdSdk mediation layer, reporting each stage to
 * the listener inherited from BaseSplashAd. loadAd first looks for a ready ad stored under the
 * entry's id in the shared AdSlotEntry map, takes it out and shows it. Otherwise loadRewardVideo
 * requests a new ad and shows it once the SDK reports it cached. showRewardVideo attaches the
 * playback callbacks, which record whether a reward arrived and how the user reached it. Load and
 * playback errors end in onFail followed by release.
 */
package app.ads.widget.splash;

import android.os.Bundle;
import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.provider.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import lib.common.util.ResourceHelper;

import app.ads.widget.splash.BaseSplashAd;
import app.util.AppUtils;
import app.ads.widget.feed.AdPreloader;
import app.ad.price.report.AdSlotEntry;
import app.ad.price.report.PriceReporter;

public class RewardVideoLoader extends BaseSplashAd {

    /**
     * Set from the cache or from either load callback, then read by showRewardVideo, the playback
     * callbacks and release.
     */
    public TTRewardVideoAd rewardVideoAd;
    public String TAG = "GMLoadReward";

    /**
     * Starts false, so closing the ad before any completion or reward callback ends in onError.
     * The last of onVideoComplete and onRewardArrived to run decides its value.
     */
    public boolean rewardArrived = false;
    /**
     * Defaults to 0. The only assignment is in onAdVideoBarClick, because the rewardType parameter
     * of onRewardArrived shadows this field and leaves it unchanged.
     */
    public int rewardType; //0:去播放  1：点击

    @Override
    public void loadAd() {
        try {
            if (listener != null) {
                listener.onRequest(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
            }
            // Runs on every call, whether or not a cached ad is used.
            PriceReporter.Holder.INSTANCE.reportRecords();
            //获取缓存
            if (AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId()) != null && AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId()) instanceof TTRewardVideoAd) {
                // The instanceof check above makes this cast succeed and the value non-null.
                rewardVideoAd = (TTRewardVideoAd) AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId());
                if (rewardVideoAd != null && rewardVideoAd.getMediationManager().isReady()) {
                    Log.e(TAG, "有缓存 to show");
                    // The slot is emptied before showing, so the same cached ad is never handed
                    // out twice. The next call requests a new ad unless the slot is filled again.
                    AdSlotEntry.Holder.INSTANCE.ads.put(entry.getLuckId(), null);
                    showRewardVideo();
                } else {
                    // A cached ad that is not ready stays in the map, and a new ad is requested
                    // instead.
                    Log.e(TAG, "无缓存 " + ("isReady " + rewardVideoAd.getMediationManager().isReady()));
                    loadRewardVideo();
                }
            } else {
                Log.e(TAG, "无缓存" + "  mTTRewardVideoAd null");
                loadRewardVideo();
            }
        } catch (Exception e) {
            // Any exception, including one thrown while using the cached ad or starting a new
            // request, is reported with its message before cleanup.
            if (listener != null) {
                listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),
                        entry.getLuckId(), e.getMessage());
            }
            release();
        }
    }

    public final void loadRewardVideo() {
        // The slot uses the entry's id as the code id and asks for a vertical video.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(entry.getLuckId())
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError" + message);
                if (listener != null) {
                    listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),
                            entry.getLuckId(), "VideoError " + message);
                }
                release();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d(TAG, "onRewardVideoAdLoad");
                // Only stores the ad; showing waits for the cached callback with the ad.
                rewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                // This overload has no ad to show, so it only logs.
                Log.d(TAG, "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.d(TAG, "onRewardVideoCached");
                rewardVideoAd = ad;
                // An ad that arrives but is not ready is reported as a dismiss rather than a
                // failure, then released.
                if (ad != null && rewardVideoAd.getMediationManager().isReady()) {
                    showRewardVideo();
                } else {
                    if (listener != null) {
                        listener.onDismiss(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
                    }
                    release();
                }
            }
        });
        // Runs once per request, right after the asynchronous load starts, whatever its outcome.
        BasisTask.uploadJhCountEvent();
    }

    public final void showRewardVideo() {
        // Without an ad there is nothing to attach or show, and the listener is not notified.
        if (rewardVideoAd == null) return;
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (listener != null) {
                    MediationBaseManager mediation = rewardVideoAd.getMediationManager();
                    if (mediation != null) {

                        MediationAdEcpmInfo info = mediation.getShowEcpm();
                        // Without eCPM info the show callback, the price report and the preload
                        // are all skipped.
                        if (info == null) return;

                        // The SDK name is passed twice, and the eCPM goes through AppUtils.divide
                        // by "100" with scale 1.
                        listener.onAdShow(ResourceHelper.getString(R.string.yilq_zdiz),
                                entry.getLuckId(),
                                info.getSdkName(), info.getSlotId(),
                                AppUtils.divide(info.getEcpm(), "100", 1), info.getSdkName());

                        PriceReporter.Holder.INSTANCE.reportPrice(4,
                                AppUtils.divide(info.getEcpm(), "100", 1));

                        //需要预加载
                        if (BasisTask.obBasisBuilder().isNeedPreload() && needPreload) {
                            // The next reward video is preloaded only when both the global flag
                            // and this loader's needPreload are set.
                            AdPreloader.preloadRewardVideo(activity, entry, null);
                        }
                    }
                }

            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "onAdVideoBarClick");
                // Marks that the user reached the reward by clicking, which onAdClose passes on.
                rewardType = 1;
                if (listener != null) {
                    listener.onBackground(ResourceHelper.getString(R.string.yilq_zdiz),
                            entry.getLuckId());
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (listener != null) {
                    listener.onDismiss(ResourceHelper.getString(R.string.yilq_zdiz),
                            entry.getLuckId());
                    // The dismiss is always sent first, then either a reward finish or an error,
                    // depending on the recorded reward state.
                    if (rewardArrived) {
                        // Without eCPM info the reward still finishes, with an empty price.
                        MediationAdEcpmInfo info = rewardVideoAd.getMediationManager().getShowEcpm();
                        listener.onRewardFinish(rewardType,
                                info == null ? "" : AppUtils.divide(info.getEcpm(), "100", 1));
                    } else {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
                rewardArrived = true;
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                if (listener != null) {
                    listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),
                            entry.getLuckId(), "onVideoError");
                }
                // A playback error reports a failure and releases the ad even though it is still
                // on screen.
                release();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                Log.d(TAG, "onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.d(TAG, "onRewardArrived");
                // An invalid reward here overrides an earlier onVideoComplete, so closing
                // afterwards ends in onError.
                rewardArrived = isRewardValid;
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }
        });

        // If the activity is gone or finishing, the method returns without showing and without
        // notifying the listener.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void release() {
        // Destroys the mediation manager before the base cleanup, but rewardVideoAd keeps its
        // reference.
        if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
            rewardVideoAd.getMediationManager().destroy();
        }
        super.release();
    }
}
