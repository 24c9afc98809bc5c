/*
 * Gates actions behind runtime permissions with a two-step explanation. The object keeps one
 * pending request in notice and pendingBlock between request and onResult, so only one request is
 * tracked at a time, and a second confirm before the result replaces both. The file also lists the
 * app's start permissions and provides click-binding helpers.
 */
package app.permission.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.dialog2.PermissionNoticeDialog
import app.ui.dialog2.PermissionDialog
import app.util.common.ClickBinder

/**
 * Runtime permissions with their explanation and notice. When all are granted the block runs at
 * once. Otherwise PermissionDialog explains why (decline stops there); confirm shows the notice
 * (PermissionNoticeDialog, by type: 1 camera, 2 storage, 3 location, 4 contacts, 5 album) while the
 * system asks. The base activity forwards the result: the notice closes and the block runs only when
 * every permission was granted.
 */
object PermissionHelper {
    const val REQUEST_CODE = 0x0A01

    private var notice: PermissionNoticeDialog? = null
    private var pendingBlock: (() -> Unit)? = null

    fun request(activity: Activity, permissions: Array<String>, type: Int, block: () -> Unit) {
        // An empty permissions array also passes this check, so the block runs at once.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            block()
            return
        }
        val dialog = PermissionDialog(activity, type)
        dialog.setCallback(object : PermissionDialog.ClickCallback {
            override fun onConfirm() {
                // The fields are set before requestPermissions because the answer arrives later
                // through onResult, which reads them.
                notice = PermissionNoticeDialog(activity, type).also { it.show() }
                pendingBlock = block
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
            }
        })
        dialog.show()
    }

    fun onResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // The block is taken and the fields are cleared before it runs, so a block that starts a
        // new request keeps its own pending state.
        val block = pendingBlock
        notice?.dismiss()
        notice = null
        pendingBlock = null
        // Empty results, which the system gives when the request is interrupted, count as a
        // denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            block?.invoke()
        }
    }
}

/** The permissions the app needs from the start: storage (media on 33+) and contacts (read, and write for received ones). */
fun startPermissions(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // On API 33 and above five permissions are asked, with the media ones replacing storage;
        // below that, four are asked.
        arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
    } else {
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
        )
    }

fun requestPermission(activity: Activity, block: () -> Unit) {
    // Type 2 makes the notice show the storage texts, even though contacts are asked as well.
    PermissionHelper.request(activity, startPermissions(), 2, block)
}

fun bindClick(view: View?, block: (View) -> Unit) {
    view?.let { v -> ClickBinder.bind(v) { block(v) } }
}

/**
 * A distinct JVM name is needed because this extension compiles to the same static signature as
 * bindClick(View?, block) above.
 */
@JvmName("bindClickOn")
fun View.bindClick(block: (View) -> Unit) {
    ClickBinder.bind(this) { block(this) }
}
