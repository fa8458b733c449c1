/*
 * Styling callback for the city picker that applies AppThemeV4_Light to the given FragmentStyle.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * 城市选择器样式
 */
internal object CityPickerStyle : (FragmentStyle) -> Unit by {
    it.setStyle(R.style.AppThemeV4_Light)
}
