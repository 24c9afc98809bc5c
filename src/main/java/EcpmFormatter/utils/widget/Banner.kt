package EcpmFormatter.utils.widget

import android.app.Activity
import android.view.ViewGroup
import app.permission.ui.showInContainer

/** Fills the container with the page place's ad. */
fun Activity.loadBanner(container: ViewGroup?) = showInContainer(this, container)
