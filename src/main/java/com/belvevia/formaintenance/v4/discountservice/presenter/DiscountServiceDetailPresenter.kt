/*
 * Loads one discount scheme by its number and changes a scheme's state, passing each outcome to
 * the view. Detail loading treats an empty-list response as an error, shows a toast and stops
 * there. Errors also go to the error callback. A state change maps the state code it sent to a
 * notice text and hands that to the view on success.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceSchemeResp
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceDetailContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.framework.showToast

class DiscountServiceDetailPresenter : BasePresenterV4<DiscountServiceDetailContract.View>(), DiscountServiceDetailContract.Prsenter {
    override fun getDiscountSchemeDetail(number: String) {
        mModel.getDiscountSchemeDetail(schemeNumber = number)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<DiscountServiceSchemeResp>() {
                    override fun onNext(t: DiscountServiceSchemeResp) {
                        super.onNext(t)
                        // Checked before isSuccess and followed by a return, so an empty result
                        // never reaches the success callback even if it is flagged successful.
                        if (t.isEmptyList()) {
                            showToast("该方案已删除")
                            mView?.getDiscountSchemeDetailError()
                            return
                        }
                        // A non-empty response without isSuccess calls neither view callback.
                        if (t.isSuccess) {
                            mView?.getDiscountSchemeDetailSuccess(t.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getDiscountSchemeDetailError()
                    }
                })
    }

    override fun setDiscountServiceSate(number: String, state: String) {
        mModel.setDiscountServiceSate(number = number, state = state)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // The notice depends on the state that was requested, not on anything
                            // in the response. Codes "0" to "3" each have their own text, and any
                            // other code, such as "5", falls back to the generic one.
                            val notice = when (state) {
                                "0" -> "该服务已删除"
                                "1" -> "上架成功"
                                "2" -> "下架成功"
                                "3" -> "已撤销"
                                else -> "操作成功"
                            }
                            // A failed response produces no callback here.
                            mView?.setDiscountServiceSateSuccess(notice)
                        }
                    }


                })
    }
}
