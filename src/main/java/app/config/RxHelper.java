package app.config;

import lib.common.util.SpStore;

/**
 * Whether the user has agreed to the privacy agreement: only then are device identifiers read.
 * The agreement dialog stores the consent under "privacy_agreed".
 */
public class RxHelper {

    public static boolean isAllowed() {
        return SpStore.getBoolean("privacy_agreed", false);
    }
}
