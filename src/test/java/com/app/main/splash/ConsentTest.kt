/*
 * Checks the refusal path of the splash's agreement dialog. The negative button leads to the
 * splash finishing, no consent being stored and no activity being started. The 6 s wait leaves
 * room for any delayed close before the three checks run.
 */
package com.app.main.splash

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.yt.transmit.ami.Screens
import common.privacy.core.PrivacyConsent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class ConsentTest {

    @Test
    fun disagreeingClosesTheAppAndKeepsNoConsent() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Screens.idle(6000)
        // Finishing with consent still false means refusing ends the app here.
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyConsent.isAgreed())
        // A null next intent: refusing never reaches MainActivity.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
