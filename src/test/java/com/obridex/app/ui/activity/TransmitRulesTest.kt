/*
 * Tests the transfer progress and result screens and the time arithmetic in TransmitTimeHelper.
 * The first test fills TransferManager's shared lists, starts TransmitProgressActivity as the
 * sender and reads its rows and header indices. It then waits for the countdown to start
 * TransmitResultActivity. The third test starts the result screen directly with a serialized list
 * of TransmitItem. rows() turns each visible list child into its name and info text joined by a
 * space.
 */
package com.obridex.app.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.transfer.record.model.TransmitItem
import app.media.common.model.MediaItem
import app.share.transfer.data.model.AppItem
import app.share.transfer.data.model.ClockTime
import app.share.transfer.data.model.MediaSummary
import app.share.transfer.data.model.TransmitTimeHelper
import app.util.text.transfer.manager.TransferManager
import com.app.tool.ui.activity.TransmitResultActivity
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import common.data.media.store.music.MusicItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.Serializable

/** The rules the transfer screens rest on: header rows and their indices, the countdown, the result message. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransmitRulesTest {

    private fun rows(list: RecyclerView) = (0 until list.childCount).map {
        val row = list.getChildAt(it)
        row.findViewById<TextView>(R.id.tv_name).text.toString() + " " + row.findViewById<TextView>(R.id.tv_info).text
    }

    /** Apps take a row, so the song's row is the third when there are no photos; the countdown's end opens the result. */
    @Test
    fun headerRowsFollowTheTypesPresentAndTheCountdownEndsInTheResult() {
        // These lists outlive a test, so each one is cleared before use; this leaves one video,
        // two apps, one song and no photos, files or contacts.
        TransferManager.photoList().clear()
        TransferManager.videoList().run { clear(); add(MediaItem("/v.mp4", "v.mp4", 9)) }
        TransferManager.fileList().clear()
        TransferManager.appList().run { clear(); add(AppItem("a")); add(AppItem("b")) }
        TransferManager.audioList().run { clear(); add(MusicItem("/s.mp3", "s.mp3", 9)) }
        TransferManager.contactList().clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), TransmitProgressActivity::class.java)
            .putExtra("isSend", true).putExtra("receiveIp", "127.0.0.1")
            .putExtra("erCodeBean", MediaSummary("127.0.0.1", 18, 0, 1, 0, 2, 1, 0))
        val controller = Robolectric.buildActivity(TransmitProgressActivity::class.java, intent).setup()
        val screen = controller.get()
        Screens.idle(100)
        // Only the three types with items get a row, in the order video, apps, music.
        assertEquals(listOf("视频 已发送 0/1", "应用 已发送 0/2", "音乐 已发送 0/1"), rows(screen.findViewById(R.id.tfxm_cmnpv)))
        assertEquals(0, screen.typeTwoIndex)
        assertEquals(2, screen.typeFiveIndex)

        // Real time has to pass before idling, so the screen shows its countdown state.
        Thread.sleep(1500)
        Screens.idle(100)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.mscvt_vlofn_eeqgt).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.lzjlm_yolbyvz_tayzq).visibility)
        Screens.save(screen.window.decorView, "transfer-9-countdown")
        // Waits up to 30000 ms for the next started activity; the !! fails the test if none was
        // started.
        val next = Screens.nextStarted(screen, 30000)!!
        assertEquals(TransmitResultActivity::class.java.name, next.component!!.className)
        // Destroying the screen ends it so it does not outlive the test.
        controller.destroy()
    }

    @Test
    fun theCountdownIsTheSizeAtThreeMegabytesASecondAndNeverUnderThree() {
        // 5 MiB at 3 MiB a second is about 1.7 s, raised to the minimum of 3; 100 MiB gives 33.3,
        // kept as 33.
        assertEquals(3, TransmitTimeHelper.estimateTransferSeconds(5L shl 20))
        assertEquals(33, TransmitTimeHelper.estimateTransferSeconds(100L shl 20))
        // 3725 s is 1 h (3600) plus 2 min (120) plus 5 s.
        assertEquals(ClockTime(1, 2, 5), TransmitTimeHelper.toClockTime(3725))
    }

    /** Only types with a success are listed; the message counts every type's unsent items, apps too. */
    @Test
    fun theResultNamesWhatWasNotSent() {
        // As the assertions read, the second number counts successes and the third the total: (1,
        // 2, 2) is "2/2" and (6, 1, 2) is "1/2".
        val items = arrayListOf(TransmitItem(1, 2, 2), TransmitItem(4, 0, 2), TransmitItem(6, 1, 2))
        val intent = Intent(RuntimeEnvironment.getApplication(), TransmitResultActivity::class.java)
            .putExtra("transmitInfo", items as Serializable)
        val result = Robolectric.buildActivity(TransmitResultActivity::class.java, intent).setup().get()
        Screens.idle(100)
        assertEquals("部分发送成功", result.findViewById<TextView>(R.id.mwhr_zpztm).text.toString())
        // Type 4 sent 0 of 2, so it has no row yet adds 2 to the message; type 6 adds its 1 unsent
        // item.
        assertEquals("其中有2个应用、1个联系人、发送失败", result.findViewById<TextView>(R.id.xczfsn_yogy_qzgtpu).text.toString())
        assertEquals(listOf("图片 2/2", "联系人 1/2"), rows(result.findViewById(R.id.tfxm_cmnpv)))
    }
}
