/*
 * Lets the user pick documents from a list that is read off the main thread, then posts the picks
 * on the default EventBus and closes. initView takes the preselected list from the "selectList"
 * extra, binds the back, select-all and confirm clicks, and calls startLoading. When loading
 * completes, it shows the list container and calls setupRecyclerView. The click handlers and the
 * adapter all work on selectedDocs, and updateSelectionViews brings the counter, confirm button,
 * toggle label and isAllSelected back in line after each change.
 */
package com.app.tool.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.quavifen.ffvgfr.vvvcbf.xxszxc.DocumentAdapter
import com.yt.transmit.ami.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import common.model.core.data.entity.MessageEvent
import core.data.shared.model.document.Document
import core.data.shared.model.document.DocumentLoader
import app.util.common.StatusBarHelper
import app.util.common.ClickBinder

class DocumentSelectActivity : BaseActivity() {
    /**
     * Filled by getCachedView. It stores only views that were found, so an id with no view is
     * searched again on every call.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()
    override fun getLayoutId(): Int = R.layout.activity_document_select
    var documents = mutableListOf<Document>()
    var docAdapter: DocumentAdapter? = null
    var selectedDocs = mutableListOf<Document>()
    /**
     * Reset from the selection count by updateSelectionViews, so the select-all toggle acts on the
     * state from the last sync.
     */
    var isAllSelected = false
    /**
     * The running load. It is disposed on back, on destroy and before each reload.
     */
    var loadDisposable: Disposable? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 999 reloads the list, whatever resultCode is.
        if (requestCode == 999) {
            startLoading()
        }
    }

    override fun onBackPressed() {
        loadDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        loadDisposable?.dispose()
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(getCachedView(R.id.yins_pxrdxgg_eoilk) as RelativeLayout)
        StatusBarHelper.setLightMode(this, true)
        (getCachedView(R.id.uhaav_xavyi_nkvcyx) as TextView).text = "文档"
        // The item-click handler adds and removes in place, so this list has to be mutable.
        selectedDocs =
            intent?.getSerializableExtra("selectList") as MutableList<Document>
        ClickBinder.bind(getCachedView(R.id.nafvxm_bfpfxxh_dggdlv) as ImageView, object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickBinder.bind(getCachedView(R.id.hfunw_xtojx_vlekbl) as AppCompatTextView, object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // Toggle: when everything is selected, the selection becomes an empty list;
                // otherwise it becomes every document. After either branch, the adapter and labels
                // are synced.
                if (isAllSelected) {
                    selectedDocs = ArrayList()
                    isAllSelected = false
                } else {
                    // a copy, so that deselecting items later leaves the document list untouched
                    selectedDocs = documents.toMutableList()
                    isAllSelected = true
                }
                docAdapter?.updateSelected(selectedDocs)
                updateSelectionViews()
            }
        })

        ClickBinder.bind(getCachedView(R.id.wfmcli_niarzv_vrmsl) as TextView, object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // Sends event code 3 with the current selection. finish() then closes this screen.
                EventBus.getDefault().post(
                    MessageEvent(
                        3,
                        docs = selectedDocs
                    )
                )
                finish()
            }
        })

        startLoading()
    }

    fun updateSelectionViews() {
        // Example: with 5 documents and 5 selected, the counter shows 5, the confirm button is
        // enabled and isAllSelected becomes true; with 3 selected, isAllSelected is false.
        val count = selectedDocs.size
        // With nothing selected, the button that posts MessageEvent is disabled.
        if (count <= 0) {
            (getCachedView(R.id.daivjj_xiqxxy) as TextView).text = "0个"
            (getCachedView(R.id.wfmcli_niarzv_vrmsl) as TextView).isEnabled = false
            (getCachedView(R.id.wfmcli_niarzv_vrmsl) as TextView).setBackgroundResource(2131165424)
            (getCachedView(R.id.hfunw_xtojx_vlekbl) as AppCompatTextView).text = "全选"
            isAllSelected = false
        } else {
            (getCachedView(R.id.daivjj_xiqxxy) as TextView).text = "${count}个"
            (getCachedView(R.id.wfmcli_niarzv_vrmsl) as TextView).isEnabled = true
            (getCachedView(R.id.wfmcli_niarzv_vrmsl) as TextView).setBackgroundResource(2131165860)
            // Only the sizes are compared, not the contents.
            if (count == documents.size) {
                (getCachedView(R.id.hfunw_xtojx_vlekbl) as AppCompatTextView).text = "取消全选"
                isAllSelected = true
            } else {
                (getCachedView(R.id.hfunw_xtojx_vlekbl) as AppCompatTextView).text = "全选"
                isAllSelected = false
            }
        }
    }

    fun startLoading() {
        // The source emits no items, only completion. The list is read on an io thread, and views
        // change on the main thread once it completes. A reload replaces the earlier load.
        loadDisposable?.dispose()
        loadDisposable = Flowable.create<Document>({
            // Runs on the io thread and replaces documents as a whole.
            documents = DocumentLoader.getInstance(this).documents(0)
            it.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                (getCachedView(R.id.znbpt_pbzxemr) as RelativeLayout).visibility = View.GONE
                (getCachedView(R.id.fpjbrs_zbrmv_lpqgazd) as LinearLayout).visibility = View.VISIBLE
                // The adapter is rebuilt after every load, so a reload from onActivityResult shows
                // the new list.
                setupRecyclerView()
            }.subscribe()
    }

    fun setupRecyclerView() {
        docAdapter = DocumentAdapter(this)
        (getCachedView(R.id.uoxba_eycne_wmgqfl) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (getCachedView(R.id.uoxba_eycne_wmgqfl) as RecyclerView).adapter = docAdapter
        docAdapter!!.setEmptyView(R.layout.layout_empty_document)
        docAdapter!!.setNewInstance(documents)
        // Marks the documents passed in through selectList as selected before any tap.
        docAdapter?.updateSelected(selectedDocs)
        // A tap toggles the item's membership. contains and remove rely on Document equality. The
        // adapter and labels are synced afterwards.
        docAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as Document
            if (selectedDocs.contains(item)) {
                selectedDocs.remove(item)
            } else {
                selectedDocs.add(item)
            }
            docAdapter?.updateSelected(selectedDocs)
            updateSelectionViews()
        }
        // Syncs the counter and buttons once for the initial selection.
        updateSelectionViews()
    }


    override fun initData() {

    }

    fun getCachedView(id: Int): View? {
        // Checks the cache first and falls back to findViewById, caching only non-null results.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
