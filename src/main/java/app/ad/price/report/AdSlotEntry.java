package app.ad.price.report;

import java.util.HashMap;
import java.util.Map;

/**
 * The one cache of loaded ads: luck id -> the ad loaded (or preloaded) for it, null once used.
 */
public class AdSlotEntry {
    public final Map<String, Object> ads = new HashMap<>();

    public static class Holder {
        public static final AdSlotEntry INSTANCE = new AdSlotEntry();
    }
}
