/*
 * Shows a fixed layout dimmed at 0.8 with no animation and fills its ad container. It attaches no
 * click listeners and takes no callback, so it offers no action of its own.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import app.permission.ui.loadDialogAd
import app.ui.dialog2.BaseDialog
import com.yt.transmit.ami.R

public class ManageStorageDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.bfywc_arbnrzfx
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun enterAnimator(): AnimatorSet? {
        return null
    }

    override fun exitAnimator(): AnimatorSet? {
        return null
    }

    override fun initViews() {
        loadDialogAd(activity, findViewById(R.id.jvngdou_aqsxgtw_vpicbac), 1)
    }
}
