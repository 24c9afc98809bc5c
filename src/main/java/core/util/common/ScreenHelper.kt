package core.util.common

import android.content.res.Resources

/**
 * Screen units.
 */
object ScreenHelper {
    /** dp to whole pixels at the screen's density. */
    @JvmStatic
    fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
