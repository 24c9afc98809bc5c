/*
 * Builds a dialog asking the user to confirm withdrawing consent to the privacy policy and user
 * agreement. BaseDialog inflates dialog_privacy and calls initViews, which loads an ad into a
 * container, wires the agree and cancel buttons, and fills in the explanation text. Confirming
 * notifies the registered OnConfirmListener, then dismisses; cancelling only dismisses.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import com.common.span.SpanBuilder
import com.yt.transmit.ami.R

import app.permission.ui.bindClick
import app.permission.ui.loadDialogAd

/**
 * Shown through BaseDialog at 80% of the screen width, with no show or hide animation.
 */
class PrivacyDialog(val activity: Activity) : BaseDialog(activity) {
    /**
     * Stays null until setOnClickListen is called; confirming then only dismisses.
     */
    var onConfirmListener: OnConfirmListener? = null
        private set

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnClickListen(onClickListen: OnConfirmListener) {
        onConfirmListener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun enterAnimator(): AnimatorSet? {
        return null
    }

    override fun exitAnimator(): AnimatorSet? {
        return null
    }

    override fun initViews() {
        val container = findViewById<FrameLayout>(R.id.jvngdou_aqsxgtw_vpicbac)
        loadDialogAd(activity, container, 1)
        val tvAgree = findViewById<TextView>(R.id.idnxw_adda)
        bindClick(tvAgree) { _ ->
            onConfirmListener?.onConfirm()
            dismiss()
        }
        val tvCancel = findViewById<TextView>(R.id.rffg_umzwz)
        bindClick(tvCancel) { _ ->
            dismiss()
        }
        val tvContent = findViewById<TextView>(R.id.xkcagj_zqvnuaj)
        // Text pieces are appended in order, with the app name inserted three times; show applies
        // the result to tvContent.
        val builder = SpanBuilder.of(tvContent)
        builder.addText("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
        builder.addText(context.getString(com.qq.e.R.string.app_name))
        builder.addText("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        builder.addText(context.getString(com.qq.e.R.string.app_name))
        builder.addText("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        builder.addText(context.getString(com.qq.e.R.string.app_name))
        builder.addText("的服务。确定撤销?")
        builder.show()
    }
}
