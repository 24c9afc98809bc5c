/*
 * Checks the rows of MainActivity's settings tab by tapping them and reading the intents
 * Robolectric records, which are queued and read one at a time. Account cancel needs two
 * confirming presses, and then must finish the activity and wipe stored preferences and databases.
 * Revoking privacy consent must finish it, so that a fresh SplashActivity asks again with an
 * AlertDialog.
 */
package com.quavifen.ffvgfr.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.main.splash.SplashActivity
import com.app.tool.ui.activity.ExpandListActivity
import com.quavifen.ffvgfr.MainActivity
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import common.privacy.core.PrivacyConsent
import lib.common.util.SpStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsFragmentTest {

    /**
     * Each call builds a fresh MainActivity and waits 300 ms after the tab click before rows are
     * looked up.
     */
    private fun settingsTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.uqnvewl_vpakcd).performClick()
        Screens.idle(300)
        return main
    }

    private fun MainActivity.tap(row: Int) = findViewById<View>(row).performClick()

    @Test
    fun rowsOpenFeedbackComplaintFaqAndTheTwoStepAccountCancel() {
        val main = settingsTab()
        Screens.save(main.window.decorView, "settings")
        main.tap(R.id.settings_feedback)
        // Each tap's intent is read right after the tap, since a later read takes the next queued
        // intent.
        val feedback = shadowOf(main).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        assertFalse(feedback.hasExtra("jubao_type"))
        main.tap(R.id.settings_faq)
        assertEquals(ExpandListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.tap(R.id.settings_complaint)
        // The recorded intent is used to build the page itself, so the complaint title can only
        // come from that intent.
        val complaint = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Screens.save(complaint.window.decorView, "settings-complaint")
        assertEquals("投诉举报", complaint.findViewById<TextView>(R.id.tv_title).text.toString())

        // Seeds one preference and one database file so the cancel can be seen to erase both.
        SpStore.putString("kept", "yes")
        main.openOrCreateDatabase("kept.db", 0, null).close()
        main.tap(R.id.settings_cancel_account)
        // This press only opens a confirming second dialog; the activity stays open until that one
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.idnxw_adda).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("确认注销", confirm.findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text.toString())
        assertFalse(main.isFinishing)
        confirm.findViewById<View>(R.id.idnxw_adda).performClick()
        assertTrue(main.isFinishing)
        assertEquals("", SpStore.getString("kept"))
        assertEquals(0, main.databaseList().size)
    }

    @Test
    fun revokingConsentClosesTheAppAndTheNextStartAsksAgain() {
        // Consent starts agreed, so the dialog on the next splash shows only because revoking
        // cleared it.
        PrivacyConsent.setAgreed(true)
        val main = settingsTab()
        main.tap(R.id.settings_revoke)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.idnxw_adda).performClick()
        assertTrue(main.isFinishing)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
    }
}
