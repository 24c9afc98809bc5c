/*
 * Shows the outcome of a transfer from the list of items passed in the launching intent. initView
 * hosts a container view, registers this screen with the tracker and fills the list with the items
 * that sent at least one file. It binds the complete button so the screen closes once showThen
 * calls back. It then compares each item's total with its success count. If none falls short, the
 * headline reads as all sent and the detail line is hidden; otherwise the detail line lists each
 * shortfall by type, followed by a red failure label.
 */
package com.app.tool.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.transfer.record.model.TransmitItem
import app.core.transfer.record.tracker.TransmitTracker
import app.permission.ui.showInContainer
import app.permission.ui.showThen
import app.util.common.ClickBinder
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.quavifen.ffvgfr.vvvcbf.xxszxc.TransmitAdapter
import com.yt.transmit.ami.R

class TransmitResultActivity : BaseActivity() {
    
    private var transmitItems = mutableListOf<TransmitItem>()
    private lateinit var resultAdapter: TransmitAdapter
    private var allSent = false
    
    override fun getLayoutId(): Int = R.layout.activity_transmit_result
    
    override fun initData() {
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        val layout: FrameLayout = findViewById(R.id.fl_result)
        
        showInContainer(this, layout)
        
        TransmitTracker.track(this)
        
        // Load data from the intent
        val intent: Intent? = this.intent
        // Expects the extra under the key transmitInfo to be a serializable list of TransmitItem.
        // The result replaces the empty list the field starts with.
        transmitItems = intent?.getSerializableExtra("transmitInfo") as MutableList<TransmitItem>
        
        // Initialize RecyclerView
        resultAdapter = TransmitAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tfxm_cmnpv).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.tfxm_cmnpv).adapter = resultAdapter
        // Only items with at least one success are listed, so an item whose sends all failed
        // appears only in the failure summary below.
        resultAdapter.setNewInstance(
            transmitItems.filter { it.getSuccessCount() > 0 }.toMutableList()
        )
        
        // Setup the complete button
        val tvComplete = findViewById<AppCompatTextView>(R.id.xcua_giggrkr_zvrwoo)
        ClickBinder.bind(tvComplete, object : ClickBinder.OnViewClickListener {
            override fun onClick() {
                // finish runs inside the showThen callback, so the screen stays open until that
                // callback is invoked.
                showThen(this@TransmitResultActivity) {
                    // Close the result page
                    finish()
                }
            }
        })
        
        // Generate result message
        val sb = StringBuffer()
        sb.append("其中有")
        
        // Check if all items were sent successfully
        allSent = true
        for (item in transmitItems) {
            if (item.getTotalCount() - item.getSuccessCount() != 0) {
                allSent = false
                break
            }
        }
        
        // Build the message
        for (item in transmitItems) {
            // This is the shortfall per item. For example, a total of 5 and a success count of 3
            // give 2, which appends 2 with the type-1 label. Types outside 1 to 6 append nothing,
            // though they still make allSent false.
            val l = item.getTotalCount() - item.getSuccessCount()
            if (l > 0) {
                when (item.getType()) {
                    1 -> sb.append("${l}张图片、")
                    2 -> sb.append("${l}个视频、")
                    3 -> sb.append("${l}个文档、")
                    4 -> sb.append("${l}个应用、")
                    5 -> sb.append("${l}个音乐、")
                    6 -> sb.append("${l}个联系人、")
                }
            }
        }
        
        if (allSent) {
            findViewById<AppCompatTextView>(R.id.mwhr_zpztm).text = "全部发送成功"
            findViewById<AppCompatTextView>(R.id.xczfsn_yogy_qzgtpu).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.mwhr_zpztm).text = "部分发送成功"
            findViewById<AppCompatTextView>(R.id.xczfsn_yogy_qzgtpu).visibility = View.VISIBLE
            // The red label is appended after all per-type parts, and Html.fromHtml turns the font
            // tag into colored text.
            sb.append("<font color='#FF1F1F'>发送失败</font>")
            findViewById<AppCompatTextView>(R.id.xczfsn_yogy_qzgtpu).text = Html.fromHtml(sb.toString())
        }
    }
}
