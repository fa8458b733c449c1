/*
 * Defines the contract for loading shop business info: the presenter takes request parameters and
 * answers through View.getBusinessResult with a success flag, a message and optional info.
 */
package com.jallalor.mds.im.presenter

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.mds.im.bean.shop.IMBusinessInfo

import java.util.WeakHashMap

interface ImShopsInfoContract {
    interface View : IView {
        fun getBusinessResult(success: Boolean, message: String?, businessInfo: IMBusinessInfo?)
    }

    interface Presenter : IPresenter {
        fun getBusinessInfo(params: WeakHashMap<String, Any?>)
    }
}
