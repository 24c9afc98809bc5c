/*
 * Base fragment whose subclasses supply only a layout id and two optional hooks; inflation and
 * hook order are fixed here.
 */
package com.quavifen.ffvgfr.dddsqa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The one base fragment: inflates getLayoutId(), then, once the view exists, runs setupViews()
 * (views and adapters) and initViews() (the first load).
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun setupViews() {}

    open fun initViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initViews()
    }
}
