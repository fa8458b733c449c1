/*
 * Looks up or creates a presenter of the receiver class in the ViewModel store of a fragment or
 * activity, returning one shared instance per owner.
 */
@file:JvmName("MvxPresenterKt")

package com.jallalor.arch.framework.prestenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

fun <T : MvxPresenter<*, *>> Class<T>.create(fragment: Fragment):T{
    return ViewModelProviders.of(fragment).get(this)
}

fun <T : MvxPresenter<*, *>> Class<T>.create(activity: FragmentActivity):T {
    return ViewModelProviders.of(activity).get(this)
}
