/*
 * As a fun interface, the listener accepts lambdas. A null view binds nothing, and each bind
 * replaces the view's earlier listener.
 */
package app.util.common

import android.view.View

/**
 * Binds a click on a view to a listener that needs no view argument.
 */
object ClickBinder {

    fun interface OnViewClickListener {
        fun onClick()
    }

    @JvmStatic
    fun bind(view: View?, listener: OnViewClickListener) {
        view?.setOnClickListener { listener.onClick() }
    }
}
