package EcpmFormatter.data.common.notebook

import lib.common.util.SpStore

/**
 * The photo-notebook store: the saved entries as one list in the prefs store, so they are kept
 * across a restart.
 */
object NotebookStore {
    private const val KEY = "photo_notebook_list"

    fun getList(): MutableList<NotebookEntry> {
        return SpStore.getEntry(KEY, Array<NotebookEntry>::class.java)?.toMutableList() ?: ArrayList()
    }

    /** Inserts the entry, or replaces the saved one with the same id. */
    fun update(entry: NotebookEntry) {
        val list = getList()
        val index = list.indexOfFirst { it.getId() == entry.getId() }
        if (index >= 0) list[index] = entry else list.add(entry)
        SpStore.putEntry(KEY, list)
    }

    fun delete(entry: NotebookEntry) {
        val list = getList()
        list.removeAll { it.getId() == entry.getId() }
        SpStore.putEntry(KEY, list)
    }

    fun emptyIds(): IntArray = IntArray(0)
}
