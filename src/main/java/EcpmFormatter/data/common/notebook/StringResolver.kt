package EcpmFormatter.data.common.notebook

/** Told by the entry screen when an entry was saved or deleted ("add"). */
interface StringResolver {
    fun onResult(status: String)
}
