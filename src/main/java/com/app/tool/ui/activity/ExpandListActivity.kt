/*
 * Shows a screen with a back button and two sections that fold open and shut. initData fits the
 * title bar layout to the status bar, and initView wires the three click handlers. Each section
 * handler reads its own collapsed flag, flips it, swaps the arrow icon and shows or hides that
 * section's body. The flag and the views stay in step only while every change goes through these
 * handlers. The two sections share no state: the first body is a linear layout, the second a
 * single text view.
 */
package com.app.tool.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.util.common.StatusBarHelper
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.yt.transmit.ami.R

class ExpandListActivity : BaseActivity() {
    
    // Track the expanded state of the first section
    private var isFirstCollapsed = true
    
    // Track the expanded state of the second section
    private var isSecondCollapsed = true
    
    /**
     * Every id looked up in this class must exist in this layout; otherwise the lookup returns
     * null and the call made on it throws.
     */
    override fun getLayoutId(): Int = R.layout.activity_expand_list
    
    override fun initData() {
        val layout: RelativeLayout = findViewById(R.id.cconmhj_uutieyj_brsmq)
        StatusBarHelper.fitTitleBar(layout)
        StatusBarHelper.setLightMode(this)
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        // Back button click listener
        findViewById<ImageView>(R.id.nafvxm_bfpfxxh_dggdlv)
            .setOnClickListener(this@ExpandListActivity::onBackClick)
        
        // First section toggle
        findViewById<RelativeLayout>(R.id.aqedybc_nkflo_crjg).apply {
            setOnClickListener(this@ExpandListActivity::onFirstSectionToggle)
        }
        
        // Second section toggle
        findViewById<RelativeLayout>(R.id.gpazytn_bpyvvux).apply {
            setOnClickListener(this@ExpandListActivity::onSecondSectionToggle)
        }
    }
    
    // Handle the back button click event
    private fun onBackClick(v: View) {
        // Closes this screen without saving anything, so both sections start collapsed again when
        // a new instance opens.
        finish()
    }
    
    // Handle the toggle of the first section
    private fun onFirstSectionToggle(v: View) {
        // The flag starts true, so the first tap takes this branch: the flag becomes false, the
        // arrow shows open and the body becomes visible. The next tap reverses all three.
        if (isFirstCollapsed) {
            isFirstCollapsed = false
            findViewById<AppCompatImageView>(R.id.vtmnl_zjywmww).apply {
                setImageResource(R.mipmap.ic_arrow_open)
            }
            findViewById<LinearLayoutCompat>(R.id.vaccjh_uckgdf).apply {
                visibility = View.VISIBLE
            }
        } else {
            isFirstCollapsed = true
            findViewById<AppCompatImageView>(R.id.vtmnl_zjywmww).apply {
                setImageResource(R.mipmap.ic_arrow_closed)
            }
            findViewById<LinearLayoutCompat>(R.id.vaccjh_uckgdf).apply {
                visibility = View.GONE
            }
        }
    }
    
    // Handle the toggle of the second section
    private fun onSecondSectionToggle(v: View) {
        // This follows the same cycle as the first section, using its own flag, arrow and text
        // body. Toggling one section never touches the other.
        if (isSecondCollapsed) {
            isSecondCollapsed = false
            findViewById<AppCompatImageView>(R.id.xzjdygh_lbvyjmv_bahdfc).apply {
                setImageResource(R.mipmap.ic_arrow_open)
            }
            findViewById<AppCompatTextView>(R.id.zakxlk_ornn_qfiy).apply {
                visibility = View.VISIBLE
            }
        } else {
            isSecondCollapsed = true
            findViewById<AppCompatImageView>(R.id.xzjdygh_lbvyjmv_bahdfc).apply {
                setImageResource(R.mipmap.ic_arrow_closed)
            }
            findViewById<AppCompatTextView>(R.id.zakxlk_ornn_qfiy).apply {
                visibility = View.GONE
            }
        }
    }
}
