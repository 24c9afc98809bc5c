/*
 * createViewModel runs once, when getVm is first called, not when the activity is built.
 * observeData runs right after BaseActivity's onCreate returns, and subclasses override it to
 * attach their observers.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.quavifen.ffvgfr.dddsqa.BaseActivity

/**
 * A BaseActivity that owns one view model, made by createViewModel() on first use; observeData()
 * binds its data after the view hooks have run.
 */
abstract class BaseViewModelActivity<VM : ViewModel> : BaseActivity() {
    private val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    fun getVm(): VM = viewModel

    open fun observeData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeData()
    }
}
