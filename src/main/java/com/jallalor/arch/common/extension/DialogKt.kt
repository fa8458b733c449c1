/*
 * Extension properties read and write a Dialog window's size and position through its layout
 * attributes; each accessor throws when the dialog has no window.
 */
package com.jallalor.arch.common.extension

import android.app.Dialog

/**
 * Dialog[dialog]属性的辅助方法
 */
var Dialog.width
    get() = window!!.attributes.width
    set(value) {
        val lp = window!!.attributes
        lp.width = value
        // Writing the attributes back makes the window apply the change; only mutating the
        // returned object would not update the layout.
        window!!.attributes = lp
    }
var Dialog.height
    get() = window!!.attributes.height
    set(value) {
        val lp = window!!.attributes
        lp.height = value
        window!!.attributes = lp
    }

var Dialog.x
    get() = window!!.attributes.x
    set(value) {
        val lp = window!!.attributes
        lp.x = value
        window!!.attributes = lp
    }

var Dialog.y
    get() = window!!.attributes.y
    set(value) {
        val lp = window!!.attributes
        lp.y = value
        window!!.attributes = lp
    }
