/*
 * Checks the FAQ screen's two expandable sections: each one starts closed, and each header toggles
 * only its own body between GONE and VISIBLE. The clicks go first, second, first, second, so the
 * states covered are both closed, first open, both open, second only, and both closed again.
 */
package com.app.tool.ui.activity

import android.view.View
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpandListActivityTest {

    @Test
    fun eachSectionOpensAndClosesOnItsOwnHeader() {
        val faq = Robolectric.buildActivity(ExpandListActivity::class.java).setup().get()
        // Read fresh on each call, so every assertion sees the visibility after the last click.
        val bodies = { listOf(R.id.vaccjh_uckgdf, R.id.zakxlk_ornn_qfiy).map { faq.findViewById<View>(it).visibility } }
        assertEquals(listOf(View.GONE, View.GONE), bodies())
        faq.findViewById<View>(R.id.aqedybc_nkflo_crjg).performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), bodies())
        faq.findViewById<View>(R.id.gpazytn_bpyvvux).performClick()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), bodies())
        // The PNG is saved with both sections open.
        Screens.save(faq.window.decorView, "faq-open")
        faq.findViewById<View>(R.id.aqedybc_nkflo_crjg).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), bodies())
        faq.findViewById<View>(R.id.gpazytn_bpyvvux).performClick()
        assertEquals(listOf(View.GONE, View.GONE), bodies())
    }
}
