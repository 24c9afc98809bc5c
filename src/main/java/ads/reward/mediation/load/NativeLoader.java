package ads.reward.mediation.load;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorretec.basis.BasisTask;
import com.lorretec.provider.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

import lib.common.util.ResourceHelper;
import app.ads.widget.splash.BaseSplashAd;
import app.util.AppUtils;
import app.ad.price.report.AdSlotEntry;
import app.ad.price.report.PriceReporter;
import app.ads.widget.feed.AdPreloader;

public class NativeLoader extends BaseSplashAd {

    public TTFeedAd feedAd;
    public String tag = "GMNative";
    public int imageWidth;
    public int imageHeight;

    @Override
    public void loadAd() {
        try {
            if (listener != null)
                listener.onRequest(ResourceHelper.getString(R.string.yilq_zdiz), entry.getLuckId());
            PriceReporter.Holder.INSTANCE.reportRecords();
            //横向banner宽度减去两边边距
            imageWidth = orientation == 0 ? AppUtils.getScreenWidth(activity) -
                    (int) (20 * Resources.getSystem().getDisplayMetrics().density + 0.5f) :
                    (int) (AppUtils.getScreenWidth(activity) * 0.8);
            //高度自适应
            imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            //检查缓存
            Object cached = AdSlotEntry.Holder.INSTANCE.ads.get(entry.getLuckId());
            // A cached ad is reused only if it is ready. A cached ad that is not ready stays in
            // the cache, and a fresh ad is loaded anyway.
            if (cached instanceof TTFeedAd) {
                feedAd = (TTFeedAd) cached;
                if (feedAd.getMediationManager().isReady()) {
                    Log.e(tag,"预缓存 to show");
                    // The cache slot is cleared before showing, so a later load cannot show the
                    // same ad object again.
                    AdSlotEntry.Holder.INSTANCE.ads.put(entry.getLuckId(),null);//缓存置空
                    showAd();
                    return;
                }
            }
            Log.e(tag,cached instanceof TTFeedAd ? "无缓存 isReady false" : "广告object为null -> 重新加载");
            loadFeed();//重新加载native
        } catch (Exception e) {
            if (listener != null)
                listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId(), e.getMessage());
            release();
        }
    }

    public final void loadFeed(){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(entry.getLuckId())
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(1)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(tag, "feed load fail, errCode: " + code + ", errMsg: " + message);
                if (listener != null)
                    listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId(), message);
                release();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty or null list counts as a failure: it is reported and released, just
                // like onError.
                if (ads == null || ads.size() == 0) {
                    Log.d(tag, "feed load success, but list is null");
                    if (listener != null)
                        listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId(), "feed load success, but list is null");
                    release();
                } else {
                    Log.d(tag, "feed load success");
                    // Only the first ad is used, which matches setAdCount(1).
                    feedAd = ads.get(0);
                    showAd();
                }
            }
        });
        // This fires as soon as the request is sent, whatever the asynchronous load result turns
        // out to be.
        BasisTask.uploadJhCountEvent();
    }

    public final void showAd() {
        try {
            if (feedAd == null) {
                Log.i(tag, "请先加载广告或等待广告加载完毕后再调用show方法");
                return;
            }
            feedAd.uploadDislikeEvent("mediation_dislike_event");
            MediationNativeManager mediationManager = feedAd.getMediationManager();
            // Only express (template) ads get rendered. Any other ad is reported as a failure and
            // released.
            if (mediationManager == null || !mediationManager.isExpress()) {
                if (listener != null)
                    listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId(), "feed ad is not express");
                release();
                return;
            }
            feedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Log.i(tag, "模版信息流 强制移除view = " + enforce);
                    if (container != null) {
                        // Dislike only empties the container. The ad is not released here.
                        container.removeAllViews();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
            feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                    if (feedAd != null) {
                        Log.d(tag, "feed express render success");
                        if (container != null) {
                            View nativeViewTmp = feedAd.getAdView();
                            // A render without a view is a failed render: nothing is added.
                            if (nativeViewTmp == null) {
                                onRenderFail(view, "feed express render gave no view", -1);
                                return;
                            }
                            if (nativeViewTmp != null) {
                                // A view that still has a parent makes addView throw
                                // IllegalStateException, so it is detached first.
                                final ViewParent parent = nativeViewTmp.getParent();
                                if (parent instanceof ViewGroup) {
                                    ((ViewGroup) parent).removeView(nativeViewTmp);
                                }
                            }
                            // Clearing the container first leaves it holding only this ad view.
                            container.removeAllViews();
                            container.addView(nativeViewTmp);
                        }
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(tag, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
                    if (listener != null)
                        listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId(), msg);
                    release();
                }

                @Override
                public void onAdClick() {
                    Log.d(tag, "feed express click");
                    if (listener != null)
                        listener.onBackground(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId());
                }

                @Override
                public void onAdShow() {
                    Log.d(tag, "feed express show");
                    if (listener != null) {
                        MediationNativeManager mediationManager = feedAd.getMediationManager();
                        if(mediationManager != null){
                            MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
                            if(ecpmInfo != null) {
                                // The eCPM is divided by 100 to one decimal, so "1234" becomes
                                // 12.3. The same value goes to onAdShow and reportPrice.
                                listener.onAdShow(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId(),
                                        ecpmInfo.getSdkName(), ecpmInfo.getSlotId(),
                                        AppUtils.divide(ecpmInfo.getEcpm(), "100", 1), ecpmInfo.getSdkName()
                                );
                                PriceReporter.Holder.INSTANCE.reportPrice(3,
                                        AppUtils.divide(ecpmInfo.getEcpm(), "100", 1));
                                // Preloading starts only after a show and with both flags set, so
                                // the next loadAd can take the ready ad from the cache.
                                if (BasisTask.obBasisBuilder().isNeedPreload() && needPreload) {
                                    AdPreloader.preloadFeed(activity, entry);//预缓存 下一个
                                }
                            }
                        }
                    }
                }
            });
            feedAd.render();
        } catch (Exception e) {
            if (listener != null)
                listener.onFail(ResourceHelper.getString(R.string.yilq_zdiz),entry.getLuckId(), e.getMessage());
            release();
        }
    }

    @Override
    public void release() {
        // Every failure path calls release, so the feed ad is destroyed before the base class
        // cleans up.
        if (feedAd != null) feedAd.destroy();
        super.release();
    }

}
