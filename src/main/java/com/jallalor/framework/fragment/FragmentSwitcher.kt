package com.jallalor.framework.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows target in layout in place of the holder's current fragment, as IFragmentManager.showFragment
 * does: added the first time, shown afterwards; the previous one hidden, or removed when
 * finishCurrent.
 */
fun showInFragment(holder: CurrentFragmentHolder, manager: FragmentManager, target: Fragment?, layout: Int, finishCurrent: Boolean = false): Fragment? =
        object : IFragmentManager {
            override var currentShowFragment: Fragment?
                get() = holder.getCurrentFragment()
                set(value) = holder.setCurrentFragment(value)
        }.showFragment(manager, target, layout, finishCurrent)

object FragmentSwitcher {
    @JvmStatic
    fun switchFragment(holder: CurrentFragmentHolder, manager: FragmentManager, target: Fragment?, layout: Int, finishCurrent: Boolean): Fragment? =
            showInFragment(holder, manager, target, layout, finishCurrent)
}
