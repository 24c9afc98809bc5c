/*
 * Lays title views out below the status bar, sets the bar's font colour through ImmersionBar, and
 * wires a back view to finish the activity.
 */
package app.util.common

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar helpers: pad a title view below the status bar, set the bar's font light or dark, and bind
 * a title's back view.
 */
object StatusBarHelper {

    /** Pads the view's top by the status bar height (a fixed height grows by the same amount). */
    @JvmStatic
    fun fitTitleBar(view: View?) {
        if (view == null) return
        val height = ImmersionBar.getStatusBarHeight(view.context)
        // Only a fixed positive height grows. For example, a 48 px height with a 72 px bar becomes
        // 120, while wrap and match sizes are negative flags and stay as they are. Each call adds
        // the bar height again.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun fitTitleBar(activity: Activity, view: View?) {
        fitTitleBar(view)
    }

    /** light = true gives a dark font on a light status bar. */
    @JvmStatic
    @JvmOverloads
    fun setLightMode(activity: Activity, light: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(light).init()
    }

    @JvmStatic
    fun setupBackButton(activity: Activity, back: View?) {
        back?.setOnClickListener { activity.finish() }
    }
}
