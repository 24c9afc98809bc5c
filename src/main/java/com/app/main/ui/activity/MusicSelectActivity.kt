/*
 * Lets the user pick music items from a list loaded off the main thread, pre-marking the items
 * passed in the intent, and posts the chosen items over EventBus before finishing. initView reads
 * the incoming selection, binds the back, toggle-all and confirm clicks, then starts loading.
 * startLoading queries on an io thread and marks prior selections by path, and on the main thread
 * showList swaps the loading layout for the content and builds the recycler. refreshSelection
 * recomputes the count label, the confirm button state, the toggle-all text and allSelected after
 * every change. The load subscription is disposed on back and on destroy.
 */
package com.app.main.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.app.main.ui.adapter.MusicAdapter
import com.yt.transmit.ami.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import common.data.media.store.music.MusicItem
import common.data.media.store.music.MusicLoader
import common.model.core.data.entity.MessageEvent
import app.util.common.ClickBinder
import app.util.common.StatusBarHelper

class MusicSelectActivity : BaseActivity() {

    private var musicAdapter: MusicAdapter? = null
    private var loadDisposable: Disposable? = null
    /**
     * Reassigned inside the load callback on an io thread; it is read on the main thread only
     * after completion or error is delivered.
     */
    private var musicList: MutableList<MusicItem> = ArrayList()
    override fun getLayoutId(): Int = R.layout.activity_music_select
    var selectList: MutableList<MusicItem> = ArrayList()
    /**
     * Written only by refreshSelection; toggle-all reads it to decide which way to flip every
     * item.
     */
    private var allSelected = false
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(findViewById<RelativeLayout>(R.id.yins_pxrdxgg_eoilk))
        StatusBarHelper.setLightMode(this, true)

        // Items from the caller; markSelected matches them against loaded items by path, not by
        // identity.
        selectList = intent?.getSerializableExtra("selectList") as MutableList<MusicItem>

        ClickBinder.bind(findViewById<ImageView>(R.id.bnoyjwx_fukdhq_xhmnetf), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // Sets every item to the opposite of allSelected: with 3 of 5 selected,
                // allSelected is false, so all 5 become selected, and refreshSelection then sets
                // the flag to true.
                for (music in musicList) {
                    music.selected = !allSelected;
                }
                musicAdapter?.notifyDataSetChanged()
                refreshSelection()
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // The selected items from the adapter are posted with event code 5.
                val selectList = musicAdapter?.data?.filter { it.selected }
                var list = selectList as MutableList<MusicItem>
                EventBus.getDefault().post(MessageEvent(5, musicList = list));
                this@MusicSelectActivity.finish()
            }
        })
        startLoading()
    }

    override fun onBackPressed() {
        // Stops a pending load so its completion cannot build the list after the user leaves.
        loadDisposable?.dispose()
        super.onBackPressed()
    }

    private fun setupRecycler() {
        musicAdapter = MusicAdapter(this)
        // A one-column vertical grid lays items out as a plain vertical list.
        val manager = GridLayoutManager(this, 1)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.uoxba_eycne_wmgqfl).layoutManager = manager
        findViewById<RecyclerView>(R.id.uoxba_eycne_wmgqfl).adapter = musicAdapter
        musicAdapter!!.setEmptyView(R.layout.layout_empty)
        musicAdapter!!.setNewInstance(musicList);

        // A tap toggles one item and redraws only that row.
        musicAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MusicItem

            item.selected = !item.selected

            adapter.notifyItemChanged(position)

            refreshSelection()
        }
        // Reflects the items already marked by markSelected.
        refreshSelection()
    }

    private  fun refreshSelection(){
        // This is null before the adapter exists, and the else branch treats null like zero.
        val selectedSize = musicAdapter?.data?.filter { it.selected }?.size
        if (selectedSize != null && selectedSize > 0) {
            findViewById<TextView>(R.id.daivjj_xiqxxy).text = "${selectedSize}个"
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled = true;
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(2131165860);
            // With an empty list the count can't be above zero, so an empty list always shows the
            // unselected state.
            if(selectedSize==musicList.size){
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text = "取消全选"
                allSelected = true

            }else{
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text ="全选"
                allSelected = false
            }
        }else{
            findViewById<TextView>(R.id.daivjj_xiqxxy).text = "0个"
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled = false;
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(2131165424);
            findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text ="全选"
            allSelected = false
        }
    }

    /**
     * Marks each item in mList whose path appears in selectList and returns that same mutated
     * list; it never clears a selection, and duplicate paths just overwrite one map entry.
     */
    fun markSelected(mList:MutableList<MusicItem>, selectList:MutableList<MusicItem>):MutableList<MusicItem>{
        var selectMap = HashMap<String,MusicItem>()
        selectList.forEach {
            selectMap[it.path] = it
        }
        var newList = mList
        newList.forEach {
            selectMap[it.path]?.let { item->
                it.selected = true;
            }
        }
        return newList
    }

    private fun startLoading() {
        // Emits no items, so only completion or error reaches the main thread.
        loadDisposable = Flowable.create<Any>({ emitter ->
            var list = MusicLoader.getInstance(this).musics
            musicList = list
            musicList = markSelected(musicList,selectList)
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Runs on the main thread because of observeOn; the error handler builds the list
                // the same way.
                showList()
            }
            // A failed query shows the list as it is (empty) instead of crashing.
            .subscribe({}, { showList() })
    }

    override fun onDestroy() {
        // Disposing here keeps a late completion from touching this activity's views after
        // destroy.
        loadDisposable?.dispose()
        super.onDestroy()
    }

    private fun showList() {

        // Hides the loading layout and reveals the content layout holding the list.
        findViewById<RelativeLayout>(R.id.znbpt_pbzxemr).visibility = View.GONE
        findViewById<LinearLayout>(R.id.fpjbrs_zbrmv_lpqgazd).visibility = View.VISIBLE
        setupRecycler()
    }

    /**
     * Left empty because loading starts from initView.
     */
    override fun initData() {

    }
}
