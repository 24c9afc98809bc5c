/*
 * Displays a fixed notice layout dimmed at 0.8, without enter or exit animation, and loads an ad
 * into its container. No buttons are wired here and no callback is accepted.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import app.permission.ui.loadDialogAd
import app.ui.dialog2.BaseDialog
import com.yt.transmit.ami.R

public class NoticeDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.otnkulmvi_wbhxroym_jvr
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
