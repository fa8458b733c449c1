/*
 * True when GuiHelper reports a tablet for the application context.
 */
package com.belvevia.formaintenance.module.common.kt

import com.belvevia.formaintenance.util.GuiHelper
import com.jallalor.arch.common.configurator.JBT

fun isPlat(): Boolean {
    return GuiHelper.isTabletDevice(JBT.getApplicationContext())
}
