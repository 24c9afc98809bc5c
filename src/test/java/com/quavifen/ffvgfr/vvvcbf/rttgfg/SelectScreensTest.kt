/*
 * Each test fills the phone, empties TransferManager's six selection lists, and only then sets up
 * MainActivity, so the home counts start from nothing. job opens a picker through a home entry and
 * turns the recorded intent into a real activity with show. It runs one tap sequence, confirms and
 * checks the home count, then reopens the picker to check the marks. Screens.idle after every
 * click lets posted work run before the next assertion.
 */
package com.quavifen.ffvgfr.vvvcbf.rttgfg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.common.model.MediaItem
import app.share.transfer.data.model.MediaSummary
import app.util.text.transfer.manager.TransferManager
import com.app.tool.ui.activity.QrCodeActivity
import com.app.tool.ui.activity.WifiQrScanActivity
import com.quavifen.ffvgfr.MainActivity
import com.quavifen.ffvgfr.vvvcbf.pppwed.MediaPickerActivity
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * From the home tab, each select screen as a user runs it on a phone of [Phone]'s making: the
 * items are listed, taps and select-all update the count and the label, a confirm with nothing
 * chosen is disabled, confirming brings the count home, and reopening shows the choice marked;
 * then send and receive from the home tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class SelectScreensTest {
    /**
     * Only built here; setup waits for start(), after Phone.fill has filled the providers.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java)
    /**
     * Looked up on each use, since the fragments exist only after setup.
     */
    private val home get() = main.get().supportFragmentManager.fragments.first { it is HomeFragment }

    @Before
    fun start() {
        Phone.fill(RuntimeEnvironment.getApplication())
        with(TransferManager) { listOf(photoList(), videoList(), fileList(), appList(), audioList(), contactList()).forEach { it.clear() } }
        main.setup()
        Screens.idle(300)
    }

    @After
    fun stop() {
        main.destroy()
    }

    private fun open(entry: Int, list: Int): Pair<Activity, RecyclerView> {
        home.requireView().findViewById<View>(entry).performClick()
        return show(shadowOf(main.get()).nextStartedActivity, list)
    }

    private fun show(intent: Intent, list: Int): Pair<Activity, RecyclerView> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        val rv = screen.findViewById<RecyclerView>(list)
        var waited = 0
        // Rows may arrive after setup, so this polls at most 150 rounds of 100 ms; an empty list
        // uses them all and still returns.
        while ((rv.adapter?.itemCount ?: 0) == 0 && waited++ < 150) Screens.idle(100)
        // Extra time for rows to bind, so findViewHolderForAdapterPosition can find them.
        Screens.idle(200)
        return screen to rv
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.shows(count: Int, label: String) {
        // The count reads as the number followed by 个, e.g. 3个.
        assertEquals("${count}个", text(R.id.daivjj_xiqxxy))
        assertEquals(label, text(R.id.hfunw_xtojx_vlekbl))
        assertEquals(count > 0, findViewById<View>(R.id.wfmcli_niarzv_vrmsl).isEnabled)
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        Screens.idle(100)
    }

    /**
     * The !! throws for a row that is not laid out, so tapped positions must be visible at the
     * configured screen size.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun RecyclerView.tap(position: Int) {
        row(position).performClick()
        Screens.idle(100)
    }

    /** The whole job on one screen; [head] is the number of header rows before the items. */
    private fun job(name: String, entry: Int, count: Int, list: Int, items: Int, head: Int = 0): RecyclerView {
        var (screen, rv) = open(entry, list)
        // Header rows are not items; contacts pass head = 1.
        assertEquals(items, rv.adapter!!.itemCount - head)
        screen.shows(0, "全选")
        // With items = 3, tapping the first item gives 1. Select-all then gives 3 and flips the
        // label, pressing again gives 0, and again gives 3. Untapping the first item then gives 2,
        // with the label back.
        rv.tap(head)
        screen.shows(1, "全选")
        screen.click(R.id.hfunw_xtojx_vlekbl)
        screen.shows(items, "取消全选")
        screen.click(R.id.hfunw_xtojx_vlekbl)
        screen.shows(0, "全选")
        screen.click(R.id.hfunw_xtojx_vlekbl)
        rv.tap(head)
        screen.shows(items - 1, "全选")
        Screens.save(screen.window.decorView, "select-$name")
        screen.click(R.id.wfmcli_niarzv_vrmsl)
        assertTrue(screen.isFinishing)
        // The home count shows the confirmed items - 1.
        assertEquals("${items - 1}个", home.requireView().findViewById<TextView>(count).text.toString())
        Screens.save(main.get().window.decorView, "select-$name-home")

        open(entry, list).let { screen = it.first; rv = it.second }
        screen.shows(items - 1, "全选")
        // Rows not laid out are skipped; every laid-out row except the first item must be marked.
        for (p in head until rv.adapter!!.itemCount) {
            rv.findViewHolderForAdapterPosition(p)?.let {
                assertEquals("row $p", p != head, it.itemView.findViewById<View>(R.id.iv_check).isSelected)
            }
        }
        return rv
    }

    @Test
    fun photos() {
        job("photos", R.id.home_photo, R.id.home_photo_count, R.id.uoxba_eycne_wmgqfl, 3)
        // p2, the newest by DATE_ADDED, was the first row and so the one dropped; the rest stay
        // newest first.
        assertEquals(listOf("p1.png", "p0.png"), TransferManager.photoList().map { it.name })
        home.requireView().findViewById<View>(R.id.home_send).performClick()
        val send = shadowOf(main.get()).nextStartedActivity
        assertEquals(QrCodeActivity::class.java.name, send.component!!.className)
        val size = TransferManager.photoList().sumOf { File(it.path).length() }
        assertEquals(MediaSummary("127.0.0.1", size, 2), send.getSerializableExtra("erCodeBean"))
        home.requireView().findViewById<View>(R.id.home_receive).performClick()
        assertEquals(WifiQrScanActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun videos() {
        job("videos", R.id.home_video, R.id.home_video_count, R.id.uoxba_eycne_wmgqfl, 2)
    }

    @Test
    fun documents() {
        job("documents", R.id.home_document, R.id.home_document_count, R.id.uoxba_eycne_wmgqfl, 3)
    }

    @Test
    fun apps() {
        job("apps", R.id.home_app, R.id.home_app_count, R.id.ddzf_gpadqzj, 3)
    }

    @Test
    fun music() {
        job("music", R.id.home_music, R.id.home_music_count, R.id.uoxba_eycne_wmgqfl, 2)
    }

    /** The picker's default mode lists photos and videos together and brings both home. */
    @Test
    fun pickerWithoutATypeBringsPhotosAndVideosHome() {
        val intent = Intent(main.get(), MediaPickerActivity::class.java).putExtra("selectList", ArrayList<MediaItem>())
        val (screen, _) = show(intent, R.id.uoxba_eycne_wmgqfl)
        screen.click(R.id.hfunw_xtojx_vlekbl)
        // 5 = three photos plus two videos.
        screen.shows(5, "取消全选")
        Screens.save(screen.window.decorView, "select-media-mixed")
        screen.click(R.id.wfmcli_niarzv_vrmsl)
        // Confirming splits the choice back into 3 photos and 2 videos.
        assertEquals(listOf(3, 2), listOf(TransferManager.photoList().size, TransferManager.videoList().size))
    }

    /** Songs that cannot be read (the query fails) leave an empty list, not a crash. */
    @Test
    fun musicThatCannotBeReadShowsAnEmptyList() {
        // A fresh provider has no tables, so the song query throws.
        Robolectric.setupContentProvider(TableProvider::class.java, "media")
        val (screen, _) = open(R.id.home_music, R.id.uoxba_eycne_wmgqfl)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fpjbrs_zbrmv_lpqgazd).visibility)
        screen.shows(0, "全选")
        Screens.save(screen.window.decorView, "select-music-unreadable")
    }

    @Test
    fun contacts() {
        // Phone.contacts has 12 names, all expected as items under one header row.
        job("contacts", R.id.home_contact, R.id.home_contact_count, R.id.jqbdc_mfxi_hnznu, Phone.contacts.size, 1)
    }
}
