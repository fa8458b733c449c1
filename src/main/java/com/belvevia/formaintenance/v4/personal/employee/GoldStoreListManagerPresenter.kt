/*
 * Loads the employee's store list, switches the active shop and fetches business info, passing
 * each outcome to the attached view. Each request goes through mModel and is subscribed with
 * bindToLifecycle(). Results reach the view through mView?, so they are dropped when no view is
 * attached. A successful switchShop posts an orderUpdate event, stores the serviceStaff, and then
 * calls getStoreList and fetchBusinessInfo again, so the screen reloads after each switch.
 */
package com.belvevia.formaintenance.v4.personal.employee

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopChangResponse
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import org.greenrobot.eventbus.EventBus

class GoldStoreListManagerPresenter : BasePresenterV4<GoldStoreListManagerContract.View>(), GoldStoreListManagerContract.Presenter {
    override fun getStoreList() {
        mModel.getStoreList().subscribeLifecycle(bindToLifecycle(), object :
            ObserverWrapper<GetShopListResponse>() {
            override fun onNext(t: GetShopListResponse) {
                super.onNext(t)
                // A failure reported by the server and a failure thrown in transport both end in
                // getStoreListError, so the view handles one error path. A null message arrives as
                // the text null because of the string template.
                if (t.isSuccess) {
                    mView?.getStoreListSuccess(t.data)
                } else {
                    mView?.getStoreListError("${t.message}")
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getStoreListError("${e.message}")
            }
        })
    }

    override fun switchShop(businessId: String, isChange: Int) {
        mModel.switchShop(businessId = businessId, isChange = isChange).subscribeLifecycle(bindToLifecycle(),
            object : UiObserver<GetShopChangResponse>() {
                override fun onNext(t: GetShopChangResponse) {
                    super.onNext(t)
                    // A failed switch does nothing here: no event is posted, no staff is stored
                    // and nothing is reloaded.
                    if (!t.isSuccess) return
                    EventBus.getDefault().post(EvenTag.build("orderUpdate", null))
                    // A null serviceStaff is not stored.
                    t.data?.serviceStaff?.let { JBTSharedFileUtils.setServiceStaff(it) }
                    // Both reloads are requested only after the server has accepted the switch.
                    getStoreList()
                    fetchBusinessInfo()
                }
            })
    }

    override fun fetchBusinessInfo() {
        mModel.fetchBusinessInfo().subscribeLifecycle(bindToLifecycle(), object :
            UiObserver<BusinessInfoResp>() {
            override fun onNext(t: BusinessInfoResp) {
                super.onNext(t)
                // A null businessInfo never reaches the view, and this observer adds no error
                // handling of its own.
                t.businessInfo?.let { mView?.fetchBusinessInfoSuccess(it) }
            }
        })
    }
}
