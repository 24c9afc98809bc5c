/*
 * Robolectric tests of the splash screen when consent is already stored, so no agreement dialog
 * stands in the way. With a network, the ad view fills the jvngdou_aqsxgtw_vpicbac container, and
 * MainActivity starts only once the ad closes. Without a network, the splash moves on to
 * MainActivity and the container stays empty. Each test starts LocalServer first and stops it
 * after.
 */
package com.app.main.splash

import android.net.ConnectivityManager
import android.view.ViewGroup
import com.appbase.app.MainApplication
import com.quavifen.ffvgfr.MainActivity
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import common.privacy.core.PrivacyConsent
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The splash ad at a start with consent stored: its container, and the way on to MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashAdTest {

    @Before
    fun consented() {
        LocalServer.start()
        // Consent is set before the splash is built; with no dialog to answer, the ad path runs
        // during setup.
        PrivacyConsent.setAgreed(true)
        (RuntimeEnvironment.getApplication() as MainApplication).initUmeng()
    }

    @After
    fun stopServer() = LocalServer.stop()

    @Test
    fun splashShowsTheAdAndMainFollowsItsClose() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val container = splash.findViewById<ViewGroup>(R.id.jvngdou_aqsxgtw_vpicbac)
        var waited = 0
        // Poll up to 8 s, in 100 ms steps, for the ad view to be added.
        while (container.childCount == 0 && waited < 8000) { Screens.idle(100); waited += 100 }
        Screens.save(splash.window.decorView, "ads-1-splash-ad")
        assertEquals(1, container.childCount)
        // The ad stays for its 3 s; the 5 s fallback was cancelled, so nothing starts before it closes.
        Screens.idle(2500)
        assertNull(shadowOf(splash).nextStartedActivity)
        // 2.5 + 0.6 = 3.1 s is just past the ad's 3 s, so its close has started MainActivity by
        // now.
        Screens.idle(600)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity!!.component!!.className)
    }

    @Test
    fun withoutNetworkTheSplashGoesOnWithoutAnAd() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active default network, the splash goes on without requesting an ad.
        shadowOf(cm).setDefaultNetworkActive(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = Screens.nextStarted(splash)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(0, splash.findViewById<ViewGroup>(R.id.jvngdou_aqsxgtw_vpicbac).childCount)
    }
}
