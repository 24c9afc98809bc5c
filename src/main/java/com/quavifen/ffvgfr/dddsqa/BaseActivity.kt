/*
 * Gives subclasses a fixed startup. onCreate sets the layout from the abstract id and then calls
 * the three optional hooks, all after the content view exists.
 */
package com.quavifen.ffvgfr.dddsqa

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.permission.ui.PermissionHelper

/**
 * The one base activity: sets getLayoutId()'s view, then runs the hooks initStatusBar, initView and
 * initData in that order. Runtime-permission results go to the pending permission request.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initStatusBar() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is set before the hooks, so any view lookup in initView or initData has a
        // layout to search.
        setContentView(getLayoutId())
        initStatusBar()
        initView(savedInstanceState)
        initData()
    }

    @Deprecated("androidx keeps this for activities that request permissions themselves")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result goes to PermissionHelper after the framework's own handling, whatever the
        // request code.
        PermissionHelper.onResult(requestCode, grantResults)
    }
}
