/*
 * Extension letting any BaseFragment close itself through navigation, doing nothing when
 * navigation is null.
 */
package com.belvevia.formaintenance.module.common.base

import com.jallalor.framework.mvp.BaseFragment

fun BaseFragment.finish() {
    navigation?.finish(this)
}
