/*
 * Shows the progress of one send or receive transfer and then hands off to TransmitResultActivity.
 * initView reads the mode and MediaSummary from the intent, and in send mode also the item lists
 * from TransferManager. initData needs those values: it builds one header row for each category
 * with items, starts the transfer and starts a one-second countdown from the estimated duration.
 * Progress callbacks are posted to the UI thread, where they update a header row through its
 * stored index and advance the overall bar. The result screen opens on the cancel button, on
 * transfer completion, or when the countdown passes zero.
 */
package com.obridex.app.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.common.StatusBarHelper
import app.share.transfer.data.model.ShareItem
import app.core.transfer.record.model.TransmitItem
import app.share.transfer.data.model.AppItem
import app.share.transfer.data.model.ContactEntry
import app.share.transfer.data.model.MediaSummary
import app.share.transfer.data.model.TransmitTimeHelper
import app.util.text.transfer.manager.TransferManager
import core.data.shared.model.document.Document
import app.media.common.model.MediaItem
import common.data.media.store.music.MusicItem
import app.util.common.ClickBinder
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.obridex.app.ui.adapter.TransmitHeaderAdapter
import com.yt.transmit.ami.R
import com.app.tool.ui.activity.TransmitResultActivity
import org.jetbrains.anko.startActivity
import java.util.Timer
import java.util.TimerTask

class TransmitProgressActivity:BaseActivity() {

    private lateinit var adapter:TransmitHeaderAdapter
    /**
     * Each typeXIndex is the position in headers of that type's row, set by prepareItems. The
     * progress callbacks use it to find the row to update. A type with no row keeps its default of
     * 0.
     */
    var typeOneIndex = 0
    var typeTwoIndex = 0
    var typeThreeIndex = 0
    var typeFiveIndex = 0
    var typeSixIndex = 0
    /**
     * Estimated seconds left. The timer decrements it every second, and onComplete reads it to
     * choose between a delayed and an immediate handoff.
     */
    var remainingSeconds =  0
    private var totalSize = 0L   //存储所有资源的大小之和
    var sendMode = true
    private var receiveIp = "0.0.0.0"
    var ercodeBean = MediaSummary()
    /**
     * Comes from the summary's six category counts in both modes, and is the denominator in
     * updateProgress.
     */
    private var infoSumNumber = 0      //所有资源的总个数
    /**
     * Counts progress callbacks, not bytes. Each onProgress call adds one.
     */
    private var infoCompleteNumber = 0       //完成传输的资源个数
    var haveContact = false
    private var timer: Timer?=null
    /**
     * The same list instance is shown by the adapter, mutated by the callbacks and passed as the
     * "transmitInfo" extra to the result screen.
     */
    private var headers = mutableListOf<TransmitItem>()
    private var typeOneItems = mutableListOf<MediaItem>()
    private var typeTwoItems = mutableListOf<MediaItem>()
    private var typeThreeItems = mutableListOf<Document>()
    private var typeFourItems = mutableListOf<AppItem>()
    private var typeFiveItems = mutableListOf<MusicItem>()
    private var typeSixItems = mutableListOf<ContactEntry>()
    /**
     * Flat send queue passed to TransferManager.startSend. It is rebuilt from the typed lists by
     * rebuildItems.
     */
    var rowItems = mutableListOf<ShareItem>()

    /**
     * Moves the marker image so it tracks the bar's fill. Integer math: a 600 px bar at 37 percent
     * gives 600*37/100 = 222 px of left margin.
     */
    private fun setProgressMargin(progressBar: ProgressBar, percentage: Int) {
        val progressWidth = progressBar.width  //获取ProgressBar的宽度
        // 计算marginStart
        val marginStart = (progressWidth * percentage / 100)
        // 获取ImageView的布局参数
        val lp: ViewGroup.MarginLayoutParams =
            findViewById<ImageView>(R.id.noedut_ttckox_nmci).layoutParams as ViewGroup.MarginLayoutParams

        lp.leftMargin = marginStart
        findViewById<ImageView>(R.id.noedut_ttckox_nmci).layoutParams = lp
    }

    /**
     * Cancelling the countdown stops its ticks from touching views or opening the result screen
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rootView = findViewById<FrameLayout>(R.id.inngfml_nlbt)   //获取根视图
        StatusBarHelper.fitTitleBar(rootView)
        //初始化用户取消中断数据传输标识
        TransferManager.setInterrupted(false)
        sendMode = intent.getBooleanExtra("isSend", true)
        // The intent must carry erCodeBean. If the extra is missing, the cast to a non-null type
        // throws.
        ercodeBean = intent.getSerializableExtra("erCodeBean") as MediaSummary
        // In receive mode the typed lists stay empty, and the rows are built from ercodeBean
        // counts instead.
        if (sendMode){
            receiveIp = intent.getStringExtra("receiveIp").toString()    //获取接收设备的ip地址
            typeOneItems = TransferManager.photoList()   //传递过来所有要转换的照片列表
            typeTwoItems = TransferManager.videoList()   //传递过来所有要转换的视频列表
            typeThreeItems = TransferManager.fileList()  //传递过来所有要转换的文件列表
            typeFourItems = TransferManager.appList()  // 传递过来所有要转换的应用列表
            typeFiveItems = TransferManager.audioList()  //传递过来所有要转换的音频列表
            typeSixItems = TransferManager.contactList()   //传递过来所有要转换的联系人列表
        }
        totalSize = ercodeBean.sumSize
        // For example, 5 photos, 2 videos and 1 contact with nothing else give infoSumNumber = 8.
        infoSumNumber = ercodeBean.photoListSize+ercodeBean.videoList+ercodeBean.documentsList+ercodeBean.appList+ercodeBean.audioList+ercodeBean.contactList
        println("当前界面的资源信息：$totalSize")
        // Cancel sends command 4 to the summary's address, opens the result screen with the
        // headers so far and finishes. In receive mode it also passes haveContact. The timer is
        // left to onDestroy.
        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.xcua_giggrkr_zvrwoo),object:ClickBinder.OnViewClickListener{
            override fun onClick() {
                TransferManager.sendCommand(this@TransmitProgressActivity,ercodeBean.ipadress,4)
                if (sendMode) startActivity<TransmitResultActivity>(Pair("transmitInfo",headers))
                else{
                    startActivity<TransmitResultActivity>(Pair("transmitInfo",headers),Pair("isHaveContact",haveContact))
                }
                finish()
            }
        })
        // Only hides a panel and has no effect on the transfer.
        ClickBinder.bind(findViewById<AppCompatImageView>(R.id.naejrh_jmjbwhy_rlrh),object :ClickBinder.OnViewClickListener{
            override fun onClick() {
                findViewById<RelativeLayout>(R.id.cjtowne_gsntkhy).visibility = View.GONE
            }
        })
    }

    /**
     * Adds a row for each non-empty category in type order and records the row's position. index
     * starts at -1, so the first present type lands at 0. Example: with only photos and audio,
     * headers is [1, 5], typeOneIndex = 0 and typeFiveIndex = 1.
     */
    private fun prepareItems() {
        if (sendMode) {
            var index = -1
            if (typeOneItems.size > 0) { headers.add(TransmitItem(1, 0, typeOneItems.size));typeOneIndex = 0;index = 0 }
            if (typeTwoItems.size > 0) { headers.add(TransmitItem(2, 0, typeTwoItems.size));typeTwoIndex = ++index }
            if (typeThreeItems.size > 0) { headers.add(TransmitItem(3, 0, typeThreeItems.size));typeThreeIndex = ++index }
            if (typeFourItems.size > 0) { headers.add(TransmitItem(4, 0, typeFourItems.size));index++ }
            if (typeFiveItems.size > 0) { headers.add(TransmitItem(5, 0, typeFiveItems.size));typeFiveIndex = ++index}
            if (typeSixItems.size > 0) { headers.add(TransmitItem(6, 0, typeSixItems.size));typeSixIndex = ++index }
        } else {
            var index = -1
            if (ercodeBean.photoListSize > 0) { headers.add(TransmitItem(1, 0, ercodeBean.photoListSize));typeOneIndex = 0;index = 0 }
            if (ercodeBean.videoList > 0) { headers.add(TransmitItem(2, 0, ercodeBean.videoList));typeTwoIndex = ++index }
            if (ercodeBean.documentsList > 0) { headers.add(TransmitItem(3, 0, ercodeBean.documentsList));typeThreeIndex = ++index }
            if (ercodeBean.appList > 0) { headers.add(TransmitItem(4, 0, ercodeBean.appList));index++ }
            if (ercodeBean.audioList > 0) { headers.add(TransmitItem(5, 0, ercodeBean.audioList));typeFiveIndex = ++index }
            // haveContact is only set in receive mode. It is only read when opening
            // TransmitResultActivity.
            if (ercodeBean.contactList > 0) { haveContact = true;headers.add(TransmitItem(6, 0, ercodeBean.contactList));typeSixIndex = ++index }
        }
        // Must run after headers is filled, because the adapter is handed that list here.
        adapter = TransmitHeaderAdapter(this,sendMode)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tfxm_cmnpv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.tfxm_cmnpv).adapter = adapter
        println("发送之前 设置列表："+headers.size)
        adapter.setNewInstance(headers)
        // The send path starts the transfer and listens for an interrupt. The receive path starts
        // receiving before command 3 goes to ercodeBean.ipadress.
        if (sendMode) {
            findViewById<AppCompatTextView>(R.id.xcua_giggrkr_zvrwoo).text = "取消发送"
            rebuildItems()
            // On interrupt, only the shared TransferManager flag is raised. initView clears that
            // flag when the screen opens.
            TransferManager.setOnInterruptListener(this,object:TransferManager.InterruptListener{
                override fun onInterrupt() {
                    println("收到收到中断信息-----------2")
                    TransferManager.setInterrupted(true)}
            })
        } else {
            findViewById<AppCompatTextView>(R.id.xcua_giggrkr_zvrwoo).text = "取消接收"
            startReceive()
            TransferManager.sendCommand(this,ercodeBean.ipadress,3)
        }
    }

    /**
     * Each call counts one more item as finished and redraws the bar as a whole-number percentage
     * of infoSumNumber.
     */
    private fun updateProgress(){
        infoCompleteNumber++
        findViewById<ProgressBar>(R.id.bnteaez_zoqpd_svzgiki).max = 100
        println("当前的infoCompleteNumber"+infoCompleteNumber+"-----infoSumNumber"+infoSumNumber+"----百分比"+(100*(infoCompleteNumber/infoSumNumber)))
        // The division is done in Double. With Int, 3/8 would truncate to 0 before the
        // multiplication, while here 100*0.375 gives 37.
        val currentProgress = (100*(infoCompleteNumber.toDouble()/infoSumNumber)).toInt()
        findViewById<ProgressBar>(R.id.bnteaez_zoqpd_svzgiki).setProgress(currentProgress)
        // The width is 0 until the bar is laid out, so the marker margin is set from a posted
        // task.
        findViewById<ProgressBar>(R.id.bnteaez_zoqpd_svzgiki).post{
            setProgressMargin(findViewById<ProgressBar>(R.id.bnteaez_zoqpd_svzgiki),currentProgress)
        }
    }

    /**
     * Flattens types 1, 2, 3, 5 and 6, in that order, into ShareItems. Contacts carry an empty
     * path plus name and phone. The list is cleared first so that a repeat call does not queue
     * items twice.
     */
    private fun rebuildItems() {
        rowItems.clear()
        typeOneItems.forEach { rowItems.add(ShareItem(1,it.path)) }  //照片
        typeTwoItems.forEach { rowItems.add(ShareItem(2,it.path))}  //视频
        typeThreeItems.forEach { rowItems.add(ShareItem(3,it.path))}  //文件
        typeFiveItems.forEach { rowItems.add(ShareItem(5,it.path)) }  //音频
        typeSixItems.forEach { rowItems.add(ShareItem(6,"",it.name,it.phone))}

        // Types without a when branch change no row, but updateProgress still runs, so they still
        // advance the overall count.
        TransferManager.startSend(this,receiveIp ,rowItems,object:TransferManager.ProgressCallback{
            override fun onProgress(type:Int,progress: Int) {
                runOnUiThread {
                    when (type) {
                        1 -> {headers[typeOneIndex].progress = progress}
                        2 -> {headers[typeTwoIndex].progress = progress}
                        3 -> {headers[typeThreeIndex].progress = progress}
                        5 -> {headers[typeFiveIndex].progress = progress}
                        6 -> {headers[typeSixIndex].progress = progress}
                    }
                    adapter.notifyDataSetChanged()
                    updateProgress()
                }
            }
            override fun onComplete() {
                runOnUiThread{
                    // The countdown stops here, so only this path opens the result screen.
                    timer?.cancel()
                    // If the countdown is at 3 seconds or less, the result screen opens after 1000
                    // ms. Otherwise it opens at once. For example, remainingSeconds = 2 waits a
                    // second, while 10 goes straight on.
                    if (remainingSeconds <= 3){
                        Handler().postDelayed(
                            {
                                startActivity<TransmitResultActivity>(Pair("transmitInfo",headers))
                                finish()
                            },1000)
                    }
                    else{
                        startActivity<TransmitResultActivity>(Pair("transmitInfo",headers))
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Mirrors the send callback. The difference is that the result screen also gets isHaveContact,
     * set in prepareItems from the summary's contact count.
     */
    private fun startReceive() {
        TransferManager.startReceive(this,object :TransferManager.ProgressCallback{
            override fun onProgress(type:Int,progress: Int) {
                runOnUiThread{
                    when(type){
                        1->{headers[typeOneIndex].progress = progress}
                        2->{headers[typeTwoIndex].progress = progress}
                        3->{headers[typeThreeIndex].progress = progress}
                        5->{headers[typeFiveIndex].progress = progress}
                        6->{headers[typeSixIndex].progress = progress}
                    }
                    adapter.notifyDataSetChanged()
                    updateProgress()
                }
            }

            override fun onComplete() {
                runOnUiThread {
                    timer?.cancel()
                    if (remainingSeconds <= 3){
                        Handler().postDelayed(
                            {
                                startActivity<TransmitResultActivity>(Pair("transmitInfo",headers),Pair("isHaveContact",haveContact))
                                finish()
                            },1000)
                    }
                    else{
                    startActivity<TransmitResultActivity>(Pair("transmitInfo",headers),Pair("isHaveContact",haveContact))
                    finish()
                    }
                }
            }
        })
    }

    /**
     * prepareItems runs first, and this starts the transfer. The estimate is then taken from
     * totalSize, and the timer fires first after 1000 ms, then every 1000 ms.
     */
    override fun initData() {
        prepareItems()
        remainingSeconds = TransmitTimeHelper.estimateTransferSeconds(totalSize)
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread{
                        // The decrement runs on the UI thread, the same thread as onComplete. So
                        // the timer and onComplete never update remainingSeconds concurrently.
                        remainingSeconds--
                        if (remainingSeconds>=0){
                            // The speed text is refreshed from TransmitTimeHelper on every tick.
                            findViewById<AppCompatTextView>(R.id.lkuoljv_bzfdo).text = TransmitTimeHelper.randomSpeed()
                            val timeBean = TransmitTimeHelper.toClockTime(remainingSeconds)
                            // The hours row and the minutes row each hide when their value is 0.
                            // The seconds row is always shown while the countdown is at or above
                            // zero.
                            if (timeBean.hours>0){
                                findViewById<LinearLayout>(R.id.gewplng_xvze_topzou).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.eenoka_bxsjrb_hqnpt).text = timeBean.hours.toString()
                            }
                            else{
                                findViewById<LinearLayout>(R.id.gewplng_xvze_topzou).visibility = View.GONE
                            }
                            if (timeBean.minutes>0){
                                findViewById<LinearLayout>(R.id.lzjlm_yolbyvz_tayzq).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.shqhlh_ihky_rtlsyfi).text = timeBean.minutes.toString()
                            }
                            else{
                                findViewById<LinearLayout>(R.id.lzjlm_yolbyvz_tayzq).visibility = View.GONE
                            }
                            findViewById<LinearLayout>(R.id.mscvt_vlofn_eeqgt).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.bmvglp_vrfltqx_oobx).text = timeBean.seconds.toString()
                        }
                        else{
                            // When the countdown goes below zero before onComplete (which stops
                            // it), the result screen opens.
                            if (sendMode) startActivity<TransmitResultActivity>(Pair("transmitInfo",headers))
                            else{
                                startActivity<TransmitResultActivity>(Pair("transmitInfo",headers),Pair("isHaveContact",haveContact))
                            }
                            // Runs on the first tick after remainingSeconds goes below 0, so the
                            // screen closes once, without waiting for the transfer callbacks.
                            finish()
                        }
                    }
                }
            }, 1000,1000)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transmit_progress
    }
}
