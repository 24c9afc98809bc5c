/*
 * Holds one app's label, package name, icon and selection flag as a Serializable value.
 */
package app.share.transfer.data.model

import android.graphics.drawable.Drawable
import java.io.Serializable

data class AppItem(
    var label: String? = null,
    var package_name: String? = null,
    @Transient var icon: Drawable? = null,
    var isSelect: Boolean = false
) : Serializable {
    override fun toString(): String {
        return "AppItem(label=" + this.label + ", package_name=" + this.package_name + ", icon=" + this.icon + ", isSelect=" + this.isSelect + ")"
    }
}
