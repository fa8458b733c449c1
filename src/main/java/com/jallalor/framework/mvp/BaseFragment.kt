package com.jallalor.framework.mvp

import com.jallalor.framework.fragment.ToolBarFragment

/**
 * MVP基础Fragment: pushed and finished through its activity's navigation, null when the activity
 * has none.
 */
open class BaseFragment : ToolBarFragment(), IBaseView {

    val navigation: INavigation?
        get() = (activity as? INavigationAble)?.navigation
}
