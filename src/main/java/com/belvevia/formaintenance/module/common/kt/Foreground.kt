package com.belvevia.formaintenance.module.common.kt

import com.belvevia.formaintenance.module.common.helper.AppForegroundUtils
import com.jallalor.arch.common.configurator.JBT

/**
 * Whether this app is the one the user sees.
 */
fun isAppForeground(): Boolean = AppForegroundUtils.isAppForeground(JBT.getApplicationContext())
