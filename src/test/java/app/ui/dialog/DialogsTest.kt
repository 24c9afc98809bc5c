/*
 * Robolectric tests for the app's dialogs, each built on an ExpandListActivity set up fresh for
 * the test. The open extension shows a dialog, waits, saves a PNG and checks that some TextView in
 * the window's view tree contains the expected text, found by the recursive texts walk. It returns
 * the dialog, so a test can click a button by id next. Button tests then assert that the dialog
 * closed and how far the shared counter called moved. The QR test reads the ImageView's bitmap
 * back and decodes it with ZXing.
 */
package app.ui.dialog

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.app.tool.ui.activity.ExpandListActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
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

/** Texts of a view tree, in order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Shows the dialog, saves a PNG of it and checks it shows [text]. */
fun <D : Dialog> D.open(name: String, text: String): D {
    show()
    // Wait before reading state, so isShowing, the saved PNG and the text check all see the dialog
    // after it has settled.
    Screens.idle(100)
    assertTrue(isShowing)
    Screens.save(window!!.decorView, name)
    // The failure message is the whole list of texts, so a miss shows what the dialog did show.
    // contains accepts the text as part of a longer label.
    assertTrue(texts(window!!.decorView).toString(), texts(window!!.decorView).any { it.contains(text) })
    return this
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DialogsTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * activity and called starts at 0.
     */
    private val activity = Robolectric.buildActivity(ExpandListActivity::class.java).setup().get()
    private var called = 0

    @Test
    fun choiceAgreeRunsCallbackAndClosesRefuseOnlyCloses() {
        val action = object : ChoiceDialog.Action { override fun invoke() { called++ } }
        // Clicking cwxhrr_rfbcq_orljv must both close the dialog and invoke the action once.
        val agree = ChoiceDialog(activity).apply { setCallback(action) }.open("dialog-choice", "是否同意传输")
        agree.findViewById<View>(R.id.cwxhrr_rfbcq_orljv).performClick()
        assertFalse(agree.isShowing)
        assertEquals(1, called)
        // The same action and counter are reused: called staying at 1 after clicking
        // sxwp_qcqdgdw_aypijck shows that this button closes the dialog without invoking the
        // action.
        val refuse = ChoiceDialog(activity).apply { setCallback(action) }.open("dialog-choice", "拒绝")
        refuse.findViewById<View>(R.id.sxwp_qcqdgdw_aypijck).performClick()
        assertFalse(refuse.isShowing)
        assertEquals(1, called)
    }

    @Test
    fun confirmRetryRunsCallbackAndCloses() {
        // ConfirmDialog takes a lambda, so the callback raises the counter directly.
        val dialog = ConfirmDialog(activity).apply { setCallback { called++ } }.open("dialog-confirm", "连接失败")
        dialog.findViewById<View>(R.id.aylsw_unsuctw_viscyw).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, called)
    }

    @Test
    fun imageShowsTheUrlAsQrCodeAndItsCloseImageCloses() {
        // A loopback URL; the only check is that the QR encodes exactly this string.
        val url = "http://127.0.0.1:18080/app/download"
        val dialog = ImageDialog(activity, url).open("dialog-image", "扫码下载应用")
        val bitmap = (dialog.findViewById<ImageView>(R.id.ivccsy_draml).drawable as BitmapDrawable).bitmap
        // getPixels fills px row by row with ARGB ints, with stride equal to the width. This is
        // the layout RGBLuminanceSource reads, width times height entries.
        val px = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(px, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, px)
        // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries every
        // format it knows. If no code is found, decode throws and the test fails.
        assertEquals(url, MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        dialog.findViewById<View>(R.id.naejrh_jmjbwhy_rlrh).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun plainDialogsShowTheirTexts() {
        // No buttons are clicked on these three dialogs; open alone checks that each one shows and
        // contains its text.
        ManageStorageDialog(activity).open("dialog-manage-storage", "允许访问存储空间")
        NoticeDialog(activity).open("dialog-notice", "连接成功")
        LoadingDialog(activity).open("dialog-loading", "正在连接发送方")
    }
}
