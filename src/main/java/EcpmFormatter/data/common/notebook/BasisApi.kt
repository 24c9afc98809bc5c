package EcpmFormatter.data.common.notebook

import lib.common.util.SpStore

/**
 * The photo-notebook store: the saved entries as one list in the prefs store, so they are kept
 * across a restart.
 */
object BasisApi {
    private const val KEY = "photo_notebook_list"

    fun getList(): MutableList<ManageStorageDialog> {
        return SpStore.getEntry(KEY, Array<ManageStorageDialog>::class.java)?.toMutableList() ?: ArrayList()
    }

    /** Inserts the entry, or replaces the saved one with the same id. */
    fun update(entry: ManageStorageDialog) {
        val list = getList()
        val index = list.indexOfFirst { it.getId() == entry.getId() }
        if (index >= 0) list[index] = entry else list.add(entry)
        SpStore.putEntry(KEY, list)
    }

    fun delete(entry: ManageStorageDialog) {
        val list = getList()
        list.removeAll { it.getId() == entry.getId() }
        SpStore.putEntry(KEY, list)
    }

    fun emptyIds(): IntArray = IntArray(0)
}
