/*
 * A serializable file record whose identity is only its path: name, size and selected play no part
 * in equals or hashCode.
 */
package core.data.shared.model.document

import java.io.Serializable

/**
 * A document file of the phone. Two documents are equal when their paths are, so a selection
 * list or set finds a reloaded document again.
 */
class Document(
    var path: String = "",
    var name: String = "",
    var size: Long = 0L,
    var selected: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean = other is Document && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
