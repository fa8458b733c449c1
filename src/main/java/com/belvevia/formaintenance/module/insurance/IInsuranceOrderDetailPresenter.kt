/*
 * Declares how one insurance grab order is loaded and deleted by its order number, and gives a
 * default implementation. InsuranceOrderDetailPresenter extends both the outer presenter interface
 * and IInsuranceOrderDetailView, so the one object that implements it sends each request and also
 * receives the results through its own view callbacks. Each request goes to simpleSubscribe with a
 * BaseObserver. On success or failure the observer calls dismissDialog before it reports back, and
 * failures also show a toast.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.repository as appRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.framework.mvp.showToast

interface IInsuranceOrderDetailPresenter {

    interface InsuranceOrderDetailPresenter : IInsuranceOrderDetailPresenter, IInsuranceOrderDetailView, IBaseMvpPresenter {
        /**
         * The order number is forced with !!, so a null number throws before any request is made.
         * On success only data.insuranceOrder reaches the view, not the whole response.
         */
        override fun getInsuranceOrderDetail(orderNumber: String?) {
            val repository = appRepository

            simpleSubscribe(repository.fetchGrabOrderDetails(orderNum = orderNumber!!), this, object : BaseObserver<GrabOrderDetailsResponse>(this, null, null) {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    dismissDialog()
                    getInsuranceOrderDetailSuccess(t.data.insuranceOrder)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                    // e.message + "" turns a null message into the text "null" instead of passing
                    // null, so the toast and the error callback always get a non-null String.
                    showToast(this@InsuranceOrderDetailPresenter, e.message + "")
                    getInsuranceOrderDetailError(e.message + "")
                }
            })
        }

        /**
         * Takes the same path as getInsuranceOrderDetail, but the success callback gets nothing
         * from the delete response.
         */
        override fun deleteInsuranceOrder(orderNumber: String?) {
            val repository = appRepository

            simpleSubscribe(repository.submitGrabOrderDelete(orderNum = orderNumber!!), this, object : BaseObserver<GrabOrderDeleteResponse>(this, null, null) {
                override fun onNext(t: GrabOrderDeleteResponse) {
                    super.onNext(t)
                    dismissDialog()
                    deleteInsuranceOrderSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                    showToast(this@InsuranceOrderDetailPresenter, e.message + "")
                    deleteInsuranceOrderError(e.message + "")
                }
            })
        }
    }

    /**
     * 获取保险订单详情
     */
    fun getInsuranceOrderDetail(orderNumber: String?)

    interface IInsuranceOrderDetailView : IBaseMvpView {

        fun getInsuranceOrderDetailSuccess(data: CarInsuranceGrabDetailDto)

        fun getInsuranceOrderDetailError(error: String)

        fun deleteInsuranceOrderSuccess()

        fun deleteInsuranceOrderError(message: String)
    }

    /**
     * 删除订单
     */
    fun deleteInsuranceOrder(orderNumber: String?)
}
