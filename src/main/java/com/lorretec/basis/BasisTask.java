/*
 * Static entry points that read the SDK config stored in SpStore, under keys held in string
 * resources, and that send reports and requests through BasisApi. The switch readers compare a
 * stored int to 1 and read an absent key as off. getConfAll chains the fetches: the caller hears
 * onFinish first, then the cert is requested, and the black list is requested once the OAID
 * arrives.
 */
package com.lorretec.basis;

import android.content.Context;

import com.lorretec.basis.fore.ent.BasisBuilder;
import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.basis.fore.ent.BasisPricEntry;
import com.lorretec.basis.fore.linser.NetListener;

import java.util.HashMap;
import java.util.Map;

import app.core.core.core.ParamStore.TotalSwitchStore;
import app.core.core.core.config.EntryCache;
import lib.common.util.ResourceHelper;
import lib.common.util.SpStore;
import sdk.core.impl.module.api.BasisApi;
import sdk.core.impl.module.oaid.OaidHelper;

/**
 * The SDK's face to the app: its settings (BasisBuilder), its config from the server (entries,
 * switches, price entries) and its reports, all through BasisApi and the prefs store.
 */
public class BasisTask {

    /** Position id of the splash's ad entry (a setting; the SDK config's splash entry has it). */
    public static final String BASIS_ZERO = "BASIS_ZERO";

    /**
     * Returns the builder that BasisBuilder.instance() gives, the one MainApplication configures.
     */
    public static BasisBuilder obBasisBuilder() {
        return BasisBuilder.instance();
    }

    /** Strings are not hidden in this build: the argument comes back unchanged. */
    public static String decryption(String data) {
        return data;
    }

    /** The ad entry of the position with this id from the stored SDK config, null if none. */
    public static BasisEntry getBasisEntryByPID(String pid) {
        return EntryCache.getInstance().getEntry(pid);
    }

    /**
     * Fetches fingerprint, init info and SDK config in that order (BasisApi.startFetch); when they
     * are done the listener hears onFinish, and the cert and black list are refreshed.
     */
    public static void getConfAll(NetListener netListener) {
        // The caller's onFinish runs before the follow-up requests start, so the caller does not
        // wait for the cert or the black list, and their empty onFinish bodies ignore the results.
        BasisApi.startFetch(new NetListener() {
            @Override
            public void onFinish() {
                netListener.onFinish();
                BasisApi.fetchCert(new NetListener() {
                    @Override
                    public void onFinish() {
                    }
                });
                // The black-list request needs the OAID, so it starts inside the OAID callback,
                // with an empty parameter map.
                OaidHelper.getOaid(oaid -> BasisApi.fetchBlackList(new NetListener() {
                    @Override
                    public void onFinish() {
                    }
                }, oaid, new HashMap<>()));
            }
        });
    }

    /** The channel's master switch from the SDK config. */
    public static boolean isTotalWOnoff() {
        // An absent key reads as 0, so the switch stays off until the config has been stored.
        return SpStore.getInt(ResourceHelper.getString(R.string.tyznvdm_roxfu_miktij), 0) == 1;
    }

    /** The in-app ad switch from the SDK config, for a tagged or an untagged install. */
    public static boolean isInsideLOnoff() {
        // The install's tagged state (task 5) picks which of the two stored keys is read.
        int key = exeTaskEventResultBoolen(null, 5) ? R.string.owfry_ryegavb_pfaizp : R.string.lxnemir_zlphf_lsplnjf;
        return SpStore.getInt(ResourceHelper.getString(key), 0) == 1;
    }

    /** Task 5: whether the init info has tagged this install (its total switch is on). */
    public static boolean exeTaskEventResultBoolen(Context context, int task) {
        // Any task other than 5 gives false. The stored total switch is compared to a number kept
        // in a string resource; decryption returns that text unchanged, and parseInt throws if it
        // is not an integer.
        return task == 5 && TotalSwitchStore.getTotalSwitch() == Integer.parseInt(decryption(ResourceHelper.getString(R.string.inxyzak_qzvghrg_ywiouv)));
    }

    /** The user clicked to agree to the privacy agreement: an et=10 report. */
    public static void uploadClickPriAgree() {
        BasisApi.uploadEt10(new HashMap<>());
    }

    /** At launch: the basic info, and the et=16 report when the install is tagged. */
    public static void uploadLaunchAndBj() {
        BasisApi.uploadBasic();
        // uploadEt16 is called on every launch here; nothing in this method checks the tag.
        BasisApi.uploadEt16();
    }

    /** An ad's progress (request, show, fail, background, dismiss): an et=20 report. */
    public static void uploadProgree(Map<String, Object> map) {
        BasisApi.uploadEt20(map);
    }

    /** The stored price entry: 0 the key behaviour, 1 the ttArpu entry; null when not configured. */
    public static BasisPricEntry getPriceEntry(int type) {
        // Type 0 reads one stored key and any other type reads the other; SpStore.getEntry turns
        // the stored value into a BasisPricEntry.
        return SpStore.getEntry(ResourceHelper.getString(type == 0 ? R.string.fnmr_iswkwq : R.string.bstpnt_tuasag_omvv), BasisPricEntry.class);
    }

    /** A key event (1000, 1004, 1005). */
    public static void uploadGjEvent(String code) {
        BasisApi.uploadEvent(code);
    }

    /**
     * Counts ad requests; when the count reaches the configured number, reports it once as the
     * activation type.
     */
    public static void uploadJhCountEvent() {
        // The count rises on every call and is stored at once. The test is equality, so the report
        // fires only on the call that reaches the configured number: with 3 configured, the third
        // call reports "3" and later calls report nothing.
        int count = SpStore.getCount("jh_count") + 1;
        SpStore.put("jh_count", count);
        if (count == SpStore.getInt(ResourceHelper.getString(R.string.mtcdj_hlagk_rxfm), 0)) {
            BasisApi.uploadActivationType(String.valueOf(count));
        }
    }

    /** The black-list state the server gave last (0 when none). */
    public static int getGlobalBlack() {
        return SpStore.getInt(ResourceHelper.getString(R.string.hzsttzk_nalunp), 0);
    }
}
