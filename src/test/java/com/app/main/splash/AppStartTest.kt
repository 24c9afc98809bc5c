/*
 * Walks a first start end to end. SplashActivity shows an agreement AlertDialog, and its positive
 * button records consent. The splash then starts MainActivity, which the test builds from that
 * very intent. PNGs of the three screens are saved on the way. A second splash is then set up, and
 * the count of shown dialogs must not grow; this holds only because the consent from the first
 * part is still stored.
 */
package com.app.main.splash

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.quavifen.ffvgfr.MainActivity
import com.yt.transmit.ami.Screens
import common.privacy.core.PrivacyConsent
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start as a user sees it: the agreement dialog, the splash, then MainActivity. It is
 * also the README's start command, writing a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Before
    fun startServer() {
        LocalServer.start()
    }

    @Test
    fun agreeingGoesThroughTheSplashToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The agreement is the latest dialog shown during setup; the cast fails the test if it is
        // another type.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        Screens.save(dialog.window!!.decorView, "start-1-agreement")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle(300)
        Screens.save(splash.window.decorView, "start-2-splash")

        // The intent the splash started; if Screens.nextStarted returns null, the !! throws.
        val next = Screens.nextStarted(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(PrivacyConsent.isAgreed())
        // Built from the splash's own intent, so MainActivity receives whatever extras the splash
        // put on it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.idle(500)
        Screens.save(main.window.decorView, "start-3-main")

        // A second start finds the consent kept and asks nothing.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
