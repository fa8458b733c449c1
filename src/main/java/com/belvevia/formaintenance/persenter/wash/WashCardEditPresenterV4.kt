/*
 * Presents the wash card edit screen: it loads the selectable wash projects, validates the form,
 * and creates or updates a wash card through the model. Validation in checkForm is separate from
 * submission, since the submit methods substitute defaults for null fields instead of rejecting
 * them. Every request is bound to the presenter's lifecycle, and each result reaches the view
 * through mView?, so nothing is called once the view is gone.
 */
package com.belvevia.formaintenance.persenter.wash

import com.belvevia.formaintenance.activity.wash.WashCardEditViewV4
import com.belvevia.formaintenance.model.WashCardParams
import com.belvevia.formaintenance.model.WashProjectListResp
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.util.CheckParametersUtil
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.net.exception.ParamsException
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.framework.showToast

class WashCardEditPresenterV4 : BasePresenterV4<WashCardEditViewV4.View>(), WashCardEditViewV4.Presenter {
    override fun loadProjects() {
        mModel.getWashProjects().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<WashProjectListResp>() {
            override fun onNext(t: WashProjectListResp) {
                super.onNext(t)
                // When the response is not a success, a null message is passed on as the text
                // "null" by toString.
                if (t.isSuccess) {
                    mView?.loadProjectsSuccess(t.data)
                } else {
                    mView?.loadProjectError(t.message.toString())
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Only this exact error message is routed to the auth error; any other message,
                // including null (shown as "null"), goes to the generic project error.
                if (e.message == "没有完善金粉店信息") {
                    mView?.loadProjectAuthError()
                } else {
                    mView?.loadProjectError(e.message.toString())
                }
            }
        })
    }

    override fun createWashCard(params: WashCardParams) {
        // Null fields get defaults here: empty wash and vehicle type, prices "0.01", appointment
        // type "1" and maturity "0". vipPrice is passed as it is and may be null.
        mModel.createWashCard(washType = params.washType ?: "", vehicleType = params.vehicleType
                ?: "", originalPrice = params.originalPrice ?: "0.01", price = params.price ?: "0.01", vipPrice = params.vipPrice,
                appointmentType = params.appointmentType ?: "1", maturityTime = params.maturityTime ?: "0").subscribeLifecycle(bindToLifecycle(),
                object : UiObserver<BaseV4Resp>() {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        // The true flag tells the view the card was created rather than updated.
                        mView?.createOrUpdateWashCardSuccess(true)
                    }
                })
    }

    override fun updateWashCard(params: WashCardParams) {
        // An update sends only the card id, prices and terms, so wash type and vehicle type cannot
        // change. Unlike create, the observer here receives the view's progress view.
        mModel.updateCarWash(washCarId = params.washCarId ?: "", originalPrice = params.originalPrice
                ?: "0.01", price = params.price
                ?: "0.01", vipPrice = params.vipPrice, appointmentType = params.appointmentType ?: "1", maturityTime = params.maturityTime
                ?: "0").subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                mView?.createOrUpdateWashCardSuccess(false)
            }
        })
    }

    /**
     * Returns true only if every check passes. Any exception, whether from checkParameter or a
     * ParamsException below, is caught, its message is shown as a toast, and the result is false;
     * the first failing check stops the rest.
     */
    override fun checkForm(actionCodeCreate: Boolean, params: WashCardParams) =
            try {

                if (actionCodeCreate) {
                    // Create mode also requires vehicleType, which the update branch does not
                    // check.
                    CheckParametersUtil.getInstance().put(params.washType, "请选择服务项目")
                            .put(params.vehicleType, "请选择车型")
                            .put(params.originalPrice, "请编辑服务项目原价")
                            .put(params.price, "请编辑项目普通会员价")
                            .put(params.maturityTime, "请选择有效期")
                            .put(params.appointmentType, "请选择预约方式")
                            .checkParameter()

                    // All comparisons use safeDouble values. For example, original 30, price 25
                    // and VIP 20 pass, while a VIP price of 28 fails the third check.
                    if (params.price.safeDouble() == 0.0) throw ParamsException("普通会员价格不能为0")
                    if (params.price.safeDouble() > params.originalPrice.safeDouble()) throw ParamsException("普通会员价不能大于原价")
                    // VIP is compared only with price, but because price ≤ original was checked
                    // first, VIP ≤ original follows.
                    if (params.vipPrice.safeDouble() > params.price.safeDouble()) throw ParamsException("VIP会员价不能大于普通会员价或原价")
                    // An empty VIP price skips this check, so it is optional, but an explicit zero
                    // is rejected.
                    if (!params.vipPrice.isNullOrEmpty() && params.vipPrice.safeDouble() == 0.0) throw ParamsException("VIP会员价不能为0")
                } else {
                    // In edit mode, washType comes from the existing card, so its absence is
                    // reported as a load failure rather than a missing selection.
                    CheckParametersUtil.getInstance().put(params.washType, "原服务项目加载异常")
                            .put(params.originalPrice, "请编辑服务项目原价")
                            .put(params.price, "请编辑项目普通会员价")
                            .put(params.maturityTime, "请选择有效期")
                            .put(params.appointmentType, "请选择预约方式")
                            .checkParameter()

                    // The price rules are the same as in create mode.
                    if (params.price.safeDouble() == 0.0) throw ParamsException("普通会员价格不能为0")
                    if (params.price.safeDouble() > params.originalPrice.safeDouble()) throw ParamsException("普通会员价不能大于原价")
                    if (params.vipPrice.safeDouble() > params.price.safeDouble()) throw ParamsException("VIP会员价不能大于普通会员价或原价")
                    if (!params.vipPrice.isNullOrEmpty() && params.vipPrice.safeDouble() == 0.0) throw ParamsException("VIP会员价不能为0")
                }
                true
            } catch (e: Exception) {
                showToast(e.message.toString())
                false
            }
}
