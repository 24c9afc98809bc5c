/*
 * Lets the user check installed non-system apps in a four-column grid and posts the checked ones
 * on the default EventBus as a MessageEvent with code 4, then closes. initView creates the adapter
 * and the click toggle. initData reads the preselection from the "selectList" extra, wires the
 * back, select-all and send clicks, and starts subscribeLoad, which swaps the loading view for the
 * content and fills the list. onResume also reloads the list. updateSelectedCount keeps the count
 * label, send button and select-all text in step with the isSelect flags.
 */
package com.app.tool.ui.activity

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.app.tool.ui.adapter.AppAdapter
import com.yt.transmit.ami.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import app.share.transfer.data.model.AppItem
import common.model.core.data.entity.MessageEvent
import app.util.common.StatusBarHelper
import app.util.common.ClickBinder

class UninstallSelectActivity(): BaseActivity() {
    /**
     * Cleared and refilled by loadInstalledApps; markSelected returns this same instance, which is
     * what setNewData receives.
     */
    var apps : MutableList<AppItem> = mutableListOf<AppItem>()
    private var adapter: AppAdapter? = null
    /**
     * Written only by updateSelectedCount; the select-all click applies its inverse to every item.
     */
    var allSelected: Boolean =false;
    /**
     * Matched against loaded apps only by package name in markSelected, on every reload.
     */
    var selectedApps: MutableList<AppItem> = mutableListOf<AppItem>()

    override fun onResume() {
        super.onResume()
        // Each reload builds new AppItem objects, so only apps whose package name is in
        // selectedApps come back checked.
        loadInstalledApps();
    }

    override fun initData() {
        StatusBarHelper.fitTitleBar(findViewById<RelativeLayout>(R.id.yins_pxrdxgg_eoilk))
        StatusBarHelper.setLightMode(this, true)
        selectedApps = intent?.getSerializableExtra("selectList") as MutableList<AppItem>
        ClickBinder.bind(findViewById<ImageView>(R.id.iithxmn_xmdson), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        subscribeLoad()
        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // 全选点击
                apps.forEach { it.isSelect = !allSelected }
                adapter?.notifyDataSetChanged()
                updateSelectedCount()
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl), object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // 将已选应用发送出去并关闭页面
                val list = adapter?.data?.filter { it.isSelect } as MutableList<AppItem>
                EventBus.getDefault().post(
                    MessageEvent(
                        4, appList = list
                    )
                )
                finish()
            }
        })
    }
    /**
     * 加载所有已安装的非系统应用
     */
    private fun loadInstalledApps() {
        // Needed because both onResume and showContent load, and without clearing the list would
        // hold duplicates.
        if(apps.size>0){
            apps.clear()
        }
        val packageManager = packageManager
        val packages = packageManager.getInstalledPackages(0)
        for (packageInfo in packages) {
            // 过滤系统应用，仅非系统应用
            if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue
            }
            val appName = packageInfo.applicationInfo.loadLabel(packageManager).toString()
            val packageName = packageInfo.applicationInfo.packageName
            val icon: Drawable? = packageInfo.applicationInfo.loadIcon(packageManager)

            // Besides the system flag, this also drops two named packages and any app with no icon
            // or an empty label.
            if ((packageName != "com.yt.transmit.ami" && packageName != "com.cmic.mmnes") && (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && !packageName.equals("com.yt.transmit.ami") && icon != null &&
                !appName.isNullOrEmpty()
            ) {
                apps.add(AppItem(appName, packageName, icon))
            }
        }

        // Before initView creates the adapter, apps is filled but nothing is shown.
        if (adapter != null) {
            adapter!!.setNewData(markSelected(apps, selectedApps));
        }
        updateSelectedCount()
    }
    /**
     * 更新底部已选数量显示
     */
    @SuppressLint("SetTextI18n")
    private fun updateSelectedCount() {
        // A null adapter or null data gives null here, which the else branch treats as zero.
        val count = adapter?.data?.filter { it.isSelect }?.size
        if(count !=null && count>0){
            findViewById<TextView>(R.id.daivjj_xiqxxy).text= "${count}个";
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled=true
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(R.drawable.btn_main_selected)
            // Compares against apps, not the adapter data: with 5 apps loaded, 5 checked sets
            // allSelected true and the label "取消全选", while 4 checked sets it false.
            if(count==apps.size) {
                allSelected=true
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text="取消全选"
            }else{
                allSelected=false
                findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text="全选"
            }
        }else{
            findViewById<TextView>(R.id.daivjj_xiqxxy).text= "0个";
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).isEnabled=false
            findViewById<TextView>(R.id.wfmcli_niarzv_vrmsl).setBackgroundResource(R.drawable.btn_main_enable)
            allSelected=false
            findViewById<AppCompatTextView>(R.id.hfunw_xtojx_vlekbl).text="全选"
        }
    }

    /**
     * 按包名标记已选中的应用
     */
    fun markSelected(mList: MutableList<AppItem>, selectList: MutableList<AppItem>): MutableList<AppItem>{
       // Keys are package names, with a null name stored under ""; a duplicate name overwrites,
       // which is harmless since only presence is tested.
       val map : HashMap<String,AppItem> = hashMapOf()
        selectList.forEach {
            map.put(it.package_name ?: "",it)
        }
        mList.forEach {
            // Only ever sets isSelect to true; items absent from selectList keep whatever flag
            // they already had.
            val item = map[it.package_name!!]
            if(item !=null){
                it.isSelect =true
            }
        }
        return mList
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = AppAdapter(this)
        findViewById<RecyclerView>(R.id.ddzf_gpadqzj).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.ddzf_gpadqzj).adapter =adapter
        // Flips one item and redraws only that cell before recounting.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as AppItem
            item.isSelect = !item.isSelect
            adapter.notifyItemChanged(position)
            updateSelectedCount()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_uninstall_select
    }


    //初次加载数据处理
    private fun subscribeLoad() {
        // The source emits nothing and completes at once, so the only effect is running
        // showContent on the main thread after the io hop.
        Flowable.create<Throwable>(
            { it.onComplete() },
            BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { showContent() }
            .subscribe()
    }

    /**
     * 显示主页面
     */
    private fun showContent() {
        // Hides the loading view and shows the content, then loads the app list.
        findViewById<RelativeLayout>(R.id.znbpt_pbzxemr).visibility= View.GONE
        findViewById<LinearLayoutCompat>(R.id.unxleu_alrux).visibility= View.VISIBLE
        loadInstalledApps()
    }

}
