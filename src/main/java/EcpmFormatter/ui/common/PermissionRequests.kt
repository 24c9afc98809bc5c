package EcpmFormatter.ui.common

import android.Manifest
import android.app.Activity
import android.os.Build
import app.permission.ui.PermissionHelper

/** The photo permission for the running SDK level. */
fun requiredPermission(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

/** Asks for the permissions with the explanation and notice of type, then runs block when granted. */
fun requestPermission(activity: Activity, permissions: Array<String>, type: Int, block: () -> Unit) {
    PermissionHelper.request(activity, permissions, type, block)
}
