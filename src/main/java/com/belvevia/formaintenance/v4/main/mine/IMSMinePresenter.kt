/*
 * Issues the model requests behind the contract: income, order count, store list, shop switch and
 * business info. Each request is subscribed with subscribeLifecycle and bindToLifecycle(), and
 * each reports to the view through the null-safe mView. switchShop ends by calling
 * fetchBusinessInfo on success, so a single call both switches the shop and refreshes the business
 * info. getStoreList marks the current shop by comparing every entry with the businessId held in
 * the repository's businessInfo value.
 */
package com.belvevia.formaintenance.v4.main.mine

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.util.DateUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOrderCountResp
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopChangResponse
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import org.greenrobot.eventbus.EventBus

class IMSMinePresenter : BasePresenterV4<IMSMineContract.View>(), IMSMineContract.Presenter {

    override fun loadIncome() {
        // Start and end both come from DateUtils.getNow(), in two separate calls, so the requested
        // range is the current date value on both ends.
        subscribeLifecycle(mModel.getIncome(startDate = DateUtils.getNow(), endDate = DateUtils.getNow()), bindToLifecycle(), object : ObserverWrapper<IncomeResp>() {

            override fun onNext(t: IncomeResp) {
                super.onNext(t)
                mView?.loadIncomeSuccess(t.data)
            }
        })
    }

    override fun loadOrderCount() {
        subscribeLifecycle(mModel.getOrderCount(), bindToLifecycle(), object : ObserverWrapper<GetOrderCountResp>() {
            override fun onNext(t: GetOrderCountResp) {
                super.onNext(t)
                // A response that is not a success is dropped without calling loadOrderCountError;
                // only a stream error reaches that callback.
                if (t.isSuccess) {
                    mView?.loadOrderCountSuccess(t.data!!)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.loadOrderCountError()
            }
        })
    }

    override fun getStoreList(firstLoad: Boolean) {
        subscribeLifecycle(mModel.getStoreList(), bindToLifecycle(),
                object : UiObserver<GetShopListResponse>(if (firstLoad) null else mView?.progressView()) {

                    override fun onNext(t: GetShopListResponse) {
                        super.onNext(t)
                        // This value is read once per response. If no business info is held it is
                        // null, and only entries whose own businessId is null would match.
                        val businessId = getRepository().businessInfo().value?.businessId
                        if (t.isSuccess) {
                            t.data?.forEach {
                                // Every matching entry is marked, duplicates included; the
                                // selected value of other entries is left unchanged.
                                if (it.businessId == businessId) {
                                    it.selected = 1
                                }
                            }
                            mView?.getStoreListSuccess(firstLoad, t.data)
                        } else {
                            // A null message is interpolated as the text "null", so the view
                            // always receives a non-null string.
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
        subscribeLifecycle(mModel.switchShop(businessId = businessId, isChange = isChange), bindToLifecycle(),
                object : UiObserver<GetShopChangResponse>(mView?.progressView()) {

                    override fun onNext(t: GetShopChangResponse) {
                        super.onNext(t)
                        // "orderUpdate" is posted before the staff value is stored. A null
                        // serviceStaff is not stored.
                        if (t.isSuccess) {
                            EventBus.getDefault().post(EvenTag.build("orderUpdate", null))
                            t.data?.serviceStaff?.let { JBTSharedFileUtils.setServiceStaff(it) }
                            // After a successful switch, the business info is reloaded and
                            // delivered through fetchBusinessInfoSuccess.
                            fetchBusinessInfo()
                        }
                    }
                })
    }

    override fun fetchBusinessInfo() {
        // No progress view is passed here.
        subscribeLifecycle(mModel.fetchBusinessInfo(), bindToLifecycle(), object : UiObserver<BusinessInfoResp>() {

            override fun onNext(t: BusinessInfoResp) {
                super.onNext(t)
                // A null businessInfo is skipped, so the view only ever receives a non-null
                // value.
                t.businessInfo?.let { mView?.fetchBusinessInfoSuccess(it) }
            }
        })
    }
}
