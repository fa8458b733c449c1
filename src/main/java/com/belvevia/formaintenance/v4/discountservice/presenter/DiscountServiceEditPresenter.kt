/*
 * Backs the discount service edit screen: it checks the scheme form, loads the description model
 * list and the service category tree, and submits a new or edited scheme. Each request comes from
 * mModel, is bound to the presenter lifecycle through subscribeLifecycle, and reports back only
 * through nullable mView callbacks, so nothing reaches a view that is gone. checkForm signals
 * failure by showing a toast and returning false rather than by throwing.
 * createDiscountServiceScheme picks an add or edit action from whether the params carry a scheme
 * number, and fills defaults for missing fields.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.util.CheckParametersUtil
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModelListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountCarParams
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.getParamsRichJsonList
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.totalList
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceEditContract
import com.jallalor.arch.net.exception.ParamsException
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.framework.showToast
import com.jallalor.utils.gson.GsonUtils

class DiscountServiceEditPresenter : BasePresenterV4<DiscountServiceEditContract.View>(),
    DiscountServiceEditContract.Presenter {

    override fun getDiscountSchemeDetail(number: String) {
    }

    /**
     * The create and edit branches run the same checks, except that edit first requires
     * schemeNumber. The required-field checks run in the order given, then the price rules. The
     * first failure, from CheckParametersUtil or a ParamsException, ends the checks. Its message
     * is toasted and false is returned.
     */
    override fun checkForm(actionCodeCreate: Boolean, params: DiscountCarParams): Boolean {
        try {
            if (actionCodeCreate) {
                CheckParametersUtil.getInstance()
                    .put(params.title, "请输入活动主题")
                    .put(params.discountsType, "请选择服务分类")
                    .put(params.vehicleType, "请选择适用车型")
                    .put(params.originalPrice, "请编辑服务项目原价")
                    .put(params.price, "请编辑项目普通会员价")
                    .put(params.indate, "请选择有效期")
                    .put(params.appointmentType, "请选择预约方式")
                    .checkParameter()

                // The price rules in order: the regular price must be nonzero and strictly below
                // the original price, and vipPrice must not exceed price. For example,
                // originalPrice "100" with price "100" fails the second rule, and price "80" with
                // vipPrice "90" fails the third.
                if (params.price.safeDouble() == 0.0) {
                    throw ParamsException("普通会员价格不能为0")
                } else if (params.price.safeDouble() >= params.originalPrice.safeDouble()) {
                    throw ParamsException("普通会员价需要低于原价")
                } else if (params.vipPrice.safeDouble() > params.price.safeDouble()) {
                    throw ParamsException("VIP会员价需要低于普通会员价")
                } else if (params.vipPrice.isNullOrEmpty().not() && params.vipPrice.safeDouble() == 0.0) {
                    throw ParamsException("VIP会员价不能为0")
                }
            } else {
                CheckParametersUtil.getInstance().put(params.schemeNumber, "原服务项目加载异常")
                    .put(params.title, "请输入活动主题")
                    .put(params.discountsType, "请选择服务分类")
                    .put(params.vehicleType, "请选择适用车型")
                    .put(params.originalPrice, "请编辑服务项目原价")
                    .put(params.price, "请编辑项目普通会员价")
                    .put(params.indate, "请选择有效期")
                    .put(params.appointmentType, "请选择预约方式")
                    .checkParameter()
                if (params.price.safeDouble() == 0.0) {
                    throw ParamsException("普通会员价格不能为0")
                } else if (params.price.safeDouble() >= params.originalPrice.safeDouble()) {
                    throw ParamsException("普通会员价需要低于原价")
                } else if (params.vipPrice.safeDouble() > params.price.safeDouble()) {
                    throw ParamsException("VIP会员价需要低于普通会员价")
                } else if (params.vipPrice.isNullOrEmpty().not() && params.vipPrice.safeDouble() == 0.0) {
                    throw ParamsException("VIP会员价不能为0")
                }
            }
        }catch (e : Exception){
            // A null exception message becomes the text "null" through toString, so the toast is
            // never empty.
            showToast(e.message.toString())
            return false
        }
        return true
    }

    override fun getDescModelList(showProgress: Boolean) {
        // Always requests page 0. The progress view is handed to UiObserver only when showProgress
        // is true, and otherwise no progress is shown.
        mModel.getDiscountModelList(page = 0).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<DescModelListResp>(if (showProgress) mView?.getProgressView() else null) {
                override fun onNext(t: DescModelListResp) {
                    super.onNext(t)
                    // A response that is not a success produces no view callback here, so the list
                    // stays as it was.
                    if (t.isSuccess) {
                        mView?.onGetDescModelListSuccess(t.data!!.totalList())
                    }
                }
            })
    }

    /**
     * 折扣业务加载保养服务字典树
     */
    override fun getDiscountServiceDefProjectList() {
        mModel.getDiscountServiceDefProjectList().subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<DiscountServiceCateListResp>() {
                // Three outcomes reach the view: success with data, success with null data
                // reported as empty, and a transport error reported as an error. A response that
                // is not a success calls none of them.
                override fun onNext(t: DiscountServiceCateListResp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        if (t.data != null) {
                            mView?.getDiscountServiceDefProjectListSuccess(t.data!!)
                        } else {
                            mView?.getDiscountServiceDefProjectListEmpty()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getDiscountServiceDefProjectListError()
                }
            })
    }

    override fun createDiscountServiceScheme(
        params: DiscountCarParams) {
        // A null or empty schemeNumber means a new scheme and selects the add action. Any other
        // value selects the edit action for that scheme.
        val actionCode = if (params.schemeNumber.isNullOrEmpty()) {
            "ims.grab.other.otherSchemeAdd"
        } else {
            "ims.grab.other.otherSchemeEdit"
        }
        // Missing prices are sent as "0.00" and a missing appointmentType as "1", while other
        // missing strings become empty. The rich content list is serialized to JSON with GsonUtils
        // before it is sent.
        mModel.createDiscountServiceScheme(
            actionCode,
            schemeNumber = params.schemeNumber.orEmpty(),
            discountsType = params.discountsType.orEmpty(),
            itemType = params.itemType,
            title = params.title.orEmpty(),
            subTitle = params.subTitle.orEmpty(),
            vehicleType = params.vehicleType.orEmpty(),
            indate = params.indate.orEmpty(),
            originalPrice = params.originalPrice ?: "0.00",
            price = params.price ?: "0.00",
            vipPrice = params.vipPrice.orEmpty(),
            appointmentType = params.appointmentType ?: "1",
            richJson = GsonUtils.toJson(params.getParamsRichJsonList()),
            saveState = params.saveState
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // A saveState of 1 gives the "created" message, and any other value gives
                        // the "saved" message.
                        mView?.createDiscountServiceSchemeSuccess(if (params.saveState == 1) "创建成功" else "保存成功")
                    }
                }
            })
    }
}
