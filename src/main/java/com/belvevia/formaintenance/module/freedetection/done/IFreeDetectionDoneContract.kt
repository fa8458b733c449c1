/*
 * Pairs the two roles: the presenter submits a reservation code with a fault id, and the view
 * answers through gotoBidding with that id.
 */
package com.belvevia.formaintenance.module.freedetection.done

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView

/**
 * 预约码完成检测
 */
interface IFreeDetectionDoneContract {

    interface IView : IBaseMvpView {

        fun gotoBidding(id:String)

    }

    interface IPresenter : IBaseMvpPresenter {

        fun submitFreeDetectionCode(reservation_code:String, fault_id:String)

    }

}
