/*
 * Robolectric tests for two dialogs that take a listener through setOnClickListen and share the
 * ids idnxw_adda and rffg_umzwz. For each dialog, one instance confirms and one cancels, and a
 * single counter is shared across both. The counter reading 1 after both clicks proves that
 * idnxw_adda runs onConfirm and rffg_umzwz only closes. The open helper from the dialog tests
 * shows each dialog, saves its PNG and checks its text.
 */
package app.ui.dialog2

import android.view.View
import android.widget.TextView
import app.ui.dialog.open
import com.app.tool.ui.activity.ExpandListActivity
import com.yt.transmit.ami.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Dialogs2Test {
    private val activity = Robolectric.buildActivity(ExpandListActivity::class.java).setup().get()
    private var called = 0

    @Test
    fun accountCancelWordingByTypeConfirmRunsCallbackCancelOnlyCloses() {
        val listener = object : AccountCancelDialog.ClickCallback { override fun onConfirm() { called++ } }
        // The second constructor argument picks the wording; type 1 is checked on the
        // uhaav_xavyi_nkvcyx view.
        val last = AccountCancelDialog(activity, 1).apply { setOnClickListen(listener) }
            .open("dialog-account-cancel-1", "彻底删除你的相关信息")
        assertEquals("确认注销", last.findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text.toString())
        last.findViewById<View>(R.id.idnxw_adda).performClick()
        assertFalse(last.isShowing)
        assertEquals(1, called)
        // Type 0 puts different text on idnxw_adda itself, so the label is read from the button.
        val first = AccountCancelDialog(activity, 0).apply { setOnClickListen(listener) }
            .open("dialog-account-cancel-0", "不可恢复的操作")
        assertEquals("注销", first.findViewById<TextView>(R.id.idnxw_adda).text.toString())
        first.findViewById<View>(R.id.rffg_umzwz).performClick()
        assertFalse(first.isShowing)
        assertEquals(1, called)
    }

    @Test
    fun privacyNamesTheAppThreeTimesAgreeRunsCallbackCancelOnlyCloses() {
        val listener = object : PrivacyDialog.OnConfirmListener { override fun onConfirm() { called++ } }
        val dialog = PrivacyDialog(activity).apply { setOnClickListen(listener) }.open("dialog-privacy", "确定撤销")
        val name = activity.getString(R.string.app_name)
        val content = dialog.findViewById<TextView>(R.id.xkcagj_zqvnuaj).text.toString()
        // Splitting on the name yields one more piece than it has occurrences. For example,
        // "xNyNzN" split on N gives four pieces, so three names.
        assertEquals(3, content.split(name).size - 1)
        // The window is 80% of the screen width, truncated: on a 320 px wide display that is 256
        // px.
        assertEquals((activity.resources.displayMetrics.widthPixels * 0.8f).toInt(), dialog.window!!.attributes.width)
        dialog.findViewById<View>(R.id.idnxw_adda).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, called)
        // A second dialog is used because the first closed on confirm; called stays at 1 when it
        // is cancelled.
        val again = PrivacyDialog(activity).apply { setOnClickListen(listener) }.open("dialog-privacy", "撤销同意")
        again.findViewById<View>(R.id.rffg_umzwz).performClick()
        assertFalse(again.isShowing)
        assertEquals(1, called)
    }
}
