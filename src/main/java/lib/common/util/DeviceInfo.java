/*
 * Static getters over Build, the secure and global settings, the network interfaces, the package
 * manager and the telephony service, all reached through ContextHolder.instance. The id, MAC and
 * IMEI getters return "" rather than null when nothing is available.
 */
package lib.common.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Collections;

import app.sdk.core.base.context.ContextHolder;

/**
 * Facts about this device and app: brand, model, ids, MAC, version and name.
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(ContextHolder.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The MAC of wlan0, "" when there is none. */
    public static String getMacAddress() {
        try {
            // Only the first interface named wlan0, in any letter case, is read; a null interface
            // list or any exception ends in "" below.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 without a hardware address returns "" without looking at the other
                // interfaces.
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two lower-case hex digits joined by colons: bytes 0x0a and
                    // 0xff give "0a:ff", and negative bytes print unsigned.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getVersionName() {
        try {
            // Only a missing package is caught, and it gives "".
            return ContextHolder.instance.getPackageManager()
                    .getPackageInfo(ContextHolder.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The name the user gave the device, else its model. */
    public static String getDeviceName() {
        // device_name is read as a plain key of the global settings.
        String name = Settings.Global.getString(ContextHolder.instance.getContentResolver(), "device_name");
        return name == null ? Build.MODEL : name;
    }

    /** The IMEI, "" when the phone permission is missing or the system refuses it. */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        // Without READ_PHONE_STATE the telephony service is never asked.
        if (ContextCompat.checkSelfPermission(ContextHolder.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ContextHolder.instance.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A null id becomes "", the same as the refused case.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
