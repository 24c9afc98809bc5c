/*
 * Drives PetDetailActivity under Robolectric against LocalServer and compares what the page shows
 * with fixed lists. open() launches the page with the name in the "petName" extra and polls the
 * server's request log until a request carries that name. It then idles so the answer reaches the
 * views and saves a screenshot. shown() flattens the page into one list: the seven text views,
 * then the eight rating bars.
 */
package com.jalveza.app.pet

import android.content.Intent
import android.widget.RatingBar
import android.widget.TextView
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PetDetailActivityTest {
    /**
     * The order here fixes the order of the expected lists, since shown() puts all texts first and
     * then all ratings.
     */
    private val texts = listOf(R.id.riolm_diwspno_ogurval, R.id.psog_yhaba_nrnq, R.id.vtjksqk_tyiflpf_uprbv,
        R.id.uekc_comsh, R.id.vucooly_qlouhu, R.id.xodmfuj_gomvq_bdzonex, R.id.nzso_jxkd)
    private val ratings = listOf(R.id.imjkrk_nque_mrtrs, R.id.foortd_wflpmzd, R.id.zugwad_nwjspp_orzbhxs, R.id.grrltnf_ghdkuzm_jjprdw,
        R.id.yjlpg_xrwvmdl, R.id.jktth_oemnu_jlhvew, R.id.svmuu_dxwcftq, R.id.vpdh_kaui)

    /** Opens the page for [name] and waits until the stand-in has answered it. */
    private fun open(name: String): PetDetailActivity {
        LocalServer.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), PetDetailActivity::class.java).putExtra("petName", name)
        val page = Robolectric.buildActivity(PetDetailActivity::class.java, intent).setup().get()
        var waited = 0
        // Stops on the first logged request with a matching name param, or after 50 rounds of 100
        // ms; a timeout does not throw and only shows up as a mismatch in the assertion.
        while (LocalServer.requests().none { it.params["name"] == name } && waited < 5000) { Screens.idle(100); waited += 100 }
        Screens.idle(500)
        Screens.save(page.window.decorView, "pet-$name")
        return page
    }

    /**
     * A rating is printed as a Float, so 5 stars read "5.0" and an empty bar reads "0.0".
     */
    private fun PetDetailActivity.shown() = texts.map { findViewById<TextView>(it).text.toString() } +
        ratings.map { findViewById<RatingBar>(it).rating.toString() }

    @Test
    fun aKnownPetShowsItsDataAndAnUnknownOneOnlyItsName() {
        assertEquals(listOf("宠物名称：Husky", "原产地：俄罗斯    寿命：12-15年", "价格：2000-6000元",
            "中型犬，被毛浓密，精力充沛，性格友善。", "每天两餐，需要大量运动。", "阿拉斯加雪橇犬",
            "挑选时看精神状态、眼睛是否明亮、被毛是否顺滑。", "5.0", "4.0", "4.0", "3.0", "5.0", "3.0", "5.0", "5.0"),
            open("Husky").shown())
        // An unknown name fills only the title row: one title, six empty strings and eight "0.0"
        // ratings make the same 15 entries as the known pet.
        assertEquals(listOf("宠物名称：Nobody", "", "", "", "", "", "") + List(8) { "0.0" }, open("Nobody").shown())
    }
}
