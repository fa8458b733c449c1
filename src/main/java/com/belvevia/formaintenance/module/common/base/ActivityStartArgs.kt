/*
 * Immutable value holder wrapping one Fragment, compared by value as a data class.
 */
package com.belvevia.formaintenance.module.common.base

import androidx.fragment.app.Fragment

data class ActivityStartArgs(val fragment: Fragment)
