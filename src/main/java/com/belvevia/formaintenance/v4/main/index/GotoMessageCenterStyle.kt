/*
 * Function object that sets the AppThemeV4_Light style on the FragmentStyle it receives.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

object GotoMessageCenterStyle : (FragmentStyle) -> Unit by {
    it.setStyle(R.style.AppThemeV4_Light)
}
