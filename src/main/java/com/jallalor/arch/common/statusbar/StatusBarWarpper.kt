/*
 * Holds optional status bar settings and applies them to a fragment's activity through
 * SystemUiHelper. Unset values are filled from the theme and the colour.
 */
package com.jallalor.arch.common.statusbar

import android.os.Build
import androidx.fragment.app.Fragment
import com.jallalor.arch.common.extension.getColorPrimaryDark
import com.jallalor.arch.common.extension.isDark

class StatusBarWarpper {
    var color: Int? = null
    var transparent: Boolean = true
    var lightMode: Boolean? = null

    fun apply(fragment: Fragment) {
        // Below KitKat, apply does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Returns without change when the fragment has no context or no activity.
            val context = fragment.context ?: return
            val activity = fragment.activity ?: return
            val color = color ?: context.getColorPrimaryDark()
            // If lightMode is unset, it is false for a dark colour and true for any other colour.
            val lightMode = lightMode ?: !color.isDark()
            val transparent = transparent
            // transparent is inverted before it is passed on.
            SystemUiHelper.getInstance()
                    .setStatusBarColor(activity, color, lightMode, !transparent)
        }
    }
}
