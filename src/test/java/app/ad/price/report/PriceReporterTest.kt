/*
 * Each test empties the local server's request log, stores one config entry, calls reportRecords,
 * feeds prices and counts the event uploads received. The counts check both when an upload fires
 * and that it fires only once.
 */
package app.ad.price.report

import app.core.core.core.config.ConfigStore
import com.yt.transmit.ami.Screens
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Price thresholds as the ad loaders feed them (reportRecords on a request, reportPrice with the
 * shown price in yuan), against entries stored from SDK config text. PriceReporter is instrumented
 * so that its clock is the looper's and a day can pass.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ad.price"])
class PriceReporterTest {

    private val reporter = PriceReporter.Holder.INSTANCE

    @Before
    fun startServer() {
        LocalServer.start()
        // Requests left from earlier tests are dropped, so counts start at zero.
        LocalServer.clear()
    }

    @After
    fun stopServer() = LocalServer.stop()

    /** Stores one price entry as the SDK config carries it (key keyBehaviors: 0, ttArpu: 1). */
    private fun configure(key: String, entry: String) =
        ConfigStore.handleConfig("{appConfig:{$key:\"{bid:30,advInterval:100,$entry}\"}}")

    /** How many key events [code] the server has had, after a short wait for uploads in flight. */
    private fun sent(code: String): Int {
        // Ten 50 ms sleeps, each followed by idling, give uploads made on other threads time to
        // arrive before the count.
        repeat(10) { Thread.sleep(50); Screens.idle(100) }
        return LocalServer.requests().count { it.path == "/sdk/event/upload" && it.params["event"] == code }
    }

    @Test
    fun enoughShownPricesAtTheThresholdUpload1000Once() {
        // frequency 2 at '5-1': nothing is sent after 4.9 and 5.0, so at most one of them counts.
        // 7.5 and 9.0 complete the pair, and the next price sends no second 1000.
        configure("keyBehaviors", "type:'0',frequency:2,kppricenew:'5-1',qppricenew:'5-1',cppricenew:'5-1',sppricenew:'5-1'")
        reporter.reportRecords()
        reporter.reportPrice(1, "4.9")
        reporter.reportPrice(2, "5.0")
        assertEquals(0, sent("1000"))
        reporter.reportPrice(3, "7.5")
        reporter.reportPrice(4, "9.0")
        assertEquals(1, sent("1000"))
    }

    @Test
    fun theRunningTotalUploads1000OnceItReachesSumPrice() {
        // 4.5 + 5.4 = 9.9 stays under sumPrice 10, and type 1's prices stay under 5. Then 0.1 and
        // 3.0 lift the total to 13.0, and exactly one 1000 is expected.
        configure("keyBehaviors", "type:'0',frequency:2,kppricenew:'5-1',sumPrice:10")
        reporter.reportRecords()
        reporter.reportPrice(1, "4.5")
        reporter.reportPrice(2, "5.4")
        assertEquals(0, sent("1000"))
        reporter.reportPrice(3, "0.1")
        reporter.reportPrice(1, "3.0")
        assertEquals(1, sent("1000"))
    }

    @Test
    fun entry1Uploads1004ThenOn1005TheNextDayOnly() {
        // Entry 1 at frequency 1 and 8: 7.9 sends nothing, two 8.0 prices give a single 1004, and
        // 1005 waits for a later day.
        configure("ttArpu", "type:'0',frequency:1,kppricenew:'8-1'")
        reporter.reportRecords()
        reporter.reportPrice(1, "7.9")
        assertEquals(0, sent("1004"))
        reporter.reportPrice(1, "8.0")
        reporter.reportPrice(1, "8.0")
        assertEquals(1, sent("1004"))
        assertEquals(0, sent("1005"))
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        reporter.reportPrice(1, "8.0")
        assertEquals(1, sent("1005"))
        // On the day after that, neither 1005 nor 1004 is sent again.
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        reporter.reportPrice(1, "8.0")
        assertEquals(1, sent("1005"))
        assertEquals(1, sent("1004"))
    }
}
