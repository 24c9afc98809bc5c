/*
 * Shows the app's ads through LuckWork, looking up each ad place by its position id with
 * BasisTask.getBasisEntryByPID at call time. Container ads fill the given ViewGroup. The
 * interstitial passes no container and a callback whose onClose runs the caller's block, so the
 * caller resumes only after the ad closes.
 */
package app.permission.ui

import android.app.Activity
import android.view.ViewGroup
import com.lorretec.basis.BasisTask
import com.lorretec.provider.callback.ResourceCallback
import com.lorretec.provider.luck.LuckWork

// Position ids of the app's ad places in the SDK config (the local server's config data lists them).
private const val DIALOG_AD_PID = "1001"
private const val PAGE_AD_PID = "1002"
private const val INTERSTITIAL_AD_PID = "1003"

/** Fills a dialog's ad container (R.id.jvngdou_aqsxgtw_vpicbac) with the dialog place's ad. */
fun loadDialogAd(activity: Activity, container: ViewGroup?, type: Int) =
    LuckWork.loadS(activity, BasisTask.getBasisEntryByPID(DIALOG_AD_PID), container, false, null)

/**
 * Without a distinct JVM name, this extension would compile to the same static signature
 * (Activity, ViewGroup, int) as loadDialogAd above.
 */
@JvmName("loadDialogAdIn")
fun Activity.loadDialogAd(container: ViewGroup?, type: Int) = loadDialogAd(this, container, type)

/** Fills a page's ad container with the page place's ad. */
fun showInContainer(activity: Activity, container: ViewGroup?) =
    LuckWork.loadS(activity, BasisTask.getBasisEntryByPID(PAGE_AD_PID), container, false, null)

/** Shows the interstitial place's ad, then runs the block when it closes or fails. */
fun showThen(activity: Activity, block: () -> Unit) =
    LuckWork.loadS(activity, BasisTask.getBasisEntryByPID(INTERSTITIAL_AD_PID), null, false, object : ResourceCallback {
        override fun onShow() {}

        override fun onClose() = block()
    })
