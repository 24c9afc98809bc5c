/*
 * Builds the parameter maps that requests send, each a fresh HashMap. App facts come from
 * BasisTask.obBasisBuilder(), device facts from DeviceInfo, and saved values from SpStore under
 * keys read from string resources. Each device-identifier getter returns an empty string while
 * RxHelper.isAllowed() is false. The Android ID and MAC getters check SpStore first, so a value
 * found once is reused afterwards. Several builders start ConfigApi.requestConfig without waiting
 * when no fingerprint is stored, so that map goes out without one and only later calls can carry
 * it.
 */
package app.config;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.R;
import com.lorretec.basis.fore.linser.NetListener;

import java.util.HashMap;
import java.util.Map;

import app.sdk.core.base.context.ContextHolder;
import app.sdk.core.base.device.ImeiProvider;
import app.config.RxHelper;
import app.sdk.core.base.store.ParamStore;
import lib.common.util.DeviceInfo;
import lib.common.util.Encryptor;
import lib.common.util.ResourceHelper;
import lib.common.util.SpStore;

/**
 * Has only static methods and no fields, so each call rebuilds its map from the shared stores; the
 * only state kept between calls is what the getters write to SpStore.
 */
public class ParamsFactory {

    /**
     * Sends appVersion as an integer, while the other builders send the version string under
     * appver.
     */
    public static HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        params.put("channel", BasisTask.obBasisBuilder().getApp_channel());
        // Dots are removed before parsing, so "1.2.3" becomes "123" and then 123. A version with
        // any non-digit character other than a dot makes parseInt throw NumberFormatException.
        params.put("appVersion", Integer.parseInt(BasisTask.obBasisBuilder().getApp_version().replace(".", "")));
        params.put("deviceId", getDeviceId());
        params.put("os", "0");
        // The same resource key holds the fingerprint in every builder, so whatever the config
        // fetch stores there is picked up by all of them.
        String fingerprint = SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), "");
        if (ResourceHelper.isNotEmpty(fingerprint)) {
            params.put("fingerprint", fingerprint);
        } else {
            // No cached fingerprint yet: trigger a fetch for later calls
            ConfigApi.requestConfig(new NetListener() {
                @Override
                public void onFinish() {

                }
            });
        }
        // The key is added only when a non-empty value is stored; otherwise the map has no
        // aidReportChannel entry at all.
        String aidReportChannel = SpStore.getString(ResourceHelper.getString(R.string.qnrak_ppzcs), "");
        if(ResourceHelper.isNotEmpty(aidReportChannel)){
            params.put("aidReportChannel", aidReportChannel);
        }
        return params;
    }

    /**
     * Returns the DeviceInfo id in lower case, or an empty string when RxHelper.isAllowed() is
     * false.
     */
    public static String getDeviceId() {
        if (!RxHelper.isAllowed()) {
            return "";
        }
        return DeviceInfo.getDeviceId().toLowerCase();
    }

    /**
     * Returns an empty string in each of three cases: RxHelper disallows it, the ad config reports
     * no support, or ImeiProvider returns an empty value. Otherwise it returns the encrypted IMEI.
     */
    public static String getImei() {
        if (!RxHelper.isAllowed()) {
            return "";
        }
        // ImeiProvider.getImei() is called once for the emptiness check and again for encryption.
        if (ParamStore.getAdConfig().isSupported()) {
            if (ResourceHelper.isEmpty(ImeiProvider.getImei())) {
                return "";
            } else {
                return Encryptor.encrypt(ImeiProvider.getImei());
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the value from Settings.Secure unencrypted. This differs from getSystemAndroidId,
     * which encrypts its value and caches it under a different key.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (!RxHelper.isAllowed()) {
            return "";
        }
        String androidId = "";
        String cacheAid = SpStore.getString(ResourceHelper.getString(R.string.jwhsj_zfipm_megwdd), "");
        if (ResourceHelper.isNotEmpty(cacheAid)) {
            androidId = SpStore.getString(ResourceHelper.getString(R.string.jwhsj_zfipm_megwdd), "");
        } else {
            // Reached only when nothing is cached. An empty result is neither stored nor returned
            // as a value, so the next call queries Settings again.
            String value = Settings.Secure.getString(ContextHolder.instance.getContentResolver(), "android_id");
            if (ResourceHelper.isNotEmpty(value)) {
                androidId = value;
                SpStore.putString(ResourceHelper.getString(R.string.jwhsj_zfipm_megwdd), androidId);
            }
        }
        return androidId;
    }


    /**
     * Carries no fingerprint, ts or uid. The version goes in as the raw string under appver.
     */
    public static HashMap<String, Object> buildFingerprintParams(String od) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        params.put("channel", BasisTask.obBasisBuilder().getApp_channel());
        params.put("appver", BasisTask.obBasisBuilder().getApp_version());
        params.put("os", "0");
        params.put("azem", getImei());
        params.put("od", encodeOd(od));
        params.put("azidm", getSystemAndroidId());
        params.put("mcm", getMacAddress());
        params.put("brand", DeviceInfo.getBrand().toLowerCase());
        params.put("ml", DeviceInfo.getModel());
        // The default user agent is read at once, on any thread, so the map is whole on return
        params.put("uua", WebSettings.getDefaultUserAgent(ContextHolder.instance));
        return params;
    }

    /**
     * Builds the full identifier set, and any stored optional ids are added only when non-empty.
     * Unlike buildFullParams, it never starts a config fetch when the fingerprint is missing.
     */
    public static Map<String, Object> buildStepParams(String od) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_source", BasisTask.obBasisBuilder().getApp_source());
        params.put("channel", BasisTask.obBasisBuilder().getApp_channel());
        params.put("appver", BasisTask.obBasisBuilder().getApp_version());
        params.put("brand", DeviceInfo.getBrand().toLowerCase());
        params.put("os", "0");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("azem", getImei());
        params.put("od", encodeOd(od));
        params.put("azidm", getSystemAndroidId());
        params.put("did", getDeviceId());
        params.put("mcm", getMacAddress());
        params.put("ml", DeviceInfo.getModel());
        params.put("ts", System.currentTimeMillis());
        // Each optional id follows the same pattern: read once to test, read again to put, and
        // skip the key entirely when the stored value is empty.
        String googleAid = SpStore.getString(ResourceHelper.getString(R.string.wcfka_olhsb));

        if (ResourceHelper.isNotEmpty(googleAid)) {
            params.put("aid", SpStore.getString(ResourceHelper.getString(R.string.wcfka_olhsb)));
        }

        String advId = SpStore.getString(ResourceHelper.getString(R.string.lwzp_zsoobvb));
        if (ResourceHelper.isNotEmpty(advId)) {
            params.put("adv_id", SpStore.getString(ResourceHelper.getString(R.string.lwzp_zsoobvb)));
        }

        String caId = SpStore.getString(ResourceHelper.getString(R.string.aoqe_eczftyi));
        if (ResourceHelper.isNotEmpty(caId)) {
            params.put("ca_id", SpStore.getString(ResourceHelper.getString(R.string.aoqe_eczftyi)));
        }

        String cid = SpStore.getString(ResourceHelper.getString(R.string.gkwebp_yrshgr_lhqd));

        if (ResourceHelper.isNotEmpty(cid)) {
            params.put("cid", SpStore.getString(ResourceHelper.getString(R.string.gkwebp_yrshgr_lhqd)));
        }

        String agencyId = SpStore.getString(ResourceHelper.getString(R.string.bnvg_qxepkqm));
        if (ResourceHelper.isNotEmpty(agencyId)) {
            params.put("agency", SpStore.getString(ResourceHelper.getString(R.string.bnvg_qxepkqm)));
        }
        
        params.put("uua", WebSettings.getDefaultUserAgent(ContextHolder.instance));
        if (ResourceHelper.isNotEmpty(BasisTask.obBasisBuilder().getApp_uid())) {
            params.put("uid", BasisTask.obBasisBuilder().getApp_uid());
        }

        // A missing fingerprint simply leaves the key out here.
        String fingerprint = SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), "");

        if (ResourceHelper.isNotEmpty(fingerprint)) {
            params.put("fingerprint", fingerprint);
        }
        // This runs after the earlier aid entry. When both stored values are non-empty, this one
        // replaces the first in the map.
        String advertisingId = SpStore.getString(ResourceHelper.getString(R.string.sbdjq_eueht));
        if (ResourceHelper.isNotEmpty(advertisingId)) {
            params.put("aid", SpStore.getString(ResourceHelper.getString(R.string.sbdjq_eueht)));
        }
        return params;
    }

    /**
     * The smallest map: it has no channel, version, os or fingerprint, and od passes through
     * encodeOd.
     */
    public static Map<String, Object> buildSimpleParams(String od) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        params.put("brand", DeviceInfo.getBrand().toLowerCase());
        params.put("did", getDeviceId());
        params.put("azem", getImei());
        params.put("od", encodeOd(od));
        params.put("mcm", getMacAddress());
        return params;
    }

    /**
     * Uses spelled-out keys such as mac, androidid and imei instead of the short keys of the other
     * builders, and never starts a config fetch.
     */
    public static Map<String, Object> buildMergedParams(String oaid, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        map.put("channel", BasisTask.obBasisBuilder().getApp_channel());
        map.put("appver", BasisTask.obBasisBuilder().getApp_version());
        map.put("globalBlack", BasisTask.getGlobalBlack());
        String fingerprint = SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), "");
        if (ResourceHelper.isNotEmpty(fingerprint)) {
            map.put("fingerprint", fingerprint);
        }
        map.put("uua", WebSettings.getDefaultUserAgent(ContextHolder.instance));
        map.put("oaid", encodeOd(oaid));
        map.put("mac", getMacAddress());
        map.put("androidid", getSystemAndroidId());
        map.put("imei", getImei());
        map.put("ml", DeviceInfo.getModel());
        map.put("deviceId", getDeviceId());
        // Added last, so any caller key that matches a key set above replaces the built value. For
        // example, passing "imei" overrides getImei().
        map.putAll(params);
        return map;
    }

    /**
     * Unlike getAndroidId, this reads Settings.System and stores the encrypted value. Cached and
     * freshly read results therefore both come back encrypted.
     */
    public static String getSystemAndroidId() {
        if (!RxHelper.isAllowed()) {
            return "";
        }
        String androidId = "";
        String cacheAId = SpStore.getString(ResourceHelper.getString(R.string.iyaoc_eykzge), "");
        if (ResourceHelper.isNotEmpty(cacheAId)) {
            androidId = SpStore.getString(ResourceHelper.getString(R.string.iyaoc_eykzge), "");
        } else {
            String value = Settings.System.getString(ContextHolder.instance.getContentResolver(), "android_id");
            if (ResourceHelper.isNotEmpty(value)) {
                // Encryption happens before caching, so the cache holds ciphertext and a cache hit
                // is returned as is, without being encrypted again.
                androidId = Encryptor.encrypt(value);
                SpStore.putString(ResourceHelper.getString(R.string.iyaoc_eykzge), androidId);
            }
        }

        return androidId;
    }

    /**
     * The Android ID goes in under azid here, where other builders use azidm. Fingerprint handling
     * matches buildBaseParams, including the background fetch when it is missing.
     */
    public static Map<String, Object> buildAzParams(String od) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        params.put("channel", BasisTask.obBasisBuilder().getApp_channel());
        params.put("appver", BasisTask.obBasisBuilder().getApp_version());
        // od is put exactly as passed. This is the only builder besides buildOrgOdParams's orgOd
        // entry that skips encodeOd.
        params.put("od", od);
        params.put("azid", getSystemAndroidId());
        // Both suffixes are needed because "sde" does not end with "sd". For example, "abcsd" and
        // "abcsde" match, while "xxlg" does not.
        if (BasisTask.obBasisBuilder().getApp_channel().equals("xxl") || BasisTask.obBasisBuilder().getApp_channel().equals("xxlgg") || BasisTask.obBasisBuilder().getApp_channel().endsWith("sd") || BasisTask.obBasisBuilder().getApp_channel().endsWith("sde")) {
            params.put("did", getAndroidId());
        }
        params.put("azem", getImei());
        params.put("os", "0");
        params.put("uua", WebSettings.getDefaultUserAgent(ContextHolder.instance));
        params.put("ml", DeviceInfo.getModel());
        params.put("ts", System.currentTimeMillis());
        // Uses the key mc, not the mcm used by the other short-key builders.
        params.put("mc", getMacAddress());
        params.put("muid", getDeviceId());
        if (ResourceHelper.isNotEmpty(BasisTask.obBasisBuilder().getApp_uid())) {
            params.put("uid", BasisTask.obBasisBuilder().getApp_uid());
        }
        String fingerprint = SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), "");

        if (ResourceHelper.isNotEmpty(fingerprint)) {
            params.put("fingerprint", fingerprint);
        } else {
            ConfigApi.requestConfig(new NetListener() {
                @Override
                public void onFinish() {

                }
            });
        }
        return params;
    }

    /**
     * Sends only the app source, the encoded od and the fingerprint. When no fingerprint is stored
     * it starts a config fetch, and this map goes out without one.
     */
    public static Map<String, Object> buildOdParams(String od) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_source", BasisTask.obBasisBuilder().getApp_source());
        params.put("od", encodeOd(od));
        String fingerprint = SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), "");
        if (ResourceHelper.isNotEmpty(fingerprint)) {
            params.put("fingerprint", fingerprint);
        } else {
            ConfigApi.requestConfig(new NetListener() {
                @Override
                public void onFinish() {

                }
            });
        }
        return params;
    }

    /**
     * An empty od gives an empty string, so callers always get a String to put into the map;
     * otherwise the value is encrypted.
     */
    public static String encodeOd(String od) {
        if (ResourceHelper.isEmpty(od)) {
            return "";
        } else {
            return Encryptor.encrypt(od);
        }
    }

    /**
     * Same fields as buildStepParams, except that a missing fingerprint also starts a config
     * fetch.
     */
    public static Map<String, Object> buildFullParams(String od) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_source", BasisTask.obBasisBuilder().getApp_source());
        params.put("channel", BasisTask.obBasisBuilder().getApp_channel());
        params.put("appver", BasisTask.obBasisBuilder().getApp_version());
        params.put("brand", DeviceInfo.getBrand().toLowerCase());
        params.put("os", "0");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("azem", getImei());
        params.put("od", encodeOd(od));
        params.put("azidm", getSystemAndroidId());
        params.put("did", getDeviceId());
        params.put("mcm", getMacAddress());
        params.put("ml", DeviceInfo.getModel());
        params.put("ts", System.currentTimeMillis());
        String googleAid = SpStore.getString(ResourceHelper.getString(R.string.wcfka_olhsb));
        if (ResourceHelper.isNotEmpty(googleAid)) {
            params.put("aid", SpStore.getString(ResourceHelper.getString(R.string.wcfka_olhsb)));
        }
        String advId = SpStore.getString(ResourceHelper.getString(R.string.lwzp_zsoobvb));
        if (ResourceHelper.isNotEmpty(advId)) {
            params.put("adv_id", SpStore.getString(ResourceHelper.getString(R.string.lwzp_zsoobvb)));
        }
        String caId = SpStore.getString(ResourceHelper.getString(R.string.aoqe_eczftyi));
        if (ResourceHelper.isNotEmpty(caId)) {
            params.put("ca_id", SpStore.getString(ResourceHelper.getString(R.string.aoqe_eczftyi)));
        }
        String cid = SpStore.getString(ResourceHelper.getString(R.string.gkwebp_yrshgr_lhqd));
        if (ResourceHelper.isNotEmpty(cid)) {
            params.put("cid", SpStore.getString(ResourceHelper.getString(R.string.gkwebp_yrshgr_lhqd)));
        }
        String agencyId = SpStore.getString(ResourceHelper.getString(R.string.bnvg_qxepkqm));
        if (ResourceHelper.isNotEmpty(agencyId)) {
            params.put("agency", SpStore.getString(ResourceHelper.getString(R.string.bnvg_qxepkqm)));
        }
        params.put("uua", WebSettings.getDefaultUserAgent(ContextHolder.instance));
        if (ResourceHelper.isNotEmpty(BasisTask.obBasisBuilder().getApp_uid())) {
            params.put("uid", BasisTask.obBasisBuilder().getApp_uid());
        }

        // The fetch does not block, so this map still lacks the fingerprint; only maps built after
        // the fetch stores it will carry one.
        String fingerprint = SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), "");
        if (ResourceHelper.isNotEmpty(fingerprint)) {
            params.put("fingerprint", fingerprint);
        } else {
            ConfigApi.requestConfig(new NetListener() {
                @Override
                public void onFinish() {

                }
            });
        }
        // As in buildStepParams, this aid replaces the googleAid entry whenever both stored values
        // are non-empty.
        String advertisingId = SpStore.getString(ResourceHelper.getString(R.string.sbdjq_eueht));
        if (ResourceHelper.isNotEmpty(advertisingId)) {
            params.put("aid", SpStore.getString(ResourceHelper.getString(R.string.sbdjq_eueht)));
        }
        return params;
    }

    /**
     * Returns the encrypted MAC from the cache when present; otherwise it reads DeviceInfo and
     * caches the result. An empty or placeholder MAC gives an empty string and caches nothing.
     */
    @SuppressLint("MissingPermission")
    public static String getMacAddress() {
        if (!RxHelper.isAllowed()) {
            return "";
        }
        String result = "";
        String cacheMac = SpStore.getString(ResourceHelper.getString(R.string.sfhzhv_jukn_mujzl), "");
        if (ResourceHelper.isNotEmpty(cacheMac)) {
            result = SpStore.getString(ResourceHelper.getString(R.string.sfhzhv_jukn_mujzl), "");
        } else {
            String macValue = DeviceInfo.getMacAddress();
            // 02:00:00:00:00:00 is the placeholder returned when the real MAC is hidden
            if (!ResourceHelper.isEmpty(macValue) && !"02:00:00:00:00:00".equals(macValue)) {
                // Colons are stripped and letters upper-cased before encryption, so
                // "aa:bb:cc:dd:ee:ff" is encrypted as "AABBCCDDEEFF" and the cache stores the
                // ciphertext.
                result = Encryptor.encrypt(macValue.replace(":", "").toUpperCase());
                SpStore.putString(ResourceHelper.getString(R.string.sfhzhv_jukn_mujzl), result);
            }
        }
        return result;
    }

    /**
     * Sends od twice, encrypted under od and unchanged under orgOd. It also adds the app package
     * under pkg, and keeps the channel rule and fingerprint fetch of buildAzParams.
     */
    public static HashMap<String, Object> buildOrgOdParams(String od) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", BasisTask.obBasisBuilder().getApp_source());
        params.put("channel", BasisTask.obBasisBuilder().getApp_channel());
        params.put("appver", BasisTask.obBasisBuilder().getApp_version());
        params.put("od", encodeOd(od));
        params.put("orgOd", od);
        params.put("azidm", getSystemAndroidId());
        // Same channel rule as buildAzParams. Only these channels get the unencrypted
        // Settings.Secure Android ID under did.
        if (BasisTask.obBasisBuilder().getApp_channel().equals("xxl")
                || BasisTask.obBasisBuilder().getApp_channel().equals("xxlgg")
                || BasisTask.obBasisBuilder().getApp_channel().endsWith("sd")
                || BasisTask.obBasisBuilder().getApp_channel().endsWith("sde")) {
            params.put("did", getAndroidId());
        }
        params.put("azem", getImei());
        params.put("os", "0");
        params.put("uua", WebSettings.getDefaultUserAgent(ContextHolder.instance));
        params.put("ts", System.currentTimeMillis());
        params.put("ml", DeviceInfo.getModel());
        params.put("brand", DeviceInfo.getBrand().toLowerCase());
        params.put("mcm", getMacAddress());
        params.put("pkg", BasisTask.obBasisBuilder().getApp_package());
        params.put("muid", getDeviceId());
        if (ResourceHelper.isNotEmpty(BasisTask.obBasisBuilder().getApp_uid())) {
            params.put("uid", BasisTask.obBasisBuilder().getApp_uid());
        }

        String fingerprint = SpStore.getString(ResourceHelper.getString(R.string.gbbxhuq_rkgo_ttcnc), "");

        if (ResourceHelper.isNotEmpty(fingerprint)) {
            params.put("fingerprint", fingerprint);
        } else {
            ConfigApi.requestConfig(new NetListener() {
                @Override
                public void onFinish() {

                }
            });
        }
        return params;
    }
}
