/*
 * Groups the presenter and view contracts that ImBasePresenterV4 in this package is typed on.
 */
package com.jallalor.mds.im.activity.common.map.presenter

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface BaseViewV4 {
    interface Presenter : IPresenter
    interface View : IView
}
