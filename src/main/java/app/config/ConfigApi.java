package app.config;

import com.lorretec.basis.fore.linser.NetListener;

import sdk.core.impl.module.api.BasisApi;

/**
 * The SDK's config fetch as ParamsFactory starts it when no fingerprint is stored yet: its first
 * step, the fingerprint (after the advertising id), so that later requests carry it. The whole
 * chain (init info, SDK config) is BasisTask.getConfAll; starting it from here would start it
 * again from every request its own steps build while the server gives no fingerprint.
 */
public class ConfigApi {

    public static void requestConfig(NetListener netListener) {
        BasisApi.fetchFingerprintAfterOaid(netListener);
    }
}
