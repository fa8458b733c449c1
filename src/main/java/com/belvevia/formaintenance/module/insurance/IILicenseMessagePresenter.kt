/*
 * Fetches an order's license info and paperwork info through two independent repository requests
 * and delivers each result to view callbacks. The nested presenter interface extends both the
 * operation interface and the view interface, so the implementing object both starts the requests
 * and receives the callbacks. Each method subscribes through simpleSubscribe with a BaseObserver
 * whose onNext and onError first run the base handling and then forward the payload or the error
 * message. The two calls share no state and need no particular order.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetLicenseInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetPaperworkInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.LicenseBean
import com.belvevia.formaintenance.module.common.repository.bean.LicenseMessageBean

interface IILicenseMessagePresenter {
    fun getLicenseInfo(orderNumber: String)
    fun getPaperworkInfo(orderNumber: String)

    interface ILicenseMessageView : IBaseMvpView {
        fun getLicenseInfoSuccess(licenseBean: LicenseBean?)
        fun getLicenseInfoError(error: String?)
        fun getPaperworkInfoSuccess(licenseMessage: LicenseMessageBean?)
        fun getPaperworkInfoError(error: String?)
    }

    interface ILicenseMessagePresenter : IILicenseMessagePresenter, ILicenseMessageView, IBaseMvpPresenter {
        override fun getLicenseInfo(orderNumber: String) {
            simpleSubscribe(
                repository.getLicenseInfo(orderNumber = orderNumber),
                this,
                object : BaseObserver<GrabGetLicenseInfoResponse>(this, null, null) {
                    override fun onNext(t: GrabGetLicenseInfoResponse) {
                        super.onNext(t)
                        // The callback parameter is nullable, so the view must be ready for a
                        // missing license.
                        getLicenseInfoSuccess(t.license)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getLicenseInfoError(e.message)
                    }

                }
            )
        }

        override fun getPaperworkInfo(orderNumber: String) {
            simpleSubscribe(
                repository.getPaperworkInfo(orderNumber = orderNumber),
                this,
                object : BaseObserver<GrabGetPaperworkInfoResponse>(this, null, null) {
                    override fun onNext(t: GrabGetPaperworkInfoResponse) {
                        super.onNext(t)
                        // Only the paperworkInfo part of the response reaches the view, and its
                        // callback also takes a nullable value.
                        getPaperworkInfoSuccess(t.paperworkInfo)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The exception message may be null, and getPaperworkInfoError accepts
                        // that.
                        getPaperworkInfoError(e.message)
                    }

                }
            )
        }
    }


}
