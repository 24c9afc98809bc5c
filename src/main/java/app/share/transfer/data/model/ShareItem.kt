/*
 * Describes one shared entry with an integer type that defaults to 1, an optional file path and an
 * optional contact name and phone.
 */
package app.share.transfer.data.model

import java.io.Serializable

data class ShareItem(
    var type: Int = 1,
    var path: String? = null,
    var constactName: String? = null,
    var constactPhone: String? = null
) : Serializable {
    override fun toString(): String {
        return "ShareItem(type=$type, path=$path, constactName=$constactName, constactPhone=$constactPhone)"
    }
}
