/*
 * Activity base with a common layout: once the content view is set it points navigation at
 * fl_main, installs the toolbar as the support action bar, then sets up the status bar before the
 * superclass step.
 */
package com.jallalor.framework.activity

import androidx.appcompat.widget.Toolbar

import com.jallalor.framework.R
import com.jallalor.framework.mvp.BaseActivity
import com.jallalor.framework.widget.CustomToolBar

open class CommonActivity : BaseActivity() {

    override fun getContentViewLayout(): Int {
        return R.layout.framework_activity_common
    }

    override fun beforeSetContentView() {
        super.beforeSetContentView()
    }

    override fun afterSetContentView() {
        navigation?.navigationLayout = R.id.fl_main
        initToolBar()
        initStatusBar()
        super.afterSetContentView()
    }

    open protected fun initToolBar(): Toolbar? {
        var toolBar = findViewById<CustomToolBar>(R.id.toolbar)
        // Layouts without R.id.toolbar return null and skip action-bar setup.
        if (toolBar != null) {
            setSupportActionBar(toolBar)
        }
        return toolBar
    }

    protected open fun initStatusBar() {
        setupStatusBar()
    }
}
