/*
 * Shows a permission-explanation dialog whose message is chosen by a numeric type code. A confirm
 * button calls the optional ClickCallback and then dismisses, while a second button only
 * dismisses. Enter and exit animations are turned off and the background is dimmed to 0.8.
 */
package app.ui.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.yt.transmit.ami.R
import app.permission.ui.loadDialogAd

class PermissionDialog(private val context: Context, type: Int) : BaseDialog(context) {

    /**
     * The default 1 is replaced by the constructor argument in init, before any view setup.
     */
    private var type = 1
    private val layoutId = R.layout.dialog_apply_permission

    private var callback: ClickCallback? = null

    init {
        this.type = type
    }

    fun setCallback(clickCallback: ClickCallback?) {
        this.callback = clickCallback
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The dialog must be built with an Activity context; an application context makes this
        // cast throw ClassCastException.
        val activity = (this.context) as Activity
        val root = findViewById<FrameLayout>(R.id.jvngdou_aqsxgtw_vpicbac)
        activity.loadDialogAd(root, 0x01)
        // Logic based on type
        if (type == 0x02) {
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text = "需要访问您的“存储权限”，用于文件存储功能，请开启权限"
        } else {
            if (type == 0x01) {
                findViewById<TextView>(R.id.xkcagj_zqvnuaj).text =
                    "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            } else {
                if (type == 0x03) {
                    findViewById<TextView>(R.id.xkcagj_zqvnuaj).text =
                        "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
                } else {
                    if (type == 0x04) {
                        findViewById<TextView>(R.id.xkcagj_zqvnuaj).text = "需要访问您的“通讯录权限”，读取通讯录信息"
                    } else {
                        if (type == 0x05) {
                            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text =
                                "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
                        }
                    }
                }
            }
        }

        // The callback is read into a local once, and with none set the button only dismisses.
        findViewById<TextView>(R.id.sxwp_qcqdgdw_aypijck).setOnClickListener {
            val cb = callback
            if (cb != null) {
                cb.onConfirm()
            }
            this@PermissionDialog.dismiss()
        }
        findViewById<TextView>(R.id.mnozrx_hmqvuw_xfjxn).setOnClickListener {
            this@PermissionDialog.dismiss()
        }
    }

    /**
     * A Nothing? return type allows only null, so no animator is ever supplied.
     */
    override fun enterAnimator(): Nothing? {
        return null
    }

    override fun exitAnimator(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    interface ClickCallback {
        fun onConfirm()
    }
}
