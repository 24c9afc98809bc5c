/*
 * Runs a four-tab bottom bar that swaps fragments inside the single container R.id.dqatoga.
 * initData creates the home fragment and calls initDefaultTab, which adds it and marks the home
 * row selected. After that, each tab click hides every fragment created so far and resets all four
 * rows' colours and icons. It then adds or shows the chosen fragment in one transaction and
 * highlights its row. Each row's isSelected flag is the shared state telling which tab is current,
 * and back presses must come twice within 2000 ms to finish the activity.
 */
package com.quavifen.ffvgfr

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.permission.ui.requestPermission
import app.toast.ui.ToastUtil
import com.quavifen.ffvgfr.dddsqa.BaseActivity
import com.quavifen.ffvgfr.settings.SettingsFragment
import com.quavifen.ffvgfr.kkiikk.TabFourFragment
import com.quavifen.ffvgfr.ppddff.PhotoFragment
import com.quavifen.ffvgfr.vvvcbf.rttgfg.HomeFragment
import com.gyf.immersionbar.ImmersionBar
import com.yt.transmit.ami.R

class MainActivity : BaseActivity() {
    /**
     * Built with the no-argument constructor, so it is bound to the main thread's looper when the
     * activity is created; onDestroy clears it.
     */
    private val handler = Handler()

    /**
     * Each fragment stays null until its tab is first shown. After that it is kept and only hidden
     * or shown, so switching tabs never recreates it.
     */
    private var homeFragment: HomeFragment? = null
    private var tabFourFragment: TabFourFragment? = null
    private var tabThreeFragment: PhotoFragment? = null
    private var settingsFragment: SettingsFragment? = null
    /**
     * Each flag turns false on the first click of its tab, so a click triggers requestPermission
     * at most once per tab. Home starts selected, so homeFirstShow is only used when the user
     * comes back to home from another tab.
     */
    private var homeFirstShow = true
    private var fourthFirstShow = true
    private var thirdFirstShow = true
    private var settingsFirstShow = true

    /**
     * Starting at 0 makes the first press always exceed 2000 ms, because the current time in
     * milliseconds is far larger.
     */
    private var lastBackPressMillis:Long=0

    override fun onBackPressed() {
        val current=System.currentTimeMillis()
        // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 gives
        // 1500, which is within 2000, so the activity finishes. A press at 12500 instead gives
        // 2500, so the toast shows again and the timer restarts.
        if (current-lastBackPressMillis> 2000) {
            // 超过2秒重新计时
            ToastUtil.showToast("再按一次退出程序")
            lastBackPressMillis=current
        } else {
            // 第二次按返回键，真正退出
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so none run after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Limits the permission request to the first onResume, so coming back from the background does
     * not ask again.
     */
    private var firstResume = true
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            requestPermission(this) {}
        }
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        initDefaultTab()
        // Each of the four bottom rows calls its own tab handler; the row's id is the same one
        // that handler checks and sets isSelected on.
        findViewById<LinearLayout>(R.id.ycuxb_wgnmnxc_guqxg).setOnClickListener(View.OnClickListener { v: View ->
            onHomeTabClick(v)
        })
        findViewById<LinearLayout>(R.id.uxsi_nhkpig_cidqyuh).setOnClickListener(View.OnClickListener { v: View ->
            onTabFourClick(v)
        })
        findViewById<LinearLayout>(R.id.syhi_fiva_fzocetm).setOnClickListener(View.OnClickListener { v: View ->
            onTabThreeClick(v)
        })
        findViewById<LinearLayout>(R.id.uqnvewl_vpakcd).setOnClickListener(View.OnClickListener { v: View ->
            onSettingsTabClick(v)
        })
    }

    private fun initDefaultTab() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // homeFragment!! depends on initData creating homeFragment before calling this. Calling it
        // earlier would throw. Fragments restored after a recreation are removed, so the new home
        // fragment is the only one.
        val ft = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.id == R.id.dqatoga }.forEach { ft.remove(it) }
        ft.add(R.id.dqatoga, homeFragment!!).commit()
        (findViewById<View>(R.id.iotdr_ofemzk_mzqc) as TextView).setTextColor(resources.getColor(R.color.yyupq_zydtnb))
        (findViewById<View>(R.id.xshwv_oazlj) as ImageView).setImageResource(R.drawable.miku_select)
        // Marking the home row selected makes onHomeTabClick return early while home is showing.
        findViewById<LinearLayout>(R.id.ycuxb_wgnmnxc_guqxg).isSelected = true
    }

    fun onHomeTabClick(view: View?) {
        // Clicking the tab that is already current does nothing, so the transaction and the
        // restyling are skipped.
        if (findViewById<LinearLayout>(R.id.ycuxb_wgnmnxc_guqxg).isSelected) {
            return
        }
        if (homeFirstShow) {
            homeFirstShow = false
            requestPermission(this) {
            }
        }
        val ft = supportFragmentManager.beginTransaction()
        // The hide is also applied to the target fragment, but the later show or add in the same
        // transaction leaves it visible.
        hideAllFragments(ft)
        // Must run before the target tab is styled below; otherwise its highlight would be
        // overwritten and more than one row could end up selected.
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // After initData, homeFragment is normally non-null, so this usually takes the show
        // branch.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            ft.add(R.id.dqatoga, homeFragment!!)
        } else {
            ft.show(homeFragment!!)
        }
        (findViewById<View>(R.id.iotdr_ofemzk_mzqc) as TextView).setTextColor(resources.getColor(R.color.yyupq_zydtnb))
        (findViewById<View>(R.id.xshwv_oazlj) as ImageView).setImageResource(R.drawable.miku_select)
        findViewById<LinearLayout>(R.id.ycuxb_wgnmnxc_guqxg).isSelected = true
        // The hide, add and show operations are applied together only when this commit runs.
        ft.commit()
    }

    fun onTabFourClick(view: View?) {
        if (findViewById<LinearLayout>(R.id.uxsi_nhkpig_cidqyuh).isSelected) {
            return
        }
        if (fourthFirstShow) {
            fourthFirstShow = false
            requestPermission(this) {
            }
        }
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (tabFourFragment == null) {
            tabFourFragment = TabFourFragment()
            ft.add(R.id.dqatoga, tabFourFragment!!)
        } else {
            ft.show(tabFourFragment!!)
        }
        (findViewById<View>(R.id.qnbovg_fyxf) as TextView).setTextColor(resources.getColor(R.color.yyupq_zydtnb))
        (findViewById<View>(R.id.dndqqp_kgnzc_wninx) as ImageView).setImageResource(R.drawable.errtt_select)
        findViewById<LinearLayout>(R.id.uxsi_nhkpig_cidqyuh).isSelected = true
        ft.commit()
    }

    fun onTabThreeClick(view: View?) {
        if (findViewById<LinearLayout>(R.id.syhi_fiva_fzocetm).isSelected) {
            return
        }
        if (thirdFirstShow) {
            thirdFirstShow = false
            requestPermission(this) {
            }
        }
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (tabThreeFragment == null) {
            tabThreeFragment = PhotoFragment()
            ft.add(R.id.dqatoga, tabThreeFragment!!)
        }
        // Runs whether the fragment was just added or already existed, which undoes the hide that
        // hideAllFragments applied to it.
        ft.show(tabThreeFragment!!)
        (findViewById<View>(R.id.jsano_ktobye) as TextView).setTextColor(resources.getColor(R.color.yyupq_zydtnb))
        (findViewById<View>(R.id.rsbsvtg_lsnhike_lyjbai) as ImageView).setImageResource(R.drawable.musci_select)
        findViewById<LinearLayout>(R.id.syhi_fiva_fzocetm).isSelected = true
        ft.commit()
    }

    fun onSettingsTabClick(view: View?) {
        if (findViewById<LinearLayout>(R.id.uqnvewl_vpakcd).isSelected) {
            return
        }
        if (settingsFirstShow) {
            settingsFirstShow = false
            requestPermission(this) {
            }
        }
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment()
            ft.add(R.id.dqatoga, settingsFragment!!)
        }
        // Same as for tab three: show undoes the earlier hide on this fragment whether it is new
        // or existing.
        ft.show(settingsFragment!!)
        (findViewById<View>(R.id.fvvovao_czth_tzzyb) as TextView).setTextColor(resources.getColor(R.color.yyupq_zydtnb))
        (findViewById<View>(R.id.ddwl_qqri) as ImageView).setImageResource(R.drawable.root_select)
        findViewById<LinearLayout>(R.id.uqnvewl_vpakcd).isSelected = true
        ft.commit()
    }

    /**
     * Fragments that have never been shown are still null and are skipped, so only fragments added
     * to the container are hidden.
     */
    private fun hideAllFragments(ft: FragmentTransaction) {
        if (homeFragment != null) {
            ft.hide(homeFragment!!)
        }
        if (tabFourFragment != null) {
            ft.hide(tabFourFragment!!)
        }
        if (tabThreeFragment != null) {
            ft.hide(tabThreeFragment!!)
        }
        if (settingsFragment != null) {
            ft.hide(settingsFragment!!)
        }
    }

    /**
     * Puts all four rows back to the unselected state, with the write_one text colour and the
     * un_select icons, so that the caller can then highlight exactly one row.
     */
    private fun resetTabs() {
        findViewById<LinearLayout>(R.id.ycuxb_wgnmnxc_guqxg).isSelected = false
        findViewById<LinearLayout>(R.id.uxsi_nhkpig_cidqyuh).isSelected = false
        findViewById<LinearLayout>(R.id.syhi_fiva_fzocetm).isSelected = false
        findViewById<LinearLayout>(R.id.uqnvewl_vpakcd).isSelected = false
        (findViewById<View>(R.id.iotdr_ofemzk_mzqc) as TextView).setTextColor(resources.getColor(R.color.write_one))
        (findViewById<View>(R.id.qnbovg_fyxf) as TextView).setTextColor(resources.getColor(R.color.write_one))
        (findViewById<View>(R.id.jsano_ktobye) as TextView).setTextColor(resources.getColor(R.color.write_one))
        (findViewById<View>(R.id.fvvovao_czth_tzzyb) as TextView).setTextColor(resources.getColor(R.color.write_one))
        (findViewById<View>(R.id.xshwv_oazlj) as ImageView).setImageResource(R.drawable.miku_un_select)
        (findViewById<View>(R.id.dndqqp_kgnzc_wninx) as ImageView).setImageResource(R.drawable.errtt_un_select)
        (findViewById<View>(R.id.rsbsvtg_lsnhike_lyjbai) as ImageView).setImageResource(R.drawable.musci_un_select)
        (findViewById<View>(R.id.ddwl_qqri) as ImageView).setImageResource(R.drawable.root_un_select)
    }
}
