package com.jallalor.framework.mvp

import com.jallalor.framework.fragment.BackPressHandler
import com.jallalor.framework.fragment.ToolBarFragment

/**
 * MVP基础Fragment: pushed and finished through its activity's navigation, null when the activity
 * has none.
 */
open class BaseFragment : ToolBarFragment(), IBaseView, BackPressHandler {

    val navigation: INavigation?
        get() = (activity as? INavigationAble)?.navigation

    override fun handleBackPress(): Boolean = false
}
