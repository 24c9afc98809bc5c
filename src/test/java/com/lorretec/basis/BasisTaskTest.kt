/*
 * Runs BasisTask.getConfAll and BasisApi against LocalServer, then checks which /sdk/ paths were
 * requested, in what order and with which params, and what BasisTask and SpStore hold afterwards.
 * Each test starts from an empty request log and stops the server at the end. The system property
 * local.server.data points the server at another answers directory, and it is cleared again in
 * stopServer. waitFor polls for up to 500 rounds and throws with the logged requests on timeout.
 * Tests that call fetch() run agree() first, so the fetch runs in the state the app has after
 * consent.
 */
package com.lorretec.basis

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.app.main.splash.SplashActivity
import com.appbase.app.MainApplication
import com.lorretec.basis.fore.linser.NetListener
import com.yt.transmit.ami.Screens
import common.privacy.core.PrivacyConsent
import lib.common.util.ResourceHelper
import lib.common.util.SpStore
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** The SDK's config fetch (getConfAll) against the local server stand-in, and what it stores. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BasisTaskTest {

    @Before
    fun startServer() {
        LocalServer.start()
        // Empties the log so the assertions see only this test's requests.
        LocalServer.clear()
    }

    /** Test classes of other sandboxes (their own copy of LocalServer) bind the port in turn. */
    @After
    fun stopServer() {
        // Cleared before the stop so that a later server reads its default answers again.
        System.clearProperty("local.server.data")
        LocalServer.stop()
    }

    private fun sdk() = LocalServer.requests().filter { it.path.startsWith("/sdk/") }
    /**
     * Keeps only the three fetch paths in arrival order, so one equality check covers both which
     * of them were sent and their order.
     */
    private fun fetches() = sdk().map { it.path }.filter { it.matches(Regex("/sdk/(fingerprint|init|config)/get")) }
    private fun key(id: Int) = ResourceHelper.getString(id)

    /** Idles until [done], then a little more so that the last answers are handled. */
    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            if (done()) {
                // The real sleep gives background threads time to finish; the idle then runs
                // whatever they posted to the main looper.
                Thread.sleep(300)
                Screens.idle(300)
                return
            }
            Screens.idle(100)
        }
        // Reached after 500 rounds of 100 ms idling.
        throw AssertionError("timed out; requests: " + sdk())
    }

    /** getConfAll as the app runs it; returns when the black list, its last request, is answered. */
    private fun fetch() {
        var finished = false
        BasisTask.getConfAll(NetListener { finished = true })
        // The listener alone is not enough; the black list request must also be in the log.
        waitFor { finished && sdk().count { it.path == "/sdk/common/black" } > 0 }
    }

    private fun agree() {
        PrivacyConsent.setAgreed(true)
        (MainApplication.instance as MainApplication).initUmeng()
    }

    @Test
    fun agreeingFetchesTheConfigInOrderAndStoresIt() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { sdk().any { it.path == "/sdk/common/black" } }

        assertEquals(listOf("/sdk/fingerprint/get", "/sdk/init/get", "/sdk/config/get"), fetches())
        val steps = sdk().filter { it.path == "/sdk/report/upload" }.map { it.params["et"] }
        // containsAll lets extra report steps and any order pass; the expected set is "3001" to
        // "3006" plus "16" and "20", and the message prints the steps seen.
        assertTrue(steps.toString(), steps.containsAll((3001..3006).map { "$it" } + "16" + "20"))
        assertTrue(sdk().any { it.path == "/sdk/common/basic" })
        val config = sdk().first { it.path == "/sdk/config/get" }.params
        assertEquals(listOf("amhj", "official", "231"), listOf(config["appSource"], config["channel"], config["appVersion"]))
        // The user agent is in the map when it is built, not added later on the main thread.
        val withAgent = sdk().filter { it.path.matches(Regex("/sdk/(fingerprint/get|init/get|common/basic|common/black)")) }
        // At least four of these requests must exist, and every one must carry a non-empty uua.
        assertTrue(withAgent.toString(), withAgent.size >= 4 && withAgent.all { !it.params["uua"].isNullOrEmpty() })

        // These values come from the server's default answers to the fetch above.
        assertEquals("ad_splash", BasisTask.getBasisEntryByPID(BasisTask.BASIS_ZERO).luckId)
        assertEquals("5-1", BasisTask.getPriceEntry(0).kppricenew)
        assertEquals("8-1", BasisTask.getPriceEntry(1).kppricenew)
        assertTrue(BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff())
        Screens.idle(1000)
        Screens.save(splash.window.decorView, "sdk-splash-after-config")
    }

    @Test
    fun aStoredFingerprintSkipsItsRequest() {
        agree()
        fetch()
        LocalServer.clear()
        // The log was cleared after the first fetch, so fetches() lists only the second fetch's
        // requests.
        fetch()
        // The first fetch tagged the install (totalSwitch 1), so the init info is skipped as well.
        assertEquals(listOf("/sdk/config/get"), fetches())
    }

    @Test
    fun aFailedCertRequestEndsInOnFail() {
        // An empty temp directory gives the server no answer data, which makes the cert request
        // fail.
        System.setProperty("local.server.data", Files.createTempDirectory("nodata").toFile().path)
        var failed = false
        sdk.core.impl.module.api.BasisApi.fetchCert(object : NetListener {
            override fun onFinish() {}
            override fun onFail() { failed = true }
        })
        waitFor { failed }
    }

    @Test
    fun aReplyWithCode500KeepsWhatIsStored() {
        agree()
        fetch()
        val data = Files.createTempDirectory("sdk500").toFile()
        // The config answer is JSON inside a JSON string, so the source needs escaped quotes, and
        // keyBehaviors is a string once more inside that.
        val config = "{\\\"appLuck\\\":[{\\\"positionId\\\":\\\"BASIS_ZERO\\\",\\\"luckId\\\":\\\"ad_500\\\"}]," +
            "\\\"channelSwitch\\\":{\\\"channelSwitchStatus\\\":0},\\\"appConfig\\\":{\\\"keyBehaviors\\\":\\\"{kppricenew:'9-9'}\\\"}}"
        mapOf("fingerprint/get" to "{\"fingerprint\":\"fp-500\"}", "config/get" to "\"$config\"",
            "cert/get" to "{\"certData\":\"cert-500\"}", "common/black" to "{\"black\":1}").forEach { (path, answer) ->
            File(data, "sdk/$path.json").apply { parentFile!!.mkdirs() }.writeText("{\"code\":500,\"msg\":\"error\",\"data\":$answer}")
        }
        System.setProperty("local.server.data", data.path)
        // Removing the stored value first means the empty string read back below shows that
        // "fp-500" was not stored.
        SpStore.remove(key(R.string.gbbxhuq_rkgo_ttcnc))
        LocalServer.clear()
        fetch()

        assertTrue(fetches().containsAll(listOf("/sdk/fingerprint/get", "/sdk/config/get")))
        assertEquals("", SpStore.getString(key(R.string.gbbxhuq_rkgo_ttcnc)))
        // Every check below expects the value from the first fetch, not the 500 reply; for example
        // the black flag stays 0, not 1.
        assertEquals("ad_splash", BasisTask.getBasisEntryByPID(BasisTask.BASIS_ZERO).luckId)
        assertEquals("5-1", BasisTask.getPriceEntry(0).kppricenew)
        assertTrue(BasisTask.isTotalWOnoff())
        assertEquals("cert-local", SpStore.getString(key(R.string.zgteof_lyarua_idyeox)))
        assertEquals(0, BasisTask.getGlobalBlack())
    }
}
