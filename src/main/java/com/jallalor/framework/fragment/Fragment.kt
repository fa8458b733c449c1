/*
 * Extension helpers that reach the hosting AppCompatActivity's action bar and forward key and back
 * events to fragments implementing IKeyEventHandle. They return false for other fragments so
 * callers can fall back.
 */
package com.jallalor.framework.fragment

import android.view.KeyEvent
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

val Fragment.supportActionBar: ActionBar?
    get() = (activity as? AppCompatActivity)?.supportActionBar

fun Fragment.onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return if (this is IKeyEventHandle) onKeyDown(keyCode, event) else false
}

fun Fragment.onBackPressed(): Boolean {
    return if (this is IKeyEventHandle) onBackPressed() else false
}
