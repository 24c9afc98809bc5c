package core.ui.ext

import android.app.Activity
import android.view.ViewGroup
import app.permission.ui.showInContainer

/** Fills the container with the page place's ad. */
fun Activity.fillContainer(container: ViewGroup?) = showInContainer(this, container)
