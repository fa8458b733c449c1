/*
 * Function object that applies the AppThemeV4_Light style to the given FragmentStyle.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

object H5LoginEvenStyle : (FragmentStyle) -> Unit by {
    it.setStyle(R.style.AppThemeV4_Light)
}
