/*
 * Writes info-level Logcat lines under the tag "Core::" unless another tag is given; a null
 * message prints as "null".
 */
package app.core.core.core.log;

import android.util.Log;

/**
 * The config store's log lines.
 */
public class CoreLog {

    public static void log(String msg) {
        log("Core::", msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
