/*
 * Declares the view and presenter contract for syncing a scheme's vehicle types. The presenter
 * receives a guid, a scheme number and the vehicles not to sync, and the view is notified once
 * syncing succeeds.
 */
package com.belvevia.formaintenance.module.maintain.syncvehicle

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean

class ISyncVehicleContract {
    /**
     * 同步车型View
     */
    interface IView: IBaseMvpView{
        /** 同步车型成功，通知页面做相应的更新 */
        fun notifyApplyOtherVehicleDone()
    }

    /**
     * 同步车型Presenter
     */
    interface IPresenter: IBaseMvpPresenter{
        /** 同步车型 */
        fun applyOtherVehicleToScheme(guid: String, schemeNumber: String, unSyncVehicles: List<SchemeVehicleBean>)
    }
}
