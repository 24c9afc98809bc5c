/*
 * BaseDialog calls initViews right after setContentView, so the ad container exists when the
 * dialog-place ad is loaded into it. A dim of 0.8 is heavier than BaseDialog's 0.5, and the null
 * animators make show and dismiss act at once.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import app.permission.ui.loadDialogAd
import app.ui.dialog2.BaseDialog
import com.yt.transmit.ami.R

/**
 * Dialog that only sets up the permission layout, dimmed to 0.8 with animations turned off, and no
 * listeners.
 */
public class LoadingDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.iyjeauosjbe_hvvhren_lyutwzi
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
