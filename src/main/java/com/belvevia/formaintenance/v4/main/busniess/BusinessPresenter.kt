/*
 * Fetches business statistics and service entrances from mModel and forwards results to mView,
 * skipping callbacks while mView is null. Entrances are cached here and the view is only
 * signalled, so it reads getServiceEntranceData after loadServiceEntranceSuccess.
 */
package com.belvevia.formaintenance.v4.main.busniess

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.business.BusinessStaticResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntranceRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class BusinessPresenter : BasePresenterV4<BusinessContract.View>(), BusinessContract.Presenter {


    /**
     * Replaced wholesale on each success with data; kept as is otherwise.
     */
    private val entrances = mutableListOf<DiscountServiceCateEntrance>()

    override fun loadBusinessStatic() {
        mModel.loadBusinessStatic().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BusinessStaticResp>() {
            override fun onNext(t: BusinessStaticResp) {
                super.onNext(t)
                // A response whose data is null produces no view callback at all.
                t.data?.let {
                    mView?.loadBusinessStaticSuccess(it)

                }
            }
        })
    }

    override fun loadServiceEntrance() {
        mModel.getDiscountServiceCateEntranceList().subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<DiscountServiceCateEntranceRes>() {
                    override fun onNext(t: DiscountServiceCateEntranceRes) {
                        super.onNext(t)
                        // A response with isSuccess false triggers none of the three entrance
                        // callbacks.
                        if (t.isSuccess) {
                            // A non-null but empty list still counts as success, so the view gets
                            // loadServiceEntranceSuccess rather than loadServiceEntranceEmpty.
                            if (t.data != null) {
                                entrances.clear()
                                entrances.addAll(t.data!!)
                                mView?.loadServiceEntranceSuccess()
                            } else {
                                mView?.loadServiceEntranceEmpty()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.loadServiceEntranceError()
                    }
                })
    }

    /**
     * Returns the backing list itself, so later loads change what a held reference sees.
     */
    override fun getServiceEntranceData() = entrances

}
