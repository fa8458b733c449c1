/*
 * Saves vehicles that are not yet synced to a scheme through the repository and then tells the
 * view the work is done. The repository defaults to AppProperty.repository. The request runs under
 * the view's lifecycle with a "saving" progress message. The view gets notifyApplyOtherVehicleDone
 * either after a response arrives or at once when there is nothing to send.
 */
package com.belvevia.formaintenance.module.maintain.syncvehicle

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.ApplyOtherVehicleToSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.service.applyOtherVehicleToScheme
import com.jallalor.framework.lifecycle.LifecycleProvider

class SyncVehiclePresenter(view: ISyncVehicleContract.IView,
													 model: IRepository = AppProperty.repository) : AbsPresenter<ISyncVehicleContract.IView, IRepository>(view, model),
		ISyncVehicleContract.IPresenter {
	/**
	 * An empty list makes no repository call, so the done callback fires synchronously on the
	 * calling thread.
	 */
	override fun applyOtherVehicleToScheme(guid: String, schemeNumber: String, unSyncVehicles: List<SchemeVehicleBean>) {
		if (unSyncVehicles.isNotEmpty()) {
			// The view must also implement LifecycleProvider, otherwise this cast throws
			// ClassCastException before any request is made.
			iModel.applyOtherVehicleToScheme(guid, schemeNumber, unSyncVehicles).simpleSubscribe(iView as LifecycleProvider<*>, object : BaseObserver<ApplyOtherVehicleToSchemeResp>(iView, "正在保存...") {
				override fun onNext(t: ApplyOtherVehicleToSchemeResp) {
					super.onNext(t)
					// Only a delivered response reaches this callback; errors are left to
					// BaseObserver and do not signal done here.
					iView.notifyApplyOtherVehicleDone()
				}
			})
		} else {
			iView.notifyApplyOtherVehicleDone()
		}
	}
}
