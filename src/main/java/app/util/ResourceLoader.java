/*
 * Picks an ad loader for an entry and runs it, then turns the ad's lifecycle events into progress
 * reports and callback calls. The constructor copies settings from a LoaderParams. load() checks
 * connectivity, chooses a BaseSplashAd subclass from the entry's luck type id and whether a
 * container view was given, fills in its fields and starts it. The shared listener sends each
 * event through BasisTask.uploadProgree with a report_type code: 0 request, 1 show, 2 fail, 3
 * background, 4 dismiss. Every failure path calls onClose before onError.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.provider.R;
import com.lorretec.provider.callback.ResourceCallback;

import java.util.HashMap;
import java.util.Map;

import app.ads.widget.splash.BaseSplashAd;
import app.ads.core.callback.AdListener;
import app.ads.interstitial.InterstitialVideoAd;
import ads.reward.mediation.load.NativeLoader;
import app.ads.widget.splash.RewardVideoLoader;
import app.ads.core.splash.SplashLoader;
import lib.common.util.ResourceHelper;
import app.sdk.core.base.context.ContextHolder;

public class ResourceLoader {

    public final Activity activity;
    public final BasisEntry entry;
    public final ResourceCallback callback;
    public final ViewGroup container;
    public final boolean skipEnabled;
    public final int type;
    /**
     * Stays null until load() selects a loader. Each successful call replaces it.
     */
    public BaseSplashAd ad;

    /**
     * This single instance is handed to whichever loader load() creates, so every event comes back
     * here.
     */
    public final AdListener listener = new AdListener() {
        @Override
        public void onFail(String source, String page, String msg) {
            Map<String, Object> params = buildParams(2, source, page);
            // Long messages are cut to their first 50 characters, so an 80-character message keeps
            // 50. A null message is reported as an empty string on the next line.
            msg = msg != null && msg.length() >50 ? msg.substring(0,50) : msg;
            params.put("msg", msg == null ? "" : msg);
            BasisTask.uploadProgree(params);
            if(callback != null) {
                callback.onClose();
                callback.onError();
            }
        }

        @Override
        public void onRequest(String source, String page) {
            BasisTask.uploadProgree(buildParams(0, source, page));
        }

        @Override
        public void onBackground(String source, String page) {
            // The broadcast goes out only when the ad switch is on and the hzh type is 1. The
            // background report is uploaded either way.
            if (BasisTask.isTotalWOnoff() && BasisTask.obBasisBuilder().getHzhType() == 1) {
                ContextHolder.instance.sendBroadcast(new Intent("background"));
            }
            BasisTask.uploadProgree(buildParams(3, source, page));
        }

        @Override
        public void onDismiss(String source, String page) {
            // A dismiss only reports and calls onClose. Neither onShow nor onError follows.
            BasisTask.uploadProgree(buildParams(4, source, page));
            if(callback != null)
                callback.onClose();
        }
        
        @Override
        public void onAdShow(String source, String page, String network, String slotId,String price,String wz) {
            Map<String, Object> params = buildParams(1, source, page);
          
            //参数兜底
            network = ResourceHelper.isEmpty(network) ? "未知" : network;
            slotId = ResourceHelper.isEmpty(slotId) ? "未知" : slotId;
            // The defaults mean every show report carries all four keys. The "0.00" default keeps
            // parseDouble from failing on an empty price, but a non-numeric price still throws
            // NumberFormatException.
            price = ResourceHelper.isEmpty(price) ? "0.00" : price;
            wz = ResourceHelper.isEmpty(wz) ? "未知" : wz;
            
            params.put("m_ktnetwork_name", network);
            params.put("m_ktnetwork_slot_id", slotId);
            params.put("price", Double.parseDouble(price));
            params.put("wz", wz);
            BasisTask.uploadProgree(params);
            if (callback != null)
                callback.onShow();
        }

    };

    /**
     * Position fields are added only when entry is non-null.
     */
    public final Map<String, Object> buildParams(int reportType, String source, String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("bt_id", page);
        map.put("report_type", reportType);
        if (entry != null) {
            map.put("bt_pname", entry.getPositionName());
            map.put("bt_pid", entry.getPositionId());
        }
        // The source value goes through BasisTask.decryption before it is reported, while page is
        // stored unchanged as bt_id.
        map.put("source", BasisTask.decryption(source));
        return map;
    }

    public void load() {
        // entry must be non-null, because it is read here before any check.
        Log.i("request source", "luckTypeId=" + entry.getLuckTypeId() + "--" +
                "luckId=" + entry.getLuckId());
        int luckTypeId = entry.getLuckTypeId();
        //判空
        boolean isNetWork = false;
        // A null or finishing activity leaves isNetWork false, so load reports an error without
        // asking the connectivity service.
        if (activity != null && !activity.isFinishing()) {
            ConnectivityManager connectMgr =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取当前网络
            if (connectMgr != null) {
                // On API 23 and later, only Wi-Fi, cellular or Ethernet transports count as a
                // network. Older versions rely on NetworkInfo.isConnected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    android.net.Network network = connectMgr.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = connectMgr.getNetworkCapabilities(network);
                    isNetWork = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                } else {
                    NetworkInfo ni = connectMgr.getActiveNetworkInfo();
                    isNetWork = ni != null && ni.isConnected();
                }
            }
        }
        // Without a network, the callback gets onClose then onError, and the method returns with
        // ad unchanged.
        if (!isNetWork) {
            Log.i("request source", "参数缺失");
            if(callback != null) {
                callback.onClose();
                callback.onError();
            }
            return;
        }
        // 按资源类型选择加载器
        if (container == null) {
            if (luckTypeId == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.fvwcltq_ourlzu))) || 
                    luckTypeId == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.ceqllw_kppare)))) {
                ad = new InterstitialVideoAd();
            } else if (luckTypeId == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.vwdoqk_ndooq_mpotm)))) {
                ad = new SplashLoader();
            } else if (luckTypeId == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.urpar_qiidhs_qjkjmm)))) {
                ad = new NativeLoader();
            } else {
                Log.i("request source", "资源Id没有");
                if(callback != null) {
                    callback.onClose();
                    callback.onError();
                }
                return;
            }
        } else {
            if (luckTypeId == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.fwdqvzq_djtkznb_yuwrzmg)))) {
                ad = new RewardVideoLoader();
            }else if (luckTypeId == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.urpar_qiidhs_qjkjmm)))) {
                ad = new NativeLoader();
            } else if (luckTypeId == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.vwdoqk_ndooq_mpotm)))) {
                ad = new SplashLoader();
            } else {
                Log.i("request source", "资源Id没有");
                if(callback != null) {
                    callback.onClose();
                    callback.onError();
                }
                return;
            }
        }
        // All settings are assigned before loadAd() is called, so they are in place when it runs.
        ad.activity = activity;
        ad.container = container;
        ad.skipEnabled = skipEnabled;
        ad.entry = entry;
        ad.listener = listener;
        ad.adType = type;
        ad.loadAd();

    }

    /**
     * Values are copied once here, so later changes to the mutable LoaderParams fields do not
     * affect this loader.
     */
    public ResourceLoader(LoaderParams params) {
        this.activity = LoaderParams.getActivity(params);
        this.entry = LoaderParams.getEntry(params);
        this.container = LoaderParams.getContainer(params);
        this.skipEnabled = LoaderParams.isSkipEnabled(params);
        this.callback = LoaderParams.getCallback(params);
        this.type = LoaderParams.getType(params);
    }

    /**
     * activity and entry are fixed when the object is built. The other fields are public and set
     * directly before the object is passed to ResourceLoader. Unset fields keep their defaults:
     * null callback and container, false skipEnabled, and 0 type.
     */
    public static class LoaderParams {
        public final Activity activity;
        public final BasisEntry entry;
        public boolean skipEnabled;
        public ResourceCallback callback;
        public ViewGroup container;
        public int slotId;
        public int type;

        public LoaderParams(Activity activity, BasisEntry entry) {
            this.activity = activity;
            this.entry = entry;
        }

        /**
         * These static getters read from the instance they are given, so passing null throws
         * NullPointerException.
         */
        public static Activity getActivity(LoaderParams params) {
            return params.activity;
        }

        public static BasisEntry getEntry(LoaderParams params) {
            return params.entry;
        }

        public static ViewGroup getContainer(LoaderParams params) {
            return params.container;
        }

        public static ResourceCallback getCallback(LoaderParams params) {
            return params.callback;
        }

        public static boolean isSkipEnabled(LoaderParams params) {
            return params.skipEnabled;
        }

        public static int getSlotId(LoaderParams params) {
            return params.slotId;
        }

        public static int getType(LoaderParams params) {
            return params.type;
        }

    }

}
