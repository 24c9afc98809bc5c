/*
 * Uses ContextHolder.instance, so that must be set first, and makeText needs a thread that has a
 * Looper.
 */
package app.toast.ui

import android.widget.Toast
import app.sdk.core.base.context.ContextHolder

/**
 * A short toast on the app context.
 */
object ToastUtil {
    @JvmStatic
    fun showToast(msg: CharSequence?) {
        Toast.makeText(ContextHolder.instance, msg, Toast.LENGTH_SHORT).show()
    }
}
