/*
 * Drives the store-edit screen. editBusinessInfo sends the form through the repository, and
 * fetchBusinessInfo loads the business from mModel and passes it to the view. switchShop calls
 * mModel and, on success, stores the service staff and then chains into fetchBusinessInfo. Every
 * request is bound to the lifecycle and observed with UiObserver.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getCategoryInt
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopChangResponse
import com.jallalor.utils.gson.GsonUtils

class EditStoreFragmentPresenter : BasePresenterV4<EditStoreFragmentContract.View>(), EditStoreFragmentContract.Presenter {
    override fun editBusinessInfo(businiessInfo: BusinessInfoParams) {
        // province, city, region, street, address, company, linkman and shopHours are
        // force-unwrapped, so any null among them throws NullPointerException before the request
        // is built. businessStyle is sent as JSON only when present and as null otherwise. gps is
        // sent as its toString() text.
        getRepository()
                .submitShopInfoUpdateAndRefresh2(
                        businiessInfo.isEdit,
                        businiessInfo.headerImage,
                        businiessInfo.businessStyle?.let { GsonUtils.toJson(it)},
                        businiessInfo.getCategoryInt(),
                        businiessInfo.province!!,
                        businiessInfo.city!!,
                        businiessInfo.region!!,
                        businiessInfo.street!!,
                        businiessInfo.address!!,
                        businiessInfo.regionCode,
                        businiessInfo.gps.toString(),
                        businiessInfo.company!!,
                        businiessInfo.linkman!!,
                        businiessInfo.shopHours!!,
                        businiessInfo.tel
                )
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BusinessInfoResp>() {
                    override fun onNext(t: BusinessInfoResp) {
                        super.onNext(t)
                        // If businessInfo is null, the safe call yields null and toString() turns
                        // it into the text "null", so the view never receives a null id.
                        mView?.editBusinessSuccess(t.businessInfo?.businessId.toString())
                    }

                })
    }

    override fun switchShop(businessId: String, isChange: Int) {
        mModel.switchShop(businessId=businessId,isChange=isChange).subscribeLifecycle(bindToLifecycle(),object:UiObserver<GetShopChangResponse>(){
            override fun onNext(t: GetShopChangResponse) {
                super.onNext(t)
                // The staff value is saved before the business info is reloaded. A null
                // serviceStaff is not stored.
                if (t.isSuccess) {
                    t.data?.serviceStaff?.let { JBTSharedFileUtils.setServiceStaff(it) }
                    // On a failed switch nothing is refetched, so the view keeps showing the
                    // previous business.
                    fetchBusinessInfo()
                }
            }
        })
    }

    override fun fetchBusinessInfo() {
        mModel.fetchBusinessInfo()
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BusinessInfoResp>() {
                    override fun onNext(t: BusinessInfoResp) {
                        super.onNext(t)
                        // A response without businessInfo passes null to the view.
                        mView?.fetchBusinessInfoSuccss(t.businessInfo)
                    }
                })
    }
}
