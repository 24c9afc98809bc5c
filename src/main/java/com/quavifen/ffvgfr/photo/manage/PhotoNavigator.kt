/*
 * Provides a screen for creating or editing one photo notebook entry, made of a title, content
 * text and a single picked image. The entry and a result listener are handed over through
 * companion fields by start(), read in initData and written back by saveNotebook or removed by the
 * delete dialog. The image path is held in a field that the picker result, the remove button and
 * initData all change, each followed by updateImageView. Saving mutates the passed entry in place,
 * stores it through NotebookStore and reports "add" to the listener before finishing.
 */
package com.quavifen.ffvgfr.photo.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.yt.transmit.ami.R
import app.util.common.StatusBarHelper.fitTitleBar
import app.permission.ui.showThen
import EcpmFormatter.ui.common.requestPermission
import EcpmFormatter.ui.common.requiredPermission
import EcpmFormatter.data.common.notebook.NotebookResultListener
import EcpmFormatter.data.common.notebook.NotebookEntry
import EcpmFormatter.data.common.notebook.NotebookStore
import EcpmFormatter.data.common.notebook.DeleteConfirmDialog
import app.util.common.ClickBinder
import app.toast.ui.ToastUtil
import lib.common.util.SpStore
import app.util.common.StatusBarHelper

class PhotoNavigator : BaseActivity() {
    /**
     * Id given to the entry on save: for an edit the entry's own id, for a new entry one past the
     * last id stored in prefs.
     */
    private var photoStudioId = 0
    private var pageIds: IntArray? = null
    private var titleText: String? = ""
    private var contentText: String? = ""
    /**
     * Empty string means no image is chosen; the preview, the save check and the remove button all
     * key off this.
     */
    private var imagePath: String = ""

    private var deleteDialog: DeleteConfirmDialog? = null
    companion object {
        private var notebook: NotebookEntry? = null
        private var resultCallback: NotebookResultListener? = null

        /**
         * Both fields must be set before the activity is launched, because initData and the
         * delete action read them rather than intent extras.
         */
        fun start(activity: Activity, notebookBean: NotebookEntry, callback: NotebookResultListener?) {
            notebook = notebookBean
            resultCallback = callback
            val intent = Intent(activity, PhotoNavigator::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Captured when the instance is constructed, which is after start() has set the companion
     * field, so onDestroy can tell whether a later start() replaced the entry by comparing
     * references.
     */
    private val startedWith = notebook

    override fun onDestroy() {
        super.onDestroy()
        // The entry and callback are dropped once the screen is closed for good, unless a newer
        // start() has set its own.
        if (isFinishing && notebook === startedWith) {
            notebook = null
            resultCallback = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9000 is the picker request code, 9001 the picker's result code
        if (requestCode == 9000 && resultCode == 9001 && data != null) {
            imagePath = data.getStringExtra("imageUri").toString()
            updateImageView()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val titleBar = findViewById<FrameLayout>(R.id.osmvlf_lfjl)
        fitTitleBar(titleBar)
        val root = findViewById<RelativeLayout>(R.id.hksmi_wdgioms_vlfndu)
        StatusBarHelper.fitTitleBar(root)

        showThen(this) {}

        val backButton = findViewById<ImageView>(R.id.skwj_rihf)
        ClickBinder.bind(backButton) { finish() }

        val deleteButton = findViewById<ImageView>(R.id.bbhnecu_xeba)
        // The dialog is built once and reused, but its listener is set again on each click;
        // deleting removes the shared entry and reports "add" to the listener, the same result a
        // save reports.
        ClickBinder.bind(deleteButton) {
            if (deleteDialog == null) {
                deleteDialog =
                    DeleteConfirmDialog(this, "是否删除照相")
            }
            deleteDialog!!.setOnDeleteListener(object : DeleteConfirmDialog.OnDeleteListener {
                override fun delete() {
                    NotebookStore.delete(notebook!!)
                    resultCallback?.onResult("add")
                    finish()
                }

            })
            deleteDialog!!.show()
        }

        val pickImageButton = findViewById<ImageView>(R.id.vmxf_asfv)
        ClickBinder.bind(pickImageButton) {
            // The picker opens only from the permission callback, so nothing is launched if the
            // permission is not granted.
            requestPermission(this, requiredPermission(), 5) {
                val intent = Intent(this, PhotoPickerActivity::class.java)
                startActivityForResult(intent, 9000)
            }
        }

        val titleEdit = findViewById<NotebookEditText>(R.id.bpgdvzd_mwtxjjl)
        // Both watchers run the same check, so the save button is enabled only while both fields
        // hold at least one character; the image is not part of this check.
        titleEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.izmzuk_bdacnm_mvkdncf).isEnabled = isFormValid()
            }

        })
        val contentEdit = findViewById<NotebookEditText>(R.id.uzhbmym_llys)
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.izmzuk_bdacnm_mvkdncf).isEnabled = isFormValid()
            }

        })
        val saveButton = findViewById<TextView>(R.id.izmzuk_bdacnm_mvkdncf)
        ClickBinder.bind(saveButton) {
            // Checks run title, then content, then image, and only the first failure is shown, so
            // a click with everything empty reports the missing title alone.
            if (TextUtils.isEmpty(findViewById<NotebookEditText>(R.id.bpgdvzd_mwtxjjl).text.toString())) {
                ToastUtil.showToast("请编辑照相标题")
                return@bind
            }
            if (TextUtils.isEmpty(findViewById<NotebookEditText>(R.id.uzhbmym_llys).text.toString())) {
                ToastUtil.showToast("请编辑照相内容")
                return@bind
            }
            if (imagePath.isEmpty()) {
                ToastUtil.showToast("请选择图片")
                return@bind
            }

            // The save runs only inside the block passed to showThen, not directly from the click.
            showThen(this) {
                saveNotebook()
            }
        }
        val removeImageButton = findViewById<ImageView>(R.id.zbnr_rcgleak)
        ClickBinder.bind(removeImageButton) {
            // Clears only the local path and the view; the stored entry keeps its old image until
            // a save writes the empty path, which the save check blocks anyway.
            imagePath = ""
            updateImageView()
        }
    }

    override fun initData() {
        // an id of 0 marks a new entry
        val isAdd = notebook?.getId() == 0
        if (isAdd) {
            findViewById<ImageView>(R.id.bbhnecu_xeba).visibility = View.GONE
            // An empty store restarts numbering at 1 whatever prefs hold; otherwise, for example,
            // a stored 4 gives the new entry id 5, which saveNotebook later writes back to prefs.
            photoStudioId = if (NotebookStore.getList().size == 0) {
                1
            } else {
                SpStore.getInt("photo_studio_id", 0) + 1
            }
            // A new entry keeps the page ids it came with, and its fields stay blank so the save
            // button starts disabled.
            pageIds = notebook?.getPageIds()
        } else {
            photoStudioId = notebook?.getId() ?: 0
            pageIds = notebook?.getPageIds()
            titleText = notebook?.getTitle()
            contentText = notebook?.getContent()

            findViewById<ImageView>(R.id.bbhnecu_xeba).visibility = View.VISIBLE
            imagePath = notebook?.getImagePath().toString()

            findViewById<NotebookEditText>(R.id.bpgdvzd_mwtxjjl).setText(titleText)
            findViewById<NotebookEditText>(R.id.uzhbmym_llys).setText(contentText)
            // Focus is cleared after filling the fields; the setText calls have already fired the
            // watchers, so the save button reflects the loaded text.
            findViewById<NotebookEditText>(R.id.bpgdvzd_mwtxjjl).clearFocus()
            findViewById<NotebookEditText>(R.id.uzhbmym_llys).clearFocus()
        }
        updateImageView()
    }

    /**
     * Shows either the preview with its remove button or the pick button, never both; clearing the
     * drawable keeps a removed image from lingering in the hidden preview.
     */
    private fun updateImageView() {
        if (imagePath.isEmpty()) {
            findViewById<ImageView>(R.id.ixzksk_icbora_sxqblb).visibility = View.GONE
            findViewById<ImageView>(R.id.zbnr_rcgleak).visibility = View.GONE
            findViewById<ImageView>(R.id.vmxf_asfv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ixzksk_icbora_sxqblb).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.ixzksk_icbora_sxqblb).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.zbnr_rcgleak).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.vmxf_asfv).visibility = View.GONE
            Glide.with(this)
                .load(imagePath)
                .into(findViewById<ImageView>(R.id.ixzksk_icbora_sxqblb))
        }
    }

    private fun isFormValid(): Boolean {
        // Counts raw characters, so a field holding only spaces passes here and also passes the
        // TextUtils.isEmpty check on save.
        return findViewById<NotebookEditText>(R.id.bpgdvzd_mwtxjjl).length() > 0 && findViewById<NotebookEditText>(R.id.uzhbmym_llys).length() > 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_edit
    }

    private fun saveNotebook() {
        // A new entry's id is written to prefs before the update, so the next new entry is
        // numbered from this one (an edit keeps the count, or a later entry would replace one).
        if (notebook?.getId() == 0) SpStore.putInt("photo_studio_id", photoStudioId)
        // These setters change the entry object the caller handed to start(), so the caller's
        // reference sees the new values even before the listener fires.
        notebook?.setId(photoStudioId)
        notebook?.setPageIds(pageIds)
        notebook?.setTitle(findViewById<NotebookEditText>(R.id.bpgdvzd_mwtxjjl).text.toString())
        notebook?.setContent(findViewById<NotebookEditText>(R.id.uzhbmym_llys).text.toString())
        notebook?.setImagePath(imagePath)
        // Only a non-null entry is written to the store, yet the listener still gets "add" and the
        // screen still closes after this check.
        if (notebook != null) {
            NotebookStore.update(notebook!!)
        }

        resultCallback?.onResult("add")
        finish()
    }


}
