/*
 * Robolectric tests of ads in dialogs, on the result page and in the interstitial shown when
 * leaving that page, along with preloads, event reports and failed loads. Before each test,
 * LocalServer starts, consent is recorded, the application's analytics are initialised,
 * configuration is fetched through BasisTask with a bounded wait and LuckResult is initialised.
 * Then the AdSlotEntry cache and LocalServer's request log are emptied, so only the test's own ads
 * and requests count. Reports are read back from LocalServer.requests() by their parameters.
 * Single tests set system properties to change ad outcomes, and the @After hook clears them.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.ViewGroup
import app.ad.price.report.AdSlotEntry
import app.core.transfer.record.model.TransmitItem
import app.permission.ui.showThen
import app.ui.dialog.ConfirmDialog
import com.appbase.app.MainApplication
import com.app.tool.ui.activity.TransmitResultActivity
import com.google.gson.Gson
import com.lorretec.basis.BasisTask
import com.lorretec.basis.fore.ent.BasisEntry
import com.lorretec.basis.fore.linser.NetListener
import com.lorretec.provider.callback.ClassifyListener
import com.lorretec.provider.callback.ResourceCallback
import com.lorretec.provider.luck.LuckWork
import com.lorretec.provider.tools.LuckResult
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import common.privacy.core.PrivacyConsent
import lib.common.util.SpStore
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Ads in dialogs and pages, the interstitial before leaving, preloading, reports and failed loads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourceLoaderTest {

    @Before
    fun configAndSdk() {
        // Started first, because getConfAll below waits for its onFinish over the network.
        LocalServer.start()
        PrivacyConsent.setAgreed(true)
        (RuntimeEnvironment.getApplication() as MainApplication).initUmeng()
        var done = false
        BasisTask.getConfAll(object : NetListener { override fun onFinish() { done = true } })
        var waited = 0
        // Wait at most 5 s for the config callback, in 100 ms steps; the setup goes on even if the
        // callback never came.
        while (!done && waited < 5000) { Screens.idle(100); waited += 100 }
        LuckResult.init(RuntimeEnvironment.getApplication(), object : ClassifyListener() {
            override fun success() {}
            override fun error(errMsg: String?) {}
        })
        Screens.idle()
        // Cleared only after setup, so ads and requests made while initialising don't count toward
        // any test's assertions.
        AdSlotEntry.Holder.INSTANCE.ads.clear()
        LocalServer.clear()
    }

    @After
    fun network() {
        // Each property is cleared by name, so a value set in one test cannot change the ads of
        // the next.
        listOf("network", "adView", "ecpm", "closeMillis").forEach { System.clearProperty("ad.standin.$it") }
        LocalServer.stop()
    }

    private fun resultPage(): TransmitResultActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TransmitResultActivity::class.java)
            .putExtra("transmitInfo", arrayListOf(TransmitItem(1, 3, 3)))
        // setup() drives the page through create, start and resume, so its ad container is
        // populated as on a real open.
        return Robolectric.buildActivity(TransmitResultActivity::class.java, intent).setup().get()
    }

    /**
     * Clicking xcua_giggrkr_zvrwoo leaves a page; the same id is clicked on the receiver's
     * progress screen in TransferTest.
     */
    private fun leave(page: Activity) = page.findViewById<android.view.View>(R.id.xcua_giggrkr_zvrwoo).performClick()

    @Test
    fun dialogContainerHoldsAnAdView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ConfirmDialog(activity)
        dialog.show()
        Screens.idle(300)
        Screens.save(dialog.window!!.decorView, "ads-2-dialog")
        // Exactly one child: the ad view placed into the dialog's container.
        assertEquals(1, dialog.findViewById<ViewGroup>(R.id.jvngdou_aqsxgtw_vpicbac).childCount)
    }

    @Test
    fun leavingTheResultPageShowsTheInterstitialThenFinishesAndReports() {
        val page = resultPage()
        Screens.idle(300)
        Screens.save(page.window.decorView, "ads-3-result-page")
        assertEquals(1, page.findViewById<ViewGroup>(R.id.fl_result).childCount)
        // The log is cleared again, so the report rows below come only from leaving the page.
        LocalServer.clear()
        leave(page)
        Screens.idle(1000)
        // At 1 s the page is still open behind the interstitial; after a total of 3.2 s it is
        // finishing.
        assertFalse(page.isFinishing)
        Screens.idle(2200)
        assertTrue(page.isFinishing)
        // Request, show and dismiss (the preload after the show adds another request).
        var rows = emptyList<Map<String, String>>()
        for (i in 0 until 50) {
            // et 20 with bt_pid 1003 selects the interstitial's rows. The loop polls up to 50
            // times, 100 ms apart, until types 0, 1 and 4 have all appeared.
            rows = LocalServer.requests().map { it.params }.filter { it["et"] == "20" && it["bt_pid"] == "1003" }
            if (rows.map { it["report_type"] }.containsAll(listOf("0", "1", "4"))) break
            Thread.sleep(100)
        }
        // toSet collapses the second type 0 row that the preload adds, so the set compares equal
        // even with four rows.
        assertEquals(setOf("0", "1", "4"), rows.map { it["report_type"] }.toSet())
        rows.forEach { assertEquals("ad_inter", it["bt_id"]); assertEquals("interstitial", it["bt_pname"]) }
        // The show row, type 1, carries the price as the string 12.5.
        assertEquals("12.5", rows.first { it["report_type"] == "1" }["price"])
    }

    @Test
    fun aPreloadedReadyAdIsShownWithoutANewLoad() {
        // The first pass leaves a page and waits past the show, so the preload that follows it can
        // fill the ad_inter slot.
        leave(resultPage())
        Screens.idle(3200)
        assertTrue(AdSlotEntry.Holder.INSTANCE.ads["ad_inter"] != null)
        val page = resultPage()
        Screens.idle(300)
        // The load count before leaving is taken as a baseline. The slot is then empty and the
        // count unchanged, so the cached ad was used and nothing new was loaded.
        val loads = SpStore.getCount("jh_count")
        leave(page)
        assertNull(AdSlotEntry.Holder.INSTANCE.ads["ad_inter"])
        assertEquals(loads, SpStore.getCount("jh_count"))
        Screens.idle(3200)
        assertTrue(page.isFinishing)
    }

    /** A feed render without a view is a failure, not a crash; a reward without eCPM info still closes. */
    @Test
    fun aFeedWithoutAViewFailsAndARewardWithoutEcpmCloses() {
        // With the adView property false, the feed renders no view, and the container below stays
        // empty.
        System.setProperty("ad.standin.adView", "false")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ConfirmDialog(activity)
        dialog.show()
        Screens.idle(300)
        assertEquals(0, dialog.findViewById<ViewGroup>(R.id.jvngdou_aqsxgtw_vpicbac).childCount)
        // An empty eCPM and a 100 ms close, so the reward closes well within the 500 ms wait
        // below.
        System.setProperty("ad.standin.ecpm", "")
        System.setProperty("ad.standin.closeMillis", "100")
        val events = mutableListOf<String>()
        // A hand-built entry parsed by Gson: luckId ad_reward, luckTypeId 9, position 9.
        val reward = Gson().fromJson("{\"positionId\":\"9\",\"luckId\":\"ad_reward\",\"luckTypeId\":9}", BasisEntry::class.java)
        LuckWork.loadS(activity, reward, android.widget.FrameLayout(activity), false, object : ResourceCallback {
            override fun onShow() { events += "show" }
            override fun onClose() { events += "close" }
            override fun onError() { events += "error" }
        })
        Screens.idle(500)
        // Only close is recorded: the missing eCPM leads to neither a show nor an error event.
        assertEquals(listOf("close"), events)
        // The empty dialog counts as a failure report, type 2 for ad_dialog, polled for up to 5 s.
        val failed = { LocalServer.requests().any { it.params["et"] == "20" && it.params["report_type"] == "2" && it.params["bt_id"] == "ad_dialog" } }
        for (i in 0 until 50) if (!failed()) Thread.sleep(100)
        assertTrue(LocalServer.requests().toString(), failed())
    }

    @Test
    fun failedLoadsEndInCloseThenError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        val callback = object : ResourceCallback {
            override fun onShow() { events += "show" }
            override fun onClose() { events += "close" }
            override fun onError() { events += "error" }
        }
        // A luckTypeId that no loader takes.
        val odd = Gson().fromJson("{\"positionId\":\"9\",\"luckId\":\"x\",\"luckTypeId\":4}", BasisEntry::class.java)
        // First close and error pair: no loader takes type 4.
        LuckWork.loadS(activity, odd, null, false, callback)
        // The device without a network.
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        // Second pair: there is no active network for the 1003 entry. The network is restored
        // straight after, so the showThen call below fails on the property instead.
        shadowOf(cm).setDefaultNetworkActive(false)
        LuckWork.loadS(activity, BasisTask.getBasisEntryByPID("1003"), null, false, callback)
        shadowOf(cm).setDefaultNetworkActive(true)
        // The ad network failing the load: the block after the interstitial still runs, once.
        System.setProperty("ad.standin.network", "false")
        var ran = 0
        // showThen gets no ResourceCallback, so its failure adds nothing to events; only the block
        // counter records it.
        showThen(activity) { ran++ }
        Screens.idle(300)
        // Each failure gives close then error, in that order, and the block after the interstitial
        // ran exactly once.
        assertEquals(listOf("close", "error", "close", "error"), events)
        assertEquals(1, ran)
    }
}
