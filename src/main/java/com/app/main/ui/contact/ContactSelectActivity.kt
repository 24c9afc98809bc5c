/*
 * Lets the user pick contacts from the device list, starting from a selection passed in the
 * intent, and posts the final choice over EventBus. initView loads contacts through CallManager,
 * marks those whose name matches an incoming entry, and gives the list to ContactAdapter with a
 * search-bar header. Item taps and the select-all toggle flip the shared isSelected flags on
 * dataList entries, then call updateSelectionState to refresh the counter, confirm button and
 * toggle label. The letter sidebar only scrolls the list. The toggle reads allSelected, which is
 * only current after updateSelectionState has run.
 */
package com.app.main.ui.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.app.main.ui.adapter.ContactAdapter
import com.app.main.ui.widget.LetterSideBar
import com.yt.transmit.ami.R
import common.manager.core.CallManager
import app.share.transfer.data.model.ContactEntry
import common.model.core.data.entity.MessageEvent
import app.util.common.ClickBinder
import lib.common.util.SpStore
import app.util.common.StatusBarHelper
import org.greenrobot.eventbus.EventBus

class ContactSelectActivity:BaseActivity() {

    private var contactAdapter: ContactAdapter? = null
    /**
     * Set only by updateSelectionState; the select-all toggle reads it to decide whether to select
     * or clear everything.
     */
    private var allSelected =false
    /**
     * Selection from the intent, used only as input to markSelectedItems.
     */
    var selectedList : MutableList<ContactEntry> = arrayListOf()
    /**
     * The same list instance goes to the adapter, so flipping isSelected on an entry here also
     * changes what the adapter shows.
     */
    var dataList : MutableList<ContactEntry> =arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_contacts
    }

    override fun onPause() {
        super.onPause()
        // Writes this flag on every pause.
        SpStore.put("isFirst_main", true);
    }
    override fun initView(savedInstanceState: Bundle?) {
        SpStore.put("isFirst1", true)
        // Unchecked cast: the "selectList" extra must be a serialized list of ContactEntry.
        val getselectList = getIntent()?.getSerializableExtra("selectList") as MutableList<ContactEntry>;
         selectedList = getselectList;
        val layout = findViewById<RelativeLayout>(R.id.cconmhj_uutieyj_brsmq)
        StatusBarHelper.fitTitleBar(layout)
        // Marking happens before the adapter is built, so preselected contacts appear checked on
        // first draw.
        dataList = markSelectedItems(CallManager.loadContacts(this), selectedList)

        contactAdapter = ContactAdapter(dataList)
        contactAdapter?.setNewData(dataList)
        // Runs before the sidebar listener is attached, which later queries getPositionForSection.
        contactAdapter?.buildIndex()
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_bar, null)
        contactAdapter?.addHeaderView(headerView)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.jqbdc_mfxi_hnznu).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.jqbdc_mfxi_hnznu).adapter = contactAdapter

        contactAdapter?.setOnItemClickListener { adapter, view, position ->

            val item:ContactEntry = adapter.getItem(position) as ContactEntry
            // Toggles the item object itself, so the change also lands in dataList.
            item.isSelected= !item.isSelected;
            contactAdapter!!.notifyDataSetChanged();
            updateSelectionState();
        }

        // Run once so the counter and buttons match the preselected entries when the screen opens.
        updateSelectionState();


        findViewById<LetterSideBar>(R.id.axhej_oikfg_lfvqaot).setOverlay(findViewById<TextView>(R.id.frne_zelml))
        findViewById<LetterSideBar>(R.id.axhej_oikfg_lfvqaot).setOnLetterChangedListener(object :LetterSideBar.OnLetterChangedListener{
            override fun onLetterChanged(word: String?) {
                val pos = contactAdapter?.getPositionForSection(word)
                pos?.let {
                    // Negative section positions are ignored.
                    if (it>=0){
                        if(it==0){
                            layoutManager.scrollToPositionWithOffset(it,0);
                        }else{
                            // the header view occupies the first adapter position
                            layoutManager.scrollToPositionWithOffset(it+1,0);
                        }
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.nafvxm_bfpfxxh_dggdlv).setOnClickListener{
            finish();
        }
        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl),object :ClickBinder.OnViewClickListener{
            override fun onClick() {
                for (bean in dataList) {
                    // Every entry gets the opposite of allSelected. Example: 3 of 5 selected means
                    // allSelected is false, so all 5 become selected; a second tap clears them
                    // all.
                    bean.isSelected = !allSelected;
                }
                contactAdapter?.notifyDataSetChanged();
                updateSelectionState();
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl),object :ClickBinder.OnViewClickListener{
            override fun onClick() {
                // Filters the adapter's data rather than selectedList, so the result reflects taps
                // made on this screen.
                val response = contactAdapter?.data?.filter { contact -> contact.isSelected } as MutableList<ContactEntry>
                // Posts a MessageEvent with code 6 and the selected contacts as its last argument,
                // then closes.
                EventBus.getDefault().post(
                    MessageEvent(
                        6, null, null, null, null, null, response
                    )
                )
                finish()
            }
        })
    }

    /**
     * Counts selected entries in the adapter data and sets the counter text, the confirm button's
     * enabled state and background, and the select-all label.
     */
    fun updateSelectionState() {
        val response: List<ContactEntry>? = contactAdapter?.data?.filter { contact: ContactEntry ->
            contact.isSelected
        }
        val selectCount = response?.size?:0
         if (selectCount>0) {
            findViewById<TextView>(R.id.daivjj_xiqxxy).text = "$selectCount" + "个";
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled = true;
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(R.drawable.item_bg_blue_main);
            // Example: with 5 contacts loaded and 5 selected, the label switches to the cancel
            // text and allSelected becomes true; with 4 selected, it stays false.
            if (selectCount == dataList.size) {
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text ="取消全选";
                allSelected = true;
            } else {
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text  ="全选";
                allSelected = false;
            }
        } else {
            findViewById<TextView>(R.id.daivjj_xiqxxy).text = "0" + "个" ;
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled = false;
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(R.drawable.item_bg_cq100);
            findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text  ="全选";
            allSelected = false;
        }
    }


    /**
     * Matches by name only: each mList entry whose name equals a selectList name is set selected,
     * and duplicate names in selectList collapse into one map key. Unmatched entries keep their
     * flag. Returns the same list, changed in place.
     */
    fun markSelectedItems(mList: MutableList<ContactEntry>, selectList: List<ContactEntry>): MutableList<ContactEntry> {
        val selectMap = HashMap<String, ContactEntry>()

        // 将 selectList 转换成 HashMap 方便查找
        for (entry in selectList) {
            selectMap.put(entry.name, entry)
        }

        // 遍历 mList，检查是否在 selectMap 中
        for (entry in mList) {
            val makeEntry: ContactEntry? = selectMap[entry.name]
            if (makeEntry != null) {
                // 如果在 selectList 中找到对应的元素，就设置 isSelected 为 true
                entry.isSelected = true
            }
        }
        return mList
    }

    /**
     * Empty; all setup happens in initView.
     */
    override fun initData() {
    }
}
