/*
 * Builds the agreement text as one SpannableStringBuilder with two ClickableSpan links, whose URLs
 * are read from SpStore at click time under user_agreement and privacy_agreement. Both buttons
 * only report to the callback; the dialog keeps no state.
 */
package common.dialog.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yt.transmit.ami.R
import core.util.common.ScreenHelper
import lib.common.util.SpStore

/**
 * The first-launch agreement dialog: the text with links to the user agreement and the privacy
 * policy (the links initAgreements keeps), and the agree / disagree buttons. It cannot be
 * dismissed otherwise.
 */
object AgreementDialog {

    interface AgreementCallback {
        fun onAgree()
        fun onCancel()
    }

    @JvmStatic
    fun show(activity: Activity, callback: AgreementCallback) {
        val appName = activity.getString(R.string.app_name)
        val text = SpannableStringBuilder()
        text.append("欢迎使用").append(appName).append("！请您在使用前仔细阅读并充分理解")
        appendLink(activity, text, "《用户协议》", "user_agreement")
        text.append("和")
        appendLink(activity, text, "《隐私政策》", "privacy_agreement")
        text.append("。点击“同意”即表示您已阅读并同意上述协议；如不同意，将无法使用本应用。")

        // The padding has no bottom side because the buttons follow the text.
        val padding = ScreenHelper.dp(20f)
        val content = TextView(activity)
        content.text = text
        content.movementMethod = LinkMovementMethod.getInstance()
        content.setPadding(padding, padding, padding, 0)

        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setView(content)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callback.onCancel() }
            .show()
    }

    private fun appendLink(activity: Activity, text: SpannableStringBuilder, label: String, key: String) {
        // start is taken before appending and the end after, so the span covers exactly the label;
        // EXCLUSIVE keeps later appended text out of the link.
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The URL is read on each tap, so one saved after the dialog opens still works; a
                // missing or empty one makes the tap do nothing.
                val url = SpStore.getString(key)
                if (!url.isNullOrEmpty()) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
