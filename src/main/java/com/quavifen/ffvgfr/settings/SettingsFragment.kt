/*
 * Wires the settings tab's rows to their screens and dialogs. Feedback and complaint open the same
 * FeedbackActivity, and the complaint adds the extra jubao_type 11. Revoking consent and
 * cancelling the account both end in clearAndExit, which wipes the stored preferences and
 * databases and closes the task's activities.
 */
package com.quavifen.ffvgfr.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.dialog2.AccountCancelDialog
import app.ui.dialog2.PrivacyDialog
import com.app.tool.ui.activity.ExpandListActivity
import com.yt.transmit.ami.R
import lib.common.util.SpStore

/**
 * MainActivity's settings tab: feedback, complaint, FAQ, revoking consent and cancelling the
 * account.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.settings_feedback).setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
        view.findViewById<View>(R.id.settings_complaint).setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java).putExtra("jubao_type", 11))
        }
        view.findViewById<View>(R.id.settings_faq).setOnClickListener {
            startActivity(Intent(requireContext(), ExpandListActivity::class.java))
        }
        view.findViewById<View>(R.id.settings_revoke).setOnClickListener {
            val dialog = PrivacyDialog(requireActivity())
            dialog.setOnClickListen(object : PrivacyDialog.OnConfirmListener {
                override fun onConfirm() {
                    clearAndExit()
                }
            })
            dialog.show()
        }
        view.findViewById<View>(R.id.settings_cancel_account).setOnClickListener {
            // The notice first, then the final confirmation.
            val notice = AccountCancelDialog(requireActivity(), 0)
            notice.setOnClickListen(object : AccountCancelDialog.ClickCallback {
                override fun onConfirm() {
                    // Dialog mode 1 is built only after the notice is confirmed, so declining at
                    // either step leaves all stored data in place.
                    val confirm = AccountCancelDialog(requireActivity(), 1)
                    confirm.setOnClickListen(object : AccountCancelDialog.ClickCallback {
                        override fun onConfirm() {
                            clearAndExit()
                        }
                    })
                    confirm.show()
                }
            })
            notice.show()
        }
    }

    /** Clears everything the app keeps (consent included) and closes the app. */
    private fun clearAndExit() {
        val activity = requireActivity()
        SpStore.clear()
        // Each database the app's context lists is deleted by name.
        activity.databaseList().forEach { activity.deleteDatabase(it) }
        // finishAffinity closes this activity and those below it in the task; it does not stop the
        // process.
        activity.finishAffinity()
    }
}
