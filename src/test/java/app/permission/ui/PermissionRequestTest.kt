/*
 * Drives the permission helpers on a set-up ExpandListActivity: the block passed in is the guarded
 * action, and ran counts its runs. The tests find dialogs through ShadowDialog, press their
 * buttons by resource id, read the permissions the activity asked for, and answer them as an
 * activity result carrying the names and results extras.
 */
package app.permission.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import app.ui.dialog2.PermissionNoticeDialog
import app.ui.dialog2.PermissionDialog
import com.app.tool.ui.activity.ExpandListActivity
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import EcpmFormatter.ui.common.requiredPermission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import EcpmFormatter.ui.common.requestPermission as requestWithType

/** The permission flow as a screen of the app runs it: explanation, notice, system request, result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PermissionRequestTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and a ran that
     * starts at 0.
     */
    private val activity = Robolectric.buildActivity(ExpandListActivity::class.java).setup().get()
    private var ran = 0

    private fun explanation(): PermissionDialog {
        // Idles first so the explanation is up before the lookup; the cast fails the test if the
        // latest dialog is of another kind.
        Screens.idle(100)
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    private fun text(dialog: android.app.Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    @Test
    fun grantedAlreadyRunsAtOnce() {
        // With every required permission granted beforehand, the block runs inside the call and no
        // dialog is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*requiredPermission())
        requestWithType(activity, requiredPermission(), 5) { ran++ }
        assertEquals(1, ran)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun declineLeavesTheBlockUnrun() {
        requestWithType(activity, requiredPermission(), 5) { ran++ }
        val dialog = explanation()
        assertTrue(text(dialog, R.id.xkcagj_zqvnuaj).contains("用于读取和写入相册内容"))
        Screens.save(dialog.window!!.decorView, "perm-1-explain-album")
        // R.id.mnozrx_hmqvuw_xfjxn closes the explanation without asking the system, so no request
        // is recorded.
        dialog.findViewById<TextView>(R.id.mnozrx_hmqvuw_xfjxn).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(0, ran)
    }

    /** Confirm shows the notice and asks the system; the answer closes the notice, the block runs only when all are granted. */
    @Test
    fun confirmAsksThenGrantRunsAndDenyDoesNot() {
        // The deny pass has to come first: a grant pass would leave the permissions granted, and
        // the next pass would then run the block at once with no dialog to find.
        for (grant in listOf(false, true)) {
            requestPermission(activity) { ran++ }
            val dialog = explanation()
            assertTrue(text(dialog, R.id.xkcagj_zqvnuaj).contains("存储权限"))
            // R.id.sxwp_qcqdgdw_aypijck closes the explanation, then the notice opens and the
            // system request is made.
            dialog.findViewById<TextView>(R.id.sxwp_qcqdgdw_aypijck).performClick()
            assertFalse(dialog.isShowing)

            val notice = ShadowDialog.getLatestDialog() as PermissionNoticeDialog
            assertTrue(notice.isShowing)
            assertEquals("存储权限使用说明", text(notice, R.id.uhaav_xavyi_nkvcyx))
            // The notice covers the full height over 0x80000000, black at alpha 0x80.
            assertEquals(MATCH_PARENT, notice.window!!.attributes.height)
            assertEquals(0x80000000.toInt(), (notice.window!!.decorView.background as ColorDrawable).color)
            if (grant) Screens.save(notice.window!!.decorView, "perm-2-notice-storage")

            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(startPermissions().toList(), asked.requestedPermissions.toList())
            // Every result starts granted. The deny pass marks only the last one denied, which is
            // enough to keep the block unrun, while the grant pass also grants them in the app.
            val results = IntArray(asked.requestedPermissions.size) { PERMISSION_GRANTED }
            if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            else results[results.size - 1] = PERMISSION_DENIED
            // The system's answer, as it reaches the activity
            val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
            // Answers the started request as its activity result. The notice closes either way,
            // and ran is 1 after the grant pass because the deny pass added nothing.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, answer)
            assertFalse(notice.isShowing)
            assertEquals(if (grant) 1 else 0, ran)
        }
    }
}
