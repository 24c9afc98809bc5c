/*
 * Shows a dimmed dialog with no animation, an ad and a single confirm button. Clicking it runs the
 * optional lambda given to setCallback, then dismisses; with no lambda set, the click only
 * dismisses. The field is read at click time, so setCallback may be called after the dialog is
 * shown.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import app.permission.ui.loadDialogAd
import app.ui.dialog2.BaseDialog
import com.yt.transmit.ami.R

public class ConfirmDialog(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.yaypvcv_woekyuyuoyrm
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
    private var callback: (() -> Unit)? = null

    public fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override fun initViews() {
        loadDialogAd(activity, findViewById(R.id.jvngdou_aqsxgtw_vpicbac), 1)
        findViewById<AppCompatTextView>(R.id.aylsw_unsuctw_viscyw).setOnClickListener { view ->
            callback?.invoke()
            dismiss()
        }
    }
}
