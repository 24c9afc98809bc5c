/*
 * Forwards DeviceInfo.getImei() unchanged, with no version check or caching of its own.
 */
package app.sdk.core.base.device;

import lib.common.util.DeviceInfo;

/**
 * The device's IMEI for the SDK's requests ("" when it may not be read).
 */
public class ImeiProvider {

    public static String getImei() {
        return DeviceInfo.getImei();
    }
}
