package com.jallalor.framework.fragment

import androidx.fragment.app.Fragment

/**
 * Host that shows one of its fragments at a time in a container.
 */
interface CurrentFragmentHolder {
    fun getCurrentFragment(): Fragment?

    fun setCurrentFragment(fragment: Fragment?)
}
