/*
 * Shows the url passed to the constructor as a QR code image in a dimmed dialog with no animation.
 * It also loads an ad and wires a close image that dismisses the dialog. The bitmap is built in
 * initViews rather than in the constructor.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import app.permission.ui.loadDialogAd
import app.ui.dialog2.BaseDialog
import com.yt.transmit.ami.R
import qrkit.core.encode.bitmap.QrCodeHelper

public class ImageDialog(val activity: Activity, private var url: String) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.oy_ruokwynehwtfjuupim_cu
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
        // A new bitmap is generated on each initViews call, with 300 passed alongside the url.
        val bitmap = QrCodeHelper.createQrCode(url, 300)
        findViewById<AppCompatImageView>(R.id.ivccsy_draml).setImageBitmap(bitmap)
        findViewById<AppCompatImageView>(R.id.naejrh_jmjbwhy_rlrh) .setOnClickListener {
            dismiss()
        }
    }
}
