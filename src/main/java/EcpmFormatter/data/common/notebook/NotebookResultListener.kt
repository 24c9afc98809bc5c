package EcpmFormatter.data.common.notebook

/** Told by the entry screen when an entry was saved or deleted ("add"). */
interface NotebookResultListener {
    fun onResult(status: String)
}
