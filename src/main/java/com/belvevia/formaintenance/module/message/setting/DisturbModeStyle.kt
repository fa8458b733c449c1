/*
 * Applies the AppThemeV4_Light style to a fragment; the settings screen uses it when opening
 * DisturbModeFragment.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

object DisturbModeStyle : (FragmentStyle) -> Unit {
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
