/*
 * Preloads full-screen video, splash, feed and reward video ads through the ad SDK and keeps each
 * result in the shared AdSlotEntry.Holder.INSTANCE.ads map under the entry's getLuckId() value, so
 * later code can look up a loaded ad by that key. Each preload method first sets that key to null,
 * builds an AdSlot, passes an anonymous listener to TTAdNative, and then calls
 * BasisTask.uploadJhCountEvent without waiting for any callback. The listeners run later. On a
 * usable ad they store it and, where a ClassifyListener was given, call success(). Otherwise they
 * leave the key at null, call error() where a listener exists, and upload progress reports built
 * from the entry's id, position name and position id. Each callback that uploads reports first
 * sends a report_type 0 record with an empty msg, and adds a report_type 2 record only on failure.
 */
package app.ads.widget.feed;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.provider.R;
import com.lorretec.provider.callback.ClassifyListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.HashMap;
import java.util.List;

import app.ad.price.report.AdSlotEntry;
import app.util.AppUtils;
import lib.common.util.ResourceHelper;

/**
 * Has only static methods and no fields; the state it touches is the shared ads map and what each
 * anonymous listener captures, namely basisEntry and adLoadListener.
 */
public class AdPreloader {

    /**
     * Preloads a vertical full-screen video ad for the basisEntry slot; adLoadListener may be null
     * and, when given, is told success() or error() from the callbacks below.
     */
    public static void preloadFullScreen(Context context, final BasisEntry basisEntry, ClassifyListener adLoadListener) {
        // Clearing the key before the request means a caller reading the map while this load is in
        // flight sees null rather than an ad left over from an earlier preload of the same slot.
        AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
        // The mediation sub-slot starts the ad muted at volume 0 with bid notification on; the
        // code id is the same key used for the map.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(basisEntry.getLuckId())
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0f)
                        .setBidNotify(true)
                        .build()
                )
                .build();
        // A fresh TTAdNative is created from the given context on each call, and no reference to
        // it is kept after the request.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // This call only registers the listener; the SDK invokes its methods when results arrive,
        // so the code after it does not wait for them.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Load failure: logged, the key kept at null, two reports uploaded, and the listener
            // told error() with the raw SDK message.
            @Override
            public void onError(int code, String message) {
                Log.d("GMPreloadUtils","pre InterstitialFull onError code = " + code + " msg = " + message);
                AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                // First report: report_type 0 with an empty msg, sent on this outcome as on the
                // success paths.
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                // source is the string resource R.string.yilq_zdiz passed through
                // BasisTask.decryption, fetched again in every callback.
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                // Second report, sent only on failure: report_type 2 carrying the SDK message, or
                // an empty string when that message is null.
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("bt_id",id);
                map1.put("report_type",2);
                map1.put("bt_pname",name);
                map1.put("bt_pid",pid);
                map1.put("source", BasisTask.decryption(source));
                // the reported message is cut to at most 50 characters
                String shortMessage = message;
                // For example, an 80-character message is reported as its first 50 characters,
                // while one of exactly 50 is kept whole; the listener below still receives the
                // full, uncut message.
                if (shortMessage!=null&&shortMessage.length()>50) {
                    shortMessage = shortMessage.substring(0,50);
                }
                map1.put("msg", shortMessage!=null?shortMessage:msg);
                BasisTask.uploadProgree(map1);
                if (adLoadListener!=null) {
                    adLoadListener.error(message);
                }
            }
            // Only logs. The ad handed here is not stored, because the map is filled from the
            // cached callback that also checks readiness.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("GMPreloadUtils","pre InterstitialFull onFullScreenVideoAdLoad");
            }
            // The no-argument cached overload only logs; the overload taking the ad does the
            // storing and reporting.
            @Override
            public void onFullScreenVideoCached() {
                Log.d("GMPreloadUtils","pre InterstitialFull onFullScreenVideoCached");
            }
            // Success path: report_type 0 goes out first, then the ad decides between storing and
            // failure handling.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d("GMPreloadUtils","pre InterstitialFull onFullScreenVideoCached params");
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                // The ad is kept only when it is non-null and its mediation manager reports ready;
                // a null ad and a not-ready ad both take the else branch, so this callback stores
                // only ads that passed the check.
                if (ad!=null &&ad.getMediationManager().isReady()) {
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),ad);
                    if (adLoadListener!=null) {
                        adLoadListener.success();
                    }
                }else {
                    // Not ready: the key goes back to null so readers never see an ad that failed
                    // the check.
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                    String source1 = ResourceHelper.getString(R.string.yilq_zdiz);
                    String id1 =  basisEntry.getLuckId();
                    String name1 = basisEntry.getPositionName();
                    String pid1 = basisEntry.getPositionId();
                    // The failure text is a fixed literal, so this report_type 2 record carries it
                    // rather than any SDK message.
                    String msg1 = "isAdReady为false";
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("bt_id",id1);
                    map1.put("report_type",2);
                    map1.put("bt_pname",name1);
                    map1.put("bt_pid",pid1);
                    map1.put("source", BasisTask.decryption(source1));
                    map1.put("msg", msg1!=null?msg1:msg);
                    BasisTask.uploadProgree(map1);
                    // The listener gets a fixed error text here, unlike onError, which forwards
                    // the SDK message.
                    if (adLoadListener!=null) {
                        adLoadListener.error("TTFullScreenVideoAd isAdReady为false");
                    }
                }
            }
        });
        // Runs right after the load request is issued, once per preload call, before and
        // regardless of the later outcome.
        BasisTask.uploadJhCountEvent();
    }

    /**
     * Preloads a splash ad sized to the screen; the ad is stored as soon as loading succeeds,
     * without waiting for any render callback.
     */
    public static void preloadSplash(Context context, final BasisEntry basisEntry, ClassifyListener adLoadListener) {
        // As in the other preloads, the key is cleared first so an in-flight request reads as
        // null.
        AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
        // The accepted image size is the display width in pixels by
        // AppUtils.getScreenHeight(context); on a 1080-pixel-wide display, the width passed is
        // 1080.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(basisEntry.getLuckId())
                .setImageAcceptedSize(context.getResources().getDisplayMetrics().widthPixels, AppUtils.getScreenHeight(context))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The 5000 passed after the listener is the timeout argument of loadSplashAd.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Same report-then-check pattern as the cached full-screen callback: report_type 0
            // first, then the ad is stored only if it is non-null and ready.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.d("GMPreloadUtils","pre onSplashLoadSuccess");
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                if (ad !=null && ad.getMediationManager().isReady()) {
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),ad);
                    if (adLoadListener!=null) {
                        adLoadListener.success();
                    }
                }else {
                    // Not ready: the key is reset to null, a report_type 2 record with the fixed
                    // literal is sent, and the listener is told error().
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                    String source1 = ResourceHelper.getString(R.string.yilq_zdiz);
                    String id1 =  basisEntry.getLuckId();
                    String name1 = basisEntry.getPositionName();
                    String pid1 = basisEntry.getPositionId();
                    String msg1 = "isAdReady为false";
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("bt_id",id1);
                    map1.put("report_type",2);
                    map1.put("bt_pname",name1);
                    map1.put("bt_pid",pid1);
                    map1.put("source", BasisTask.decryption(source1));
                    map1.put("msg", msg1!=null?msg1:msg);
                    BasisTask.uploadProgree(map1);
                    if (adLoadListener!=null) {
                        adLoadListener.error("TTFullScreenVideoAd isAdReady为false");
                    }
                }
            }

            // Render outcomes only log; neither changes the map nor calls the listener, so an ad
            // stored on load success stays stored even if rendering fails afterwards.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Log.d("GMPreloadUtils","pre onSplashRenderSuccess");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.d("GMPreloadUtils","pre onSplashRenderFail" + error.getMsg());
            }

            // Load failure: same two-report sequence as the full-screen onError, but the message
            // is sent uncut.
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.d("GMPreloadUtils","pre onSplashLoadFail" + error.getMsg());
                AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("bt_id",id);
                map1.put("report_type",2);
                map1.put("bt_pname",name);
                map1.put("bt_pid",pid);
                map1.put("source", BasisTask.decryption(source));
                // Falls back to the empty msg when getMsg() is null; the listener below receives
                // getMsg() as it is, null included.
                map1.put("msg", error.getMsg()!=null?error.getMsg():msg);
                BasisTask.uploadProgree(map1);
                if (adLoadListener!=null) {
                    adLoadListener.error(error.getMsg());
                }
            }
        },5000);
        BasisTask.uploadJhCountEvent();

    }

    /**
     * Preloads one feed ad. It takes no ClassifyListener, so its outcome shows only through the
     * ads map and the uploaded reports.
     */
    public static void preloadFeed(Context context, final BasisEntry basisEntry) {
        AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
        // Width is 80% of the display width cast to int: 1080 px gives 864, and 1081 px gives
        // 864.8, cut to 864. Height is FrameLayout's WRAP_CONTENT constant, and setAdCount(1)
        // requests a single ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(basisEntry.getLuckId())
                .setImageAcceptedSize((int) (context.getResources().getDisplayMetrics().widthPixels*0.8), FrameLayout.LayoutParams.WRAP_CONTENT)
                .setAdCount(1)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // Failure: the key stays null and both reports are sent, with the SDK message uncut or
            // an empty string when null; there is no listener to notify.
            @Override
            public void onError(int i, String s) {
                Log.d("GMPreloadUtils","pre onError "+ s);
                AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("bt_id",id);
                map1.put("report_type",2);
                map1.put("bt_pname",name);
                map1.put("bt_pid",pid);
                map1.put("source", BasisTask.decryption(source));
                map1.put("msg", s!=null?s:msg);
                BasisTask.uploadProgree(map1);
            }

            // Load callback: report_type 0 is sent first, then the list's contents decide whether
            // anything is stored.
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                if (list != null && list.size() >0) {
                    Log.d("GMPreloadUtils","pre feed load success");
                    // Only the first ad of the list is stored, so any further entries are dropped;
                    // with setAdCount(1), one entry is what was requested.
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),list.get(0));
                }else {
                    // A null or empty list is handled as a failure with the fixed message feed is
                    // empty, even though the SDK reported a load.
                    Log.d("GMPreloadUtils","pre feed load success, but list is null");
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                    String source1 = ResourceHelper.getString(R.string.yilq_zdiz);
                    String id1 =  basisEntry.getLuckId();
                    String name1 = basisEntry.getPositionName();
                    String pid1 = basisEntry.getPositionId();
                    String msg1 = "feed is empty";
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("bt_id",id1);
                    map1.put("report_type",2);
                    map1.put("bt_pname",name1);
                    map1.put("bt_pid",pid1);
                    map1.put("source", BasisTask.decryption(source1));
                    map1.put("msg", msg1!=null?msg1:msg);
                    BasisTask.uploadProgree(map1);
                }
            }
        });
        // Counted once per call, right after the request is issued.
        BasisTask.uploadJhCountEvent();

    }

    /**
     * Preloads a vertical reward video the same way as preloadFullScreen, but without a mediation
     * sub-slot, so muting, volume and bid notification are not set here.
     */
    public static void preloadRewardVideo(Context context, final BasisEntry basisEntry, ClassifyListener adLoadListener) {
        AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(basisEntry.getLuckId())
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Load failure: handled like the full-screen onError, with the key kept at null and
            // two reports uploaded.
            @Override
            public void onError(int i, String s) {
                Log.d("GMPreloadUtils","pre loadRewardVideoAd onError "+ s);
                AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("bt_id",id);
                map1.put("report_type",2);
                map1.put("bt_pname",name);
                map1.put("bt_pid",pid);
                map1.put("source", BasisTask.decryption(source));
                // the reported message is cut to at most 50 characters
                String shortMessage = s;
                // A 120-character message becomes its first 50 characters in the report; a null
                // message skips the cut and is reported as an empty string.
                if (shortMessage!=null&&shortMessage.length()>50) {
                    shortMessage = shortMessage.substring(0,50);
                }
                map1.put("msg", shortMessage!=null?shortMessage:msg);
                BasisTask.uploadProgree(map1);
                if (adLoadListener!=null) {
                    // The listener gets the uncut message, which may be null.
                    adLoadListener.error(s);
                }
            }

            // Storing happens here, not in onRewardVideoAdLoad, and only for a non-null ad whose
            // mediation manager is ready.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.d("GMPreloadUtils","pre onRewardVideoCached ttRewardVideoAd");
                String source = ResourceHelper.getString(R.string.yilq_zdiz);
                String id =  basisEntry.getLuckId();
                String name = basisEntry.getPositionName();
                String pid = basisEntry.getPositionId();
                String msg = "";
                HashMap<String, Object> map = new HashMap<>();
                map.put("bt_id",id);
                map.put("report_type",0);
                map.put("bt_pname",name);
                map.put("bt_pid",pid);
                map.put("source", BasisTask.decryption(source));
                map.put("msg", "");
                BasisTask.uploadProgree(map);
                if (ttRewardVideoAd != null && ttRewardVideoAd.getMediationManager().isReady()) {
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),ttRewardVideoAd);
                    if (adLoadListener!=null) {
                        adLoadListener.success();
                    }
                }else {
                    // Not ready: key reset to null, a report_type 2 record with the fixed literal
                    // is sent, and the listener is told error().
                    AdSlotEntry.Holder.INSTANCE.ads.put(basisEntry.getLuckId(),null);
                    String source1 = ResourceHelper.getString(R.string.yilq_zdiz);
                    String id1 =  basisEntry.getLuckId();
                    String name1 = basisEntry.getPositionName();
                    String pid1 = basisEntry.getPositionId();
                    String msg1 = "isAdReady为false";
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("bt_id",id1);
                    map1.put("report_type",2);
                    map1.put("bt_pname",name1);
                    map1.put("bt_pid",pid1);
                    map1.put("source", BasisTask.decryption(source1));
                    map1.put("msg", msg1!=null?msg1:msg);
                    BasisTask.uploadProgree(map1);
                    if (adLoadListener!=null) {
                        adLoadListener.error("TTFullScreenVideoAd isAdReady为false");
                    }
                }
            }

            // Only logs; the loaded ad is not stored until the cached callback confirms it is
            // ready.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d("GMPreloadUtils","pre onRewardVideoAdLoad");
            }

            // The no-argument cached overload only logs and leaves the map unchanged.
            @Override
            public void onRewardVideoCached() {
                Log.d("GMPreloadUtils","pre onRewardVideoCached");
            }
        });
        // Counted once per call, immediately after the load request and before any callback result
        // is known.
        BasisTask.uploadJhCountEvent();

    }

}
