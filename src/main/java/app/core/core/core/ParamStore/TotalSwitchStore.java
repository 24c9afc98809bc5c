package app.core.core.core.ParamStore;

import lib.common.util.SpStore;

/**
 * The install's tag switch from the init info (-1 until one is saved).
 */
public class TotalSwitchStore {
    private static final String KEY = "total_switch";

    public static void saveTotalSwitch(int totalSwitch) {
        SpStore.put(KEY, totalSwitch);
    }

    public static int getTotalSwitch() {
        return SpStore.getInt(KEY, -1);
    }
}
