/*
 * Writes each line at Android's info level under the given tag.
 */
package sdk.core.impl.module.log;

import android.util.Log;

/**
 * The SDK module's log lines.
 */
public class LogHelper {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
