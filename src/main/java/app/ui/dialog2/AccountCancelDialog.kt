/*
 * Builds an account cancellation dialog on top of BaseDialog. initViews picks the title, the
 * confirm label and an HTML-formatted warning by type. It then wires the confirm button to notify
 * the registered ClickCallback before dismissing, and the other button to dismiss only.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.yt.transmit.ami.R
import app.permission.ui.bindClick
import app.permission.ui.loadDialogAd

class AccountCancelDialog(val activity: Activity, var type: Int) : BaseDialog(activity) {
    /**
     * Only setOnClickListen can set this, so it stays null until that is called, and confirm then
     * just closes the dialog.
     */
    var callback:ClickCallback?=null
        private set

    fun setOnClickListen(onClickListen: ClickCallback) {
        callback = onClickListen
    }

    override fun enterAnimator(): AnimatorSet? {
       return null
    }

    override fun getLayoutId(): Int {return R.layout.dialog_account_cancel}

    override fun getDimAmount(): Float = 0.80f

    override fun exitAnimator(): AnimatorSet? {
        return null
    }

    override fun initViews() {
        val root = findViewById<FrameLayout>(R.id.jvngdou_aqsxgtw_vpicbac)
        activity.loadDialogAd(root,0x01)
        // Any type other than 1, for example 0 or 2, gets the second, notice-style wording.
        if (type == 1) {
            findViewById<TextView>(R.id.idnxw_adda).text = "确定"
            findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "确认注销"
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.idnxw_adda).text = "注销"
            findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "注销提示"
            findViewById<TextView>(R.id.xkcagj_zqvnuaj).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The callback runs before dismiss, so its work starts while the dialog is still on
        // screen.
        findViewById<TextView>(R.id.idnxw_adda).bindClick {
            callback?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.rffg_umzwz).bindClick {
            dismiss()
        }
    }

    interface ClickCallback{
        fun onConfirm()
    }
}
