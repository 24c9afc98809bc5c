/*
 * Drives the photo notebook tab in MainActivity step by step, the way a user does. Before each
 * test it grants permissions, adds two 60×60 solid PNGs to MediaStore and opens the photo tab.
 * open() taps a view and builds the PhotoNavigator from the intent main recorded. pick() runs
 * PhotoPickerActivity and hands its result back to that page, and add() chains open, fill, pick
 * and save. Assertions read the visible list rows and the ids in NotebookStore, which keeps
 * entries across a new MainActivity.
 */
package com.quavifen.ffvgfr.ppddff

import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.ui.startPermissions
import com.quavifen.ffvgfr.MainActivity
import com.quavifen.ffvgfr.photo.manage.PhotoNavigator
import com.quavifen.ffvgfr.photo.manage.PhotoPickerActivity
import com.yt.transmit.ami.R
import com.yt.transmit.ami.Screens
import EcpmFormatter.data.common.notebook.NotebookStore
import EcpmFormatter.data.common.notebook.NotebookEntry
import EcpmFormatter.ui.common.requiredPermission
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** The photo notebook tab as a user runs it in MainActivity, with two photos on the phone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoNotebookTest {
    private val app = RuntimeEnvironment.getApplication()
    private val photos = ArrayList<Uri>()
    private lateinit var main: MainActivity
    private lateinit var tab: View

    @Before
    fun twoPhotosOnThePhone() {
        // With both permission sets granted, the tab and picker open without a permission prompt.
        shadowOf(app).grantPermissions(*startPermissions(), *requiredPermission())
        for (color in listOf(Color.RED, Color.BLUE)) {
            val photo = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "p$color.png") })!!
            val png = ByteArrayOutputStream()
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, png)
            // Each read of the photo's Uri gets a fresh stream over the same PNG bytes.
            shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { png.toByteArray().inputStream() }
            photos.add(photo)
        }
        startApp()
    }

    private fun startApp() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.syhi_fiva_fzocetm).performClick()
        Screens.idle(300)
        // requireView fails if the PhotoFragment has no view yet.
        tab = main.supportFragmentManager.fragments.first { it is PhotoFragment }.requireView()
        // Empties the queue of activities recorded at launch, so nextStartedActivity later returns
        // the one a tap starts.
        while (shadowOf(main).nextStartedActivity != null) continue
    }

    private fun view(id: Int) = tab.findViewById<View>(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun list() = tab.findViewById<RecyclerView>(R.id.glyhze_cpxy)
    private fun item(i: Int) = list().getChildAt(i)
    private fun titles(): List<String?> = (0 until list().childCount).map { item(it).findViewById<TextView>(R.id.item_photo_title)?.text?.toString() }
    private fun ids() = NotebookStore.getList().map { it.getId() }

    /** A tap as a user makes it: only on an enabled view. */
    private fun tap(v: View) {
        // performClick on its own does not check the enabled state, hence the check here.
        assertTrue(v.isEnabled)
        v.performClick()
        Screens.idle(200)
    }

    private fun open(v: View): PhotoNavigator {
        tap(v)
        return Robolectric.buildActivity(PhotoNavigator::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun pick(page: PhotoNavigator, index: Int) {
        tap(page.findViewById(R.id.vmxf_asfv))
        // The tap starts the picker for a result; receiveResult below hands the picker's result
        // code and intent back to the page.
        val request = shadowOf(page).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, request.intent).setup().get()
        Screens.idle(300)
        if (index == 1) Screens.save(picker.window.decorView, "photo-4-picker")
        tap(picker.findViewById<RecyclerView>(R.id.photo_picker_list).getChildAt(index))
        // Choosing a photo finishes the picker, and only then is its result read.
        assertTrue(picker.isFinishing)
        shadowOf(page).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Screens.idle(300)
    }

    private fun fill(page: PhotoNavigator, title: String, content: String = "$title 的内容") {
        page.findViewById<EditText>(R.id.bpgdvzd_mwtxjjl).setText(title)
        page.findViewById<EditText>(R.id.uzhbmym_llys).setText(content)
    }

    /** Adds an entry; saving waits for the interstitial helper, whose block must run with no SDK config. */
    private fun add(title: String, photo: Int): PhotoNavigator {
        val page = open(view(R.id.keyfk_xxne))
        fill(page, title)
        pick(page, photo)
        tap(page.findViewById(R.id.izmzuk_bdacnm_mvkdncf))
        // A successful save finishes the page.
        assertTrue(page.isFinishing)
        return page
    }

    private fun confirm() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Checking the message makes sure this is the delete dialog and not another one.
        assertEquals("是否删除照相", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle(200)
    }

    private fun assertEmptyView() {
        // The empty state is a single row with no title view, so titles() gives listOf(null).
        assertEquals(listOf(null), titles())
        assertTrue(((item(0) as ViewGroup).getChildAt(0) as TextView).text.startsWith("还没有照相记录"))
        assertEquals(View.GONE, view(R.id.obuvvp_nnfnn_swcitw).visibility)
    }

    @Test
    fun addTwoEntriesTheSecondTakesTheNextId() {
        Screens.save(add("海边", 0).window.decorView, "photo-2-entry")
        add("山顶", 1)
        assertEquals(listOf(1, 2), ids())
        assertEquals(listOf("海边", "山顶"), titles())
        // Compared as sets, since the stored paths may come back in any order.
        assertEquals(photos.map { it.toString() }.toSet(), NotebookStore.getList().map { it.getImagePath() }.toSet())
        Screens.save(main.window.decorView, "photo-1-list")
    }

    /** Editing keeps the entry's id; a later new entry still takes the next id and replaces nothing. */
    @Test
    fun editedTitleShowsInTheList() {
        add("海边", 0)
        add("山顶", 1)
        // Tapping a row opens that existing entry, not a new one.
        val page = open(item(0))
        assertEquals("海边", page.findViewById<EditText>(R.id.bpgdvzd_mwtxjjl).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ixzksk_icbora_sxqblb).visibility)
        page.findViewById<EditText>(R.id.bpgdvzd_mwtxjjl).setText("落日")
        tap(page.findViewById(R.id.izmzuk_bdacnm_mvkdncf))
        assertEquals(listOf("落日", "山顶"), titles())
        add("湖面", 0)
        // The edited entry keeps id 1, and the new one takes 3.
        assertEquals(listOf(1, 2, 3), ids())
    }

    /** After a delete the next id still follows the last one given; with no entries left it starts at 1. */
    @Test
    fun deleteFromItsPageAfterTheConfirm() {
        add("海边", 0)
        add("山顶", 1)
        val page = open(item(1))
        tap(page.findViewById(R.id.bbhnecu_xeba))
        confirm()
        assertTrue(page.isFinishing)
        assertEquals(listOf("海边"), titles())
        add("湖面", 1)
        // Id 2 was deleted, yet the next entry gets 3, not 2.
        assertEquals(listOf(1, 3), ids())
    }

    @Test
    fun deleteThroughEditModeAndSelectAll() {
        add("海边", 0)
        add("山顶", 1)
        tap(view(R.id.obuvvp_nnfnn_swcitw))
        // The edit toggle now reads "取消", and the delete button stays disabled until something is
        // selected.
        assertEquals("取消", text(R.id.obuvvp_nnfnn_swcitw))
        assertFalse(view(R.id.akga_dkvwmb).isEnabled)
        val check = item(1).findViewById<View>(R.id.bbvvdi_vvswj_owvpn)
        assertEquals(View.VISIBLE, check.visibility)
        tap(check)
        // The count tracks the selection: one tick gives "已选1个", select all gives "已选2个".
        assertEquals("已选1个", text(R.id.sexpjx_ikyy_uthifn))
        tap(view(R.id.qihy_svisdl_hnlwrag))
        assertEquals("已选2个", text(R.id.sexpjx_ikyy_uthifn))
        assertEquals(2131492963, shadowOf((view(R.id.qihy_svisdl_hnlwrag) as ImageView).drawable).createdFromResId)
        Screens.save(main.window.decorView, "photo-3-edit-mode")
        tap(view(R.id.akga_dkvwmb))
        confirm()
        assertEquals(emptyList<Int>(), ids())
        // Deleting every entry hides this view and brings back the empty state.
        assertEquals(View.GONE, view(R.id.nbydbjx_hifvz_wvyiej).visibility)
        assertEmptyView()
        add("湖面", 0)
        // With no entries left, ids start again at 1.
        assertEquals(listOf(1), ids())
    }

    @Test
    fun emptyListShowsItsEmptyViewAndHidesEdit() {
        assertEmptyView()
        Screens.save(main.window.decorView, "photo-0-empty")
    }

    @Test
    fun savingNeedsATitleAndAPicture() {
        val page = open(view(R.id.keyfk_xxne))
        tap(page.findViewById(R.id.izmzuk_bdacnm_mvkdncf))
        // The title is checked before the picture; with neither given, only the title toast shows.
        assertEquals("请编辑照相标题", ShadowToast.getTextOfLatestToast())
        fill(page, "海边")
        tap(page.findViewById(R.id.izmzuk_bdacnm_mvkdncf))
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        // Both failed saves keep the page open and store nothing.
        assertEquals(emptyList<Int>(), ids())
    }

    @Test
    fun aNewStartListsWhatWasSaved() {
        add("海边", 0)
        // A new MainActivity lists the saved entry, so the store keeps it across activities.
        startApp()
        assertEquals(listOf("海边"), titles())
    }

    /** update inserts or replaces by id, delete goes by id, and the list flags are not stored. */
    @Test
    fun storeKeepsOneEntryPerId() {
        NotebookStore.update(NotebookEntry(1, title = "a"))
        NotebookStore.update(NotebookEntry(2, title = "b").apply { isSelected = true; isEditing = true })
        NotebookStore.update(NotebookEntry(1, title = "c"))
        // Updating id 1 again replaces it in place, so "c" stays before "b".
        assertEquals(listOf("c", "b"), NotebookStore.getList().map { it.getTitle() })
        assertFalse(NotebookStore.getList()[1].isSelected || NotebookStore.getList()[1].isEditing)
        NotebookStore.delete(NotebookEntry(1))
        assertEquals(listOf(2), ids())
    }
}
