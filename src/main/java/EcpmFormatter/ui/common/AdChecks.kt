package EcpmFormatter.ui.common

import android.app.Activity
import app.permission.ui.showThen

/** Shows the interstitial, then runs the block when it closes or fails. */
fun runChecked(activity: Activity, block: () -> Unit) = showThen(activity, block)

fun onReady(activity: Activity, block: () -> Unit) = showThen(activity, block)
