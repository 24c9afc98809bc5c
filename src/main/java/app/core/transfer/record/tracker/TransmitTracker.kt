package app.core.transfer.record.tracker

import android.app.Activity
import com.lorretec.basis.BasisTask
import lib.common.util.SpStore

/**
 * Reports a finished transfer (the result screen opened) through the SDK's event upload; the event
 * code is a setting.
 */
object TransmitTracker {
    fun track(activity: Activity) {
        BasisTask.uploadGjEvent(SpStore.getString("transfer_event_code", "2001"))
    }
}
