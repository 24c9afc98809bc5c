/*
 * Checks MainActivity's four bottom tabs, recreation and the press-back-twice exit. JUnit makes a
 * new instance for each test, so each test gets its own activity from controller. main is a
 * getter, so after controller.recreate() it returns the new activity and not the old one.
 */
package com.quavifen.ffvgfr

import android.view.View
import android.widget.TextView
import com.quavifen.ffvgfr.kkiikk.TabFourFragment
import com.quavifen.ffvgfr.ppddff.PhotoFragment
import com.quavifen.ffvgfr.settings.SettingsFragment
import com.quavifen.ffvgfr.vvvcbf.rttgfg.HomeFragment
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main get() = controller.get()

    @Test
    fun eachTabShowsItsFragmentAndMarksOnlyItself() {
        val tabs = listOf(R.id.ycuxb_wgnmnxc_guqxg, R.id.uxsi_nhkpig_cidqyuh, R.id.syhi_fiva_fzocetm, R.id.uqnvewl_vpakcd)
        val labels = listOf(R.id.iotdr_ofemzk_mzqc, R.id.qnbovg_fyxf, R.id.jsano_ktobye, R.id.fvvovao_czth_tzzyb)
        val pages = listOf(HomeFragment::class.java, TabFourFragment::class.java, PhotoFragment::class.java, SettingsFragment::class.java)
        val on = main.getColor(R.color.yyupq_zydtnb)
        val off = main.getColor(R.color.write_one)
        // The order 1, 2, 3, 0 visits every tab and ends on the first, so a switch back to it is
        // checked too.
        for (i in listOf(1, 2, 3, 0)) {
            main.findViewById<View>(tabs[i]).performClick()
            Screens.idle(300)
            Screens.save(main.window.decorView, "main-tab-$i")
            // Exactly one fragment may be visible, and it must be the tab's own page.
            assertEquals(listOf(pages[i]), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
            for (j in 0..3) {
                // Only the clicked tab is selected and has the "on" label color; the other three
                // keep "off".
                assertEquals(i == j, main.findViewById<View>(tabs[j]).isSelected)
                assertEquals(if (i == j) on else off, main.findViewById<TextView>(labels[j]).currentTextColor)
            }
        }
    }

    /** A recreation (a rotation) on another tab leaves only the new home page in the container. */
    @Test
    fun recreatedMainHoldsOnlyItsNewHome() {
        main.findViewById<View>(R.id.syhi_fiva_fzocetm).performClick()
        Screens.idle(300)
        controller.recreate()
        Screens.idle(300)
        // Filtering by the container id leaves out fragments outside it, so only the container
        // must hold a single HomeFragment.
        assertEquals(listOf(HomeFragment::class.java), main.supportFragmentManager.fragments.filter { it.id == R.id.dqatoga }.map { it.javaClass })
    }

    @Test
    fun backOnceWarnsTwiceWithinTwoSecondsLeaves() {
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100) // the app reads the wall clock
        // The reset makes the next check see a newly shown toast, not the first one.
        ShadowToast.reset()
        // After more than two seconds this press warns again instead of leaving.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // A third press within two seconds of the second finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
