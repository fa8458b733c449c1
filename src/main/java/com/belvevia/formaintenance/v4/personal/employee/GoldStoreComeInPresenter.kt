/*
 * Drives the screen for entering a store. With a QR code, the code is verified first and the
 * business info is loaded only after that succeeds. Without a code, the business info is loaded
 * straight away. Switching shops calls the model, then on success reloads the current business
 * info, which reaches the view through fetchBusinessInfoSuccss. Each request is bound to the
 * presenter's lifecycle, and results and failures are passed to the view through mView.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopChangResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class GoldStoreComeInPresenter : BasePresenterV4<GoldStoreComeInContract.View>(), GoldStoreComeInContract.Presenter{

    override fun loadData(qrcode: String?, businessId: String) {
        // TextUtils.isEmpty is true for both null and "", so when execution reaches the call
        // below, qrcode is non-empty and the !! cannot throw.
        if (TextUtils.isEmpty(qrcode)) {
            getBusinessInfo(businessId)
            return
        }
        mModel.checkQRcodeVerifyCode(qrcode = qrcode!!)
                .subscribeLifecycle(this@GoldStoreComeInPresenter.bindToLifecycle(), object : ObserverWrapper<BaseV4Resp>() {
                    override fun onNext(baseV4Resp: BaseV4Resp) {
                        super.onNext(baseV4Resp)
                        // Business info is requested only after verification succeeds. If
                        // verification fails, only checkQRcodeVerifyCodeError is reported and no
                        // business info is loaded.
                        getBusinessInfo(businessId)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.checkQRcodeVerifyCodeError()
                    }
                })
    }

    fun getBusinessInfo(businessId:String){
        mModel.getOtherBusinessInfo(businessId = businessId)
                .subscribeLifecycle(this@GoldStoreComeInPresenter.bindToLifecycle(),object:ObserverWrapper<BusinessInfoResp>(){
                    override fun onNext(t: BusinessInfoResp) {
                        super.onNext(t)
                        // A successful response with no businessInfo is reported as an error,
                        // using the response's own message.
                        if (t.businessInfo!=null)
                            mView?.getBusnissInfoSuccess(t.businessInfo!!)
                        else
                            mView?.getBusnissInfoError("${t.message}")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The string template turns a null exception message into the text "null".
                        mView?.getBusnissInfoError("${e.message}")
                    }
                })
    }

    override fun switchShop(businessId: String, isChange: Int) {
        mModel.switchShop(businessId = businessId, isChange = isChange)
                .subscribeLifecycle(this@GoldStoreComeInPresenter.bindToLifecycle(),object:ObserverWrapper<GetShopChangResponse>(){
                    override fun onNext(t: GetShopChangResponse) {
                        super.onNext(t)
                        // The switch response itself is ignored. The view is updated from a fresh
                        // fetchBusinessInfo call.
                        fetchBusinessInfo()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.switchShopError("${e.message}")
                    }
                })
    }

    override fun fetchBusinessInfo() {
        mModel.fetchBusinessInfo()
                .subscribeLifecycle(this@GoldStoreComeInPresenter.bindToLifecycle(),object:UiObserver<BusinessInfoResp>(){
                    override fun onNext(t: BusinessInfoResp) {
                        super.onNext(t)
                        // A missing businessInfo falls back to getBusnissInfoError, the same
                        // callback used by getBusinessInfo.
                        if (t.businessInfo!=null)
                            mView?.fetchBusinessInfoSuccss(t.businessInfo!!)
                        else
                            mView?.getBusnissInfoError("${t.message}")
                    }
                })
    }
}
