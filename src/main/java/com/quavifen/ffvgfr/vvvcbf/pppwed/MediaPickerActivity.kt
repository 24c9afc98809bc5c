/*
 * Lets the user pick photos and/or videos from the device in a three-column grid and hands the
 * choice back through EventBus before closing. initData reads the requested type and the earlier
 * selection from the intent, binds the back, select-all and confirm clicks, then calls loadMedia.
 * loadMedia fills mediaList on an IO thread, marks previously chosen items by path, and on the
 * main thread swaps the visible panels and builds the grid. After every selection change,
 * updateSelectState recomputes the count label, the confirm button state, the select-all label and
 * the allSelected flag that the select-all click reads.
 */
package com.quavifen.ffvgfr.vvvcbf.pppwed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.quavifen.ffvgfr.vvvcbf.xxszxc.MediaPickerAdapter
import com.yt.transmit.ami.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import app.media.common.model.MediaItem
import app.media.common.model.loader.getLoader
import common.model.core.data.entity.MessageEvent
import app.util.common.StatusBarHelper
import app.util.common.ClickBinder

class MediaPickerActivity : BaseActivity() {

    private var fileType: Int? = null // 1：视频、图片，2：图片类型，3：视频类型
    private var selectList: MutableList<MediaItem> = arrayListOf()

    private var adapter: MediaPickerAdapter? = null

    private var mediaList: MutableList<MediaItem> = mutableListOf()
    private var videoPaths: Set<String> = emptySet() // the videos of type 1, to split a selection
    /**
     * Holds the media load; it is disposed on back press and destroy so that the completion
     * callback does not build the grid after the user leaves.
     */
    private var disposable: Disposable? = null
    /**
     * Written only by updateSelectState; the select-all click reads it to decide whether to select
     * or clear every item.
     */
    private var allSelected = false

    override fun getLayoutId(): Int {
        // layout resource
        return R.layout.activity_media_picker
    }

    override fun onBackPressed() {
        disposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun initData() {
        val rootView = findViewById<RelativeLayout>(R.id.yins_pxrdxgg_eoilk)
        StatusBarHelper.fitTitleBar(rootView)
        StatusBarHelper.setLightMode(this, true)
        // A missing extra falls back to 1, photos and videos together; any value other than 1–3
        // leaves the title unchanged and makes loadMedia load nothing.
        fileType = intent?.getIntExtra("file_type", 1)
        selectList = intent?.getSerializableExtra("selectList") as MutableList<MediaItem>
        when (fileType) {
            1 -> findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "视频、图片"
            2 -> findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "图片"
            3 -> findViewById<TextView>(R.id.uhaav_xavyi_nkvcyx).text = "视频"
        }

        ClickBinder.bind(findViewById<ImageView>(R.id.bnoyjwx_fukdhq_xhmnetf), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // Flips every item to the opposite of the current all-selected state; for example,
                // with 5 of 5 selected, allSelected is true, so all items become unselected and
                // the count drops to 0.
                for (item in mediaList) {
                    item.selected = !allSelected
                }
                adapter?.notifyDataSetChanged()
                updateSelectState()
            }
        })

        ClickBinder.bind(findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // Reads the flags from the adapter's data, so only items shown in the grid count;
                // the button is enabled only while at least one is selected.
                val cSelectList = adapter?.data?.filter { it.selected }
                val selectedList = cSelectList as MutableList<MediaItem>
                // fileType 1 posts the selected photos and videos as two events.
                when (fileType) {
                    1 -> {
                        // Items whose path was loaded as a video go to videos and the rest to
                        // photos; for example, 2 videos and 3 photos selected post a photo event
                        // with 3 items and a video event with 2, and both events are posted even
                        // when one list is empty.
                        val (videos, photos) = selectedList.partition { it.path in videoPaths }
                        EventBus.getDefault().post(MessageEvent(1, photos.toMutableList()))
                        EventBus.getDefault().post(MessageEvent(2, null, videos.toMutableList()))
                    }
                    2 -> {
                        EventBus.getDefault().post(MessageEvent(1, selectedList))
                    }
                    3 -> {
                        EventBus.getDefault().post(MessageEvent(2, null, selectedList))
                    }
                }
                finish()
            }
        })
        loadMedia()
    }

    override fun initView(savedInstanceState: Bundle?) {}

    /**
     * Runs only after loading completes, so adapter stays null until then.
     */
    private fun setupRecyclerView() {
        adapter = MediaPickerAdapter(this@MediaPickerActivity)
        val layoutManager = GridLayoutManager(this@MediaPickerActivity, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.uoxba_eycne_wmgqfl).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.uoxba_eycne_wmgqfl).adapter = adapter
        // empty view layout resource
        adapter!!.setEmptyView(R.layout.layout_empty)
        adapter!!.setNewInstance(mediaList)
        // Toggles one item and redraws only that cell, then refreshes the counters.
        adapter!!.setOnItemClickListener {adapter, view, position ->
            val mediaItem = adapter.data[position] as MediaItem
            mediaItem.selected = !mediaItem.selected
            adapter.notifyItemChanged(position)
            updateSelectState()
        }
        updateSelectState()
    }


    /**
     * Matches by path rather than by object, so freshly loaded items pick up the earlier choice.
     * For example, selectList paths {a, c} against items a, b, c mark a and c. It only sets flags
     * and never clears them, and it returns the list it was given.
     */
    private fun markSelected(mList: MutableList<MediaItem>, selectList: List<MediaItem>): MutableList<MediaItem> {
        val hashMap = HashMap<String, MediaItem>()
        for (item in selectList) {
            hashMap[item.path] = item
        }
        for (item in mList) {
            if (hashMap[item.path] != null) {
                item.selected = true
            }
        }
        return mList
    }

    private fun updateSelectState() {
        // A null adapter or zero selected items takes the else branch: the label shows zero and
        // the confirm button is disabled.
        val cSelectList = adapter?.data?.filter{it.selected}
        val selectCount = cSelectList?.size
        if(selectCount != null && selectCount > 0) {
            findViewById<TextView>(R.id.daivjj_xiqxxy).text = "${selectCount}个"
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled = true
            // enabled button background
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(R.drawable.btn_main_selected)
            // Everything counts as selected only when the count equals the full list size; for
            // example, 3 of 3 switches the label to the clear-all text and sets allSelected.
            if(selectCount.equals(mediaList.size)) {
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text = "取消全选"
                allSelected = true
            } else {
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text = "全选"
                allSelected = false
            }
        } else {
            findViewById<TextView>(R.id.daivjj_xiqxxy).text = "0个"
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled = false
            // disabled button background
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(R.drawable.btn_main_enable)
            findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text = "全选"
            allSelected = false
        }
    }


    private fun loadMedia() {
        // The source emits no items, only completion, so the backpressure strategy is never
        // exercised; the loaders run on the IO scheduler.
        disposable = Flowable.create<Any>({ emitter ->
            when (fileType) {
                // Videos are added before photos, so in the grid videos come first.
                1 -> {
                    val videos = getLoader().videos()
                    val photos = getLoader().photos()
                    // Saved here so that the confirm click can split a mixed selection back into
                    // videos and photos.
                    videoPaths = videos.map { it.path }.toSet()
                    mediaList.addAll(videos)
                    mediaList.addAll(photos)
                    mediaList = markSelected(mediaList, selectList)
                }
                2 -> {
                    val photos = getLoader().photos()
                    mediaList.addAll(photos)
                    mediaList = markSelected(mediaList, selectList)
                }
                3 -> {
                    val videos = getLoader().videos()
                    mediaList.addAll(videos)
                    mediaList = markSelected(mediaList, selectList)
                }
            }

            // Completion triggers doOnComplete on the main thread, which shows the grid.
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // 更新UI
                findViewById<RelativeLayout>(R.id.znbpt_pbzxemr).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fpjbrs_zbrmv_lpqgazd).visibility = View.VISIBLE
                // The adapter is created only here, after mediaList has been fully filled and
                // marked.
                setupRecyclerView()
            }
            .subscribe()
    }
}
