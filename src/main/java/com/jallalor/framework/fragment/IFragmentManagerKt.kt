/*
 * Switches which fragment fills a container and records it in
 * IFragmentManager.currentShowFragment. showFragment keeps fragments alive by showing and hiding
 * them. replaceFragment swaps the container content instead.
 */
@file:JvmName("IFragmentManagerKt")

package com.jallalor.framework.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun IFragmentManager.showFragment(
    manager: FragmentManager,
    target: Fragment?,
    layout: Int,
    finishCurrent: Boolean = false
): Fragment? {
    // A null target or the current one changes nothing and returns the current fragment.
    if (target == null || target == currentShowFragment) return currentShowFragment
    manager.beginTransaction().apply {
        // One transaction either adds the target the first time or shows it again. Example:
        // current A and new B give add B and hide A, or remove A when finishCurrent is true.
        when (target.isAdded) {
            false -> add(layout, target)
            else -> show(target)
        }
        currentShowFragment?.let {
            if (it.isAdded)
                when (finishCurrent) {
                    true -> remove(it)
                    else -> hide(it)
                }
        }
        // The tracked fragment is updated after commit is called, whether or not the transaction
        // has run yet.
        commit()
    }
    currentShowFragment = target
    return currentShowFragment
}


fun IFragmentManager.replaceFragment(
    manager: FragmentManager,
    target: Fragment,
    layout: Int
): Fragment? {
    // If building or committing throws, the error is printed and the previous fragment stays
    // recorded, since the assignment comes after commit.
    try {
        if (currentShowFragment != target) {
            manager.beginTransaction().replace(layout, target).commit()
            currentShowFragment = target
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return currentShowFragment
}

// The receiver must itself implement T; its child fragment manager is used.
inline fun <reified T : IFragmentManager> Fragment.showFragment(target: Fragment?, layout: Int, finishCurrent: Boolean = false) {
    (this as T).showFragment(childFragmentManager, target, layout, finishCurrent)
}

// The receiver must itself implement T; its support fragment manager is used.
inline fun <reified T : IFragmentManager> FragmentActivity.showFragment(target: Fragment?, layout: Int, finishCurrent: Boolean = false) {
    (this as T).showFragment(supportFragmentManager, target, layout, finishCurrent)
}
