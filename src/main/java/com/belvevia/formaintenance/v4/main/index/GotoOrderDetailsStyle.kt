/*
 * Style callback that sets AppThemeV4_Light on the FragmentStyle passed to it.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

object GotoOrderDetailsStyle : (FragmentStyle) -> Unit by {
    it.setStyle(R.style.AppThemeV4_Light)
}
