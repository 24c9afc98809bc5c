package navkit.core.launch.support

import android.app.Activity
import android.content.Intent
import java.io.Serializable

/**
 * Starts an activity with the given pairs as intent extras (String, Boolean, Int, Long or
 * Serializable values).
 */
object ActivityNavigator {
    @JvmStatic
    fun start(activity: Activity, cls: Class<out Activity>, extras: Array<out Pair<String, Any?>>) {
        val intent = Intent(activity, cls)
        for ((key, value) in extras) {
            when (value) {
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> intent.putExtra(key, null as String?)
            }
        }
        activity.startActivity(intent)
    }
}
