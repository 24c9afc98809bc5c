package com.app.tool.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.common.model.MediaItem
import app.share.transfer.data.model.ContactEntry
import app.share.transfer.data.model.MediaSummary
import app.ui.dialog.ChoiceDialog
import app.ui.dialog.ConfirmDialog
import app.util.text.transfer.manager.TransferManager
import com.common.utils.JsonUtils
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.obridex.app.ui.activity.TransmitProgressActivity
import com.quavifen.ffvgfr.MainActivity
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import common.data.media.store.music.MusicItem
import common.kit.module.transmit.SenderHost
import core.data.shared.model.document.Document
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.RandomAccessFile
import kotlin.random.Random

/** Sending and receiving, both phones in this process: QR, scan, accept, transfer over 127.0.0.1, result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransferTest {

    /** The receiving phone's contacts provider: keeps the rows it is given. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Keeps every ContentValues and returns an id equal to the row count, so the first insert
         * gets id 1.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(values!!)
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        /**
         * Queries return no cursor; the tests read the rows list directly.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        /**
         * In the companion, so the test can read what the receiver's inserts stored; setUp clears
         * it because it outlives each test instance.
         */
        companion object { val rows = mutableListOf<ContentValues>() }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every file made by file(), used to sum sizes and to compare contents at the receiver.
     */
    private val sent = mutableListOf<File>()

    @Before
    fun setUp() {
        LocalServer.start()
        Contacts.rows.clear()
        // Registered under ContactsContract.AUTHORITY, so inserts to that authority land in
        // Contacts.rows.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        SenderHost.closeHost() // no sender listens yet
    }

    /**
     * Controllers rather than activities are kept, so that closeAll can destroy each one.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    @After
    fun closeAll() {
        opened.forEach { it.destroy() }
        SenderHost.closeHost()
    }

    private fun file(name: String, size: Int) =
        File(app.filesDir, "phone/$name").apply { parentFile!!.mkdirs(); writeBytes(Random.nextBytes(size)); sent.add(this) }

    /** The selection the home screen keeps: 2 photos, 1 video, 1 document, 1 song, 2 contacts. */
    private fun select(videoSize: Long = 300_000) {
        val p1 = file("p1.jpg", 20_000); val p2 = file("p2.png", 30_000); val v = file("v.mp4", 300_000)
        // With the default 300_000, setLength changes nothing; with a larger size, the file is
        // extended without writing the extra bytes.
        RandomAccessFile(v, "rw").use { it.setLength(videoSize) } // a large one is sparse
        val d = file("d.pdf", 5_000); val s = file("s.mp3", 40_000)
        // Each list is cleared before filling, so an earlier selection cannot add to this one;
        // appList stays empty.
        TransferManager.photoList().run { clear(); add(MediaItem(p1.path, p1.name, p1.length())); add(MediaItem(p2.path, p2.name, p2.length())) }
        TransferManager.videoList().run { clear(); add(MediaItem(v.path, v.name, v.length())) }
        TransferManager.fileList().run { clear(); add(Document(d.path, d.name, d.length())) }
        TransferManager.appList().clear()
        TransferManager.audioList().run { clear(); add(MusicItem(s.path, s.name, s.length())) }
        TransferManager.contactList().run { clear(); add(ContactEntry("张三", "13800138000")); add(ContactEntry("李四", "13900139000")) }
    }

    /** Home screen, 发送: the QR screen with the summary. */
    private fun openQr(): QrCodeActivity {
        val main = open(MainActivity::class.java)
        Screens.idle(100)
        main.findViewById<View>(R.id.home_send).performClick()
        // The QR screen is built from the intent the home button started.
        return open(QrCodeActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    /** What a camera reads off the QR screen. */
    private fun decode(qr: Activity): String {
        val bitmap = (qr.findViewById<ImageView>(R.id.ivccsy_draml).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // QRCodeReader reads only QR codes; the text is the JSON the sender encoded.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    private inline fun <reified T : Dialog> awaitDialog(): T {
        // Up to 50 rounds of 100 ms, returning the latest dialog once it is a showing T; otherwise
        // the test fails with an error naming T.
        repeat(50) { (ShadowDialog.getLatestDialog() as? T)?.takeIf { it.isShowing }?.let { return it }; Screens.idle(100) }
        throw AssertionError("no " + T::class.java.simpleName)
    }

    /** The sender accepts on its panel; returns the screen the receiver opens after its success notice. */
    private fun accept(qr: QrCodeActivity, scan: WifiQrScanActivity): Pair<Intent, Intent> {
        val panel = awaitDialog<ChoiceDialog>()
        Screens.save(panel.window!!.decorView, "transfer-2-accept")
        // The same id whose click runs the ChoiceDialog's action in the dialog tests.
        panel.findViewById<View>(R.id.cwxhrr_rfbcq_orljv).performClick()
        // The sender's next screen is read straight off the QR activity, while the receiver's is
        // awaited through Screens.nextStarted on the scan screen.
        val senderScreen = shadowOf(qr).nextStartedActivity
        return senderScreen to Screens.nextStarted(scan)!!
    }

    /**
     * Home, QR, scan, accept, then both transfer screens: the sender's first (it waits for "ready"), the
     * receiver's only created (its transfer starts there, and a test may watch it at once).
     */
    private fun connect(): Pair<TransmitProgressActivity, TransmitProgressActivity> {
        val qr = openQr()
        val scan = open(WifiQrScanActivity::class.java)
        scan.onScanQRCodeSuccess(decode(qr))
        val (senderScreen, receiverScreen) = accept(qr, scan)
        // The default of true is passed here, so reading false proves the receiver's intent
        // carries isSend set to false.
        assertEquals(false, receiverScreen.getBooleanExtra("isSend", true))
        val sender = open(TransmitProgressActivity::class.java, senderScreen)
        // The receiver gets only create(), but its controller still goes into opened so that
        // closeAll destroys it.
        return sender to Robolectric.buildActivity(TransmitProgressActivity::class.java, receiverScreen).also { opened.add(it) }.create().get()
    }

    /** The result screens both sides open (the receiver's says whether contacts came): the sender's first. */
    private fun results(screen: Activity, name: String): List<TransmitResultActivity> {
        // Two started intents from the given screen, each awaited up to 20 s. Sorting on hasExtra
        // puts false, the sender's, first.
        val intents = List(2) { Screens.nextStarted(screen, 20000)!! }.sortedBy { it.hasExtra("isHaveContact") }
        assertEquals(listOf(false, true), intents.map { it.hasExtra("isHaveContact") })
        return intents.mapIndexed { i, intent ->
            open(TransmitResultActivity::class.java, intent).also { Screens.save(it.window.decorView, name + i) }
        }
    }

    private fun TransmitResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theQrCarriesTheSummary() {
        select()
        val qr = openQr()
        Screens.save(qr.window.decorView, "transfer-1-qr")
        // Total bytes of all selected files, after the video's setLength.
        val size = sent.sumOf { it.length() }
        // The counts 2, 1, 1, 0, 1, 2 follow select(): two photos, one video, one document, no
        // apps, one song and two contacts.
        assertEquals(MediaSummary("127.0.0.1", size, 2, 1, 1, 0, 1, 2),
            JsonUtils.fromJson(decode(qr), MediaSummary::class.java))
    }

    @Test
    fun everythingArrivesAndBothSidesSayAllSent() {
        select()
        val (sender, receiver) = connect()
        Screens.idle(300)
        Screens.save(sender.window.decorView, "transfer-3-sending")
        // Both result screens show the same all-sent text.
        for (r in results(sender, "transfer-4-result")) assertEquals("全部发送成功", r.text(R.id.mwhr_zpztm))
        val folder = receiver.getExternalFilesDir("received")!!
        // Each file arrives under its own name with identical bytes.
        for (f in sent) assertTrue(f.name, File(folder, f.name).readBytes().contentEquals(f.readBytes()))
        // Contacts arrive as name rows and phone rows, each in the order they were selected.
        assertEquals(listOf("张三", "李四"), Contacts.rows.filter { it[ContactsContract.Data.MIMETYPE] == StructuredName.CONTENT_ITEM_TYPE }
            .map { it[StructuredName.DISPLAY_NAME] })
        assertEquals(listOf("13800138000", "13900139000"), Contacts.rows.filter { it[ContactsContract.Data.MIMETYPE] == Phone.CONTENT_ITEM_TYPE }
            .map { it[Phone.NUMBER] })
    }

    @Test
    fun theReceiversCancelStopsTheSender() {
        // 512 shl 20 is 536,870,912 bytes, so the video is still arriving when the cancel is
        // clicked.
        select(videoSize = 512L shl 20)
        val (sender, receiver) = connect()
        val video = File(receiver.getExternalFilesDir("received"), "v.mp4")
        // Wait up to about 10 s, 1 ms at a time, until the first video bytes have arrived.
        for (i in 0..10000) if (video.length() > 0) break else Thread.sleep(1)
        shadowOf(Looper.getMainLooper()).idle() // what the receiver's screen shows when the user cancels
        // The receiver's leave button, the same id that leaves the result page in
        // ResourceLoaderTest.
        receiver.findViewById<View>(R.id.xcua_giggrkr_zvrwoo).performClick()
        // The expected unsent counts match select() without the photos, which go before the video.
        val unsent = "其中有1个视频、1个文档、1个音乐、2个联系人、发送失败"
        for (r in results(sender, "transfer-5-cancelled")) {
            assertEquals("部分发送成功", r.text(R.id.mwhr_zpztm))
            assertEquals(unsent, r.text(R.id.xczfsn_yogy_qzgtpu))
        }
        Screens.idle(500)
        // The document comes after the cut-off video, so it never reaches the receiver.
        assertFalse(File(receiver.getExternalFilesDir("received"), "d.pdf").exists())
    }

    @Test
    fun aScanWithNoSenderOffersARetryThatConnectsLater() {
        select()
        val scan = open(WifiQrScanActivity::class.java)
        scan.onScanQRCodeSuccess(JsonUtils.objectToString(MediaSummary("127.0.0.1", 1, 1)))
        // No retry dialog at 4.8 s; it is awaited only from 5.1 s on.
        Screens.idle(4800)
        assertFalse(ShadowDialog.getLatestDialog() is ConfirmDialog)
        Screens.idle(300)
        val retry = awaitDialog<ConfirmDialog>()
        Screens.save(retry.window!!.decorView, "transfer-6-retry")
        // The QR screen opens before retry is clicked, so the second attempt finds a sender and
        // reaches the accept panel.
        val qr = openQr()
        retry.findViewById<View>(R.id.aylsw_unsuctw_viscyw).performClick()
        val (_, receiverScreen) = accept(qr, scan)
        assertEquals(TransmitProgressActivity::class.java.name, receiverScreen.component!!.className)
    }

    /** An empty scan, or the text of an ordinary QR code, is ignored. */
    @Test
    fun anEmptyOrForeignScanDoesNothing() {
        val scan = open(WifiQrScanActivity::class.java)
        // Empty, null, a plain URL and the text null: none of them may open a dialog or start a
        // screen within the 6 s wait.
        scan.onScanQRCodeSuccess("")
        scan.onScanQRCodeSuccess(null)
        scan.onScanQRCodeSuccess("https://example.org/menu")
        scan.onScanQRCodeSuccess("null")
        Screens.idle(6000)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertEquals(null, shadowOf(scan).nextStartedActivity)
    }
}
