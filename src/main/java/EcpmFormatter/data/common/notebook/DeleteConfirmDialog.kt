/*
 * Shows a confirmation dialog and forwards a press of the positive button to a listener registered
 * through setOnDeleteListener.
 */
package EcpmFormatter.data.common.notebook

import android.app.Activity
import android.app.AlertDialog

/** Asks the message's question; 删除 calls the listener's delete(), 取消 only closes. */
class DeleteConfirmDialog(private val activity: Activity, private val message: String) {
    /**
     * Stays null until a listener is set; pressing 删除 then only closes the dialog.
     */
    private var listener: OnDeleteListener? = null

    interface OnDeleteListener {
        fun delete()
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        this.listener = listener
    }

    /**
     * The click lambda reads the listener at press time, so a listener set after show() still
     * works.
     */
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton("删除") { _, _ -> listener?.delete() }
            .show()
    }
}
