/*
 * Reads the CHANNEL string from the app's manifest meta-data on every call, and falls back to
 * "official" when the meta-data bundle or that key is missing.
 */
package common.storage.core

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's channel: the manifest's meta-data "CHANNEL", or DEFAULT_CHANNEL when it has none.
 */
object AppChannel {
    private const val DEFAULT_CHANNEL = "official"

    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: DEFAULT_CHANNEL
    }
}
