/*
 * Shows a modal dialog dimmed at 0.8, with no enter or exit animation, and loads an ad into its ad
 * container. One text button runs the Action given to setCallback and then dismisses; the other
 * only dismisses. With no Action set, both buttons just close the dialog.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.permission.ui.loadDialogAd
import app.ui.dialog2.BaseDialog
import com.yt.transmit.ami.R

public class ChoiceDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.yaypvcv_xkuyomkkuj_yqynsijhlg_guryq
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

    private var callback: ChoiceDialog.Action? = null

    public fun setCallback(callback: ChoiceDialog.Action?) {
        this.callback = callback
    }

    override fun initViews() {
        loadDialogAd(activity, findViewById(R.id.jvngdou_aqsxgtw_vpicbac), 1)
        findViewById<TextView>(R.id.cwxhrr_rfbcq_orljv).setOnClickListener {
            callback?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.sxwp_qcqdgdw_aypijck).setOnClickListener { dismiss() }
    }

    /**
     * Declaring invoke as an operator lets an Action be called like a function, as in
     * callback?.invoke().
     */
    interface Action {
        operator fun invoke()
    }
}
