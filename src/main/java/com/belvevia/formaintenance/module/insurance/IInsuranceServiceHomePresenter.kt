/*
 * Declares how the grab-order home screen asks for one page of bidding orders and how the results
 * come back. InsuranceServiceHomePresenter extends both the presenter and
 * IInsuranceServiceHomeView, so the same object sends the request and receives
 * getBiddingListSuccess or getBiddingListError.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetBiddingListResponse
import com.belvevia.formaintenance.v4.base.repository.repository as appRepository
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean

interface IInsuranceServiceHomePresenter {

    interface InsuranceServiceHomePresenter : IInsuranceServiceHomePresenter, IInsuranceServiceHomeView, IBaseMvpPresenter {
        override fun getBiddingList(page: String) {
            // The query is the page string plus appRepository.searchCity. Unlike the order detail
            // presenter, this one dismisses no dialog and shows no toast.
            simpleSubscribe(repository.getBiddingList(page = page, city = appRepository.searchCity)
                    , this, object : BaseObserver<GrabGetBiddingListResponse>(this, null, null) {
                override fun onNext(t: GrabGetBiddingListResponse) {
                    super.onNext(t)
                    getBiddingListSuccess(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // e.message may be null and is passed on as it is, which is why the view
                    // callback takes String?.
                    getBiddingListError(e.message)
                }
            })
        }
    }

    /**
     * 查询抢单页订单列表
     */
    fun getBiddingList(page: String)

    interface IInsuranceServiceHomeView : IBaseMvpView {

        fun getBiddingListSuccess(data: List<InsuranceServiceBean>?)

        fun getBiddingListError(error: String?)
    }
}
