package com.belvevia.formaintenance.module.common.base

import androidx.fragment.app.Fragment

import com.jallalor.framework.mvp.INavigationAble

/**
 * Closes a screen pushed on its activity's navigation and shows the one before it; the last one
 * closes the activity.
 */
object FragmentHelper {

    @JvmStatic
    fun finishFragment(fragment: Fragment) {
        val navigation = (fragment.activity as? INavigationAble)?.navigation
        if (navigation != null) {
            navigation.finish(fragment)
        } else {
            fragment.activity?.finish()
        }
    }

    @JvmStatic
    fun finish(fragment: Fragment) = finishFragment(fragment)

    @JvmStatic
    fun popFragment(fragment: Fragment) = finishFragment(fragment)
}
