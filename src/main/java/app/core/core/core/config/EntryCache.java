/*
 * Persists the SDK config's entries under one prefs key and finds a position's entry by reading
 * them back. saveEntries replaces the stored list as a whole, while getEntry deserializes the full
 * array on every call and scans it in stored order.
 */
package app.core.core.core.config;

import com.lorretec.basis.fore.ent.BasisEntry;

import java.util.List;
import java.util.Objects;

import lib.common.util.SpStore;

/**
 * The ad entries of the last SDK config, kept in the prefs store so that they outlive the process.
 */
public class EntryCache {
    private static final String KEY = "basis_entries";
    private static final EntryCache INSTANCE = new EntryCache();

    public static EntryCache getInstance() {
        return INSTANCE;
    }

    public void saveEntries(List<BasisEntry> entries) {
        SpStore.putEntry(KEY, entries);
    }

    /** The entry of the position with this id, null when the config has none. */
    public BasisEntry getEntry(String positionId) {
        BasisEntry[] entries = SpStore.getEntry(KEY, BasisEntry[].class);
        if (entries != null) {
            for (BasisEntry entry : entries) {
                // Returns the first match. Because the check uses Objects.equals, a null id
                // matches an entry whose positionId is also null.
                if (Objects.equals(entry.getPositionId(), positionId)) {
                    return entry;
                }
            }
        }
        return null;
    }
}
