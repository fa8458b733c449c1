/*
 * Optional key and back handlers; both return false by default, like a fragment that does not
 * implement this.
 */
package com.jallalor.framework.fragment

import android.view.KeyEvent

interface IKeyEventHandle {
    fun onBackPressed(): Boolean {
        return false
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }
}
