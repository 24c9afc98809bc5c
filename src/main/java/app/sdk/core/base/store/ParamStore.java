/*
 * One AdConfig is created with the class and shared. isSupported rereads the running SDK level on
 * each call, giving true on API 28 and false from API 29 on.
 */
package app.sdk.core.base.store;

import android.os.Build;

/**
 * The settings the SDK's requests are built with.
 */
public class ParamStore {
    private static final AdConfig AD_CONFIG = new AdConfig();

    public static AdConfig getAdConfig() {
        return AD_CONFIG;
    }

    public static class AdConfig {

        /** Whether the IMEI may be sent: apps can read it only below Android 10. */
        public boolean isSupported() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        }
    }
}
