/*
 * Registers the activity with the skin manager from onCreate to onDestroy, and detaches it before
 * the superclass tears down. onThemeUpdate does nothing here, so subclasses override it to repaint
 * when the skin changes.
 */
package com.jallalor.arch.framework.activity

import android.os.Bundle

import me.yokeyword.fragmentation.SupportActivity

import solid.ren.skinlibrary.ISkinUpdate
import solid.ren.skinlibrary.loader.SkinManager

/**
 * Fragmentation activity that follows the skin while it exists.
 */
open class SkinSupportActivity : SupportActivity(), ISkinUpdate {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SkinManager.getInstance().attach(this)
    }

    override fun onDestroy() {
        SkinManager.getInstance().detach(this)
        super.onDestroy()
    }

    override fun onThemeUpdate() {
    }
}
