/*
 * Drives FeedbackActivity under Robolectric and checks what it sends to LocalServer. The first
 * test copies the contact number from its dialog, submits a type-2 report, waits for the page to
 * close, then reads the toast and the one recorded submit body field by field. The second test
 * presses submit with a short phone and with blank content, and expects only toasts, no close and
 * no request.
 */
package com.quavifen.ffvgfr.settings

import android.content.ClipboardManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own activity; it is set up
     * before server() runs, so clear() drops anything it sent while starting.
     */
    private val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    @Before
    fun server() {
        LocalServer.start()
        // Empties requests left by earlier tests, so sent() sees only this test's traffic.
        LocalServer.clear()
    }

    private fun submit(content: String, phone: String) {
        page.findViewById<EditText>(R.id.et_content).setText(content)
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        page.findViewById<View>(R.id.tv_submit).performClick()
    }

    private fun sent() = LocalServer.requests().filter { it.path.endsWith("app/feedback/submit") }

    @Test
    fun copiesTheQqNumberAndSendsTypeTwoFeedbackThenToastsTheAnswerAndCloses() {
        // Set after the page was built, so the deviceId check passes only if the id is read at
        // submit time.
        Settings.Secure.putString(page.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("意见反馈", page.findViewById<TextView>(R.id.tv_title).text.toString())
        page.findViewById<View>(R.id.tv_contact).performClick()
        val contact = ShadowDialog.getLatestDialog()
        Screens.save(contact.window!!.decorView, "feedback-contact")
        contact.findViewById<View>(R.id.tv_copy).performClick()
        val clip = page.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())

        page.findViewById<View>(R.id.rb_type_2).performClick()
        page.findViewById<EditText>(R.id.et_content).setText("传输到一半断开")
        page.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        Screens.save(page.window.decorView, "feedback")
        page.findViewById<View>(R.id.tv_submit).performClick()
        var waited = 0
        // Up to 80 rounds of 100 ms looper time, each with a short real sleep, ending early once
        // the page is finishing.
        while (!page.isFinishing && waited < 8000) { Screens.idle(100); waited += 100 }
        assertTrue(page.isFinishing)
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // single() also fails if the submit went out twice.
        val body = JsonParser.parseString(sent().single().body).asJsonObject
        assertEquals("amhj", body["appSource"].asString)
        assertEquals("2.3.1", body["appVersion"].asString)
        assertEquals("a1b2c3", body["deviceId"].asString)
        assertEquals("传输到一半断开", body["content"].asString)
        assertEquals("13800138000", body["contactInformation"].asString)
        assertEquals(2, body["feedbackType"].asInt)
    }

    @Test
    fun aTenDigitPhoneOrBlankContentIsRefusedAndNothingIsSent() {
        // Ten digits, one fewer than the accepted 13800138000.
        submit("传输到一半断开", "1380013800")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // Spaces alone must count as blank, even with a valid phone.
        submit("   ", "13800138000")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // Gives either click time to send or close before the checks that neither happened.
        Screens.idle(1000)
        assertFalse(page.isFinishing)
        assertTrue(sent().isEmpty())
    }
}
