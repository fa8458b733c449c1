/*
 * Fetches three lookups through mModel and, on success, sends each result to a navigation method
 * on the view. Every request goes through subscribeLifecycle with the provider from
 * bindToLifecycle(). The caller's observer, which may be null, is handed to the ObserverWrapper
 * constructor. getHxInfo and getHxShopInfo share one pattern: they parse the response's data into
 * HxInfoBean, tag it with a type constant, and keep the raw data as ciphertext. Because the view
 * is reached through mView?, a result arriving while no view is attached is dropped.
 */
package com.belvevia.formaintenance.v4.main.index

import android.util.Log

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBean
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBeans
import com.jallalor.arch.common.extension.gson
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import com.google.gson.reflect.TypeToken

class OrderDonePresenter : BasePresenterV4<IOrderDoneContract.View>(), IOrderDoneContract.Presenter {

    override fun bindView(view: IOrderDoneContract.View) {
    }

    override fun fetchGrabCheck(checkCode: String, observer: Observer<GrabCheckOrderDetailsResponse>?) {
        // The check code is also captured by the anonymous observer, so the view can be told which
        // code produced the response.
        subscribeLifecycle(mModel.fetchGrabCheck(checkCode = checkCode),
            provider = bindToLifecycle(),
            observer = object : ObserverWrapper<GrabCheckOrderDetailsResponse>(observer) {

                override fun onNext(t: GrabCheckOrderDetailsResponse) {
                    super.onNext(t)
                    // super.onNext runs first, so the wrapper's own handling precedes navigation.
                    mView?.gotoOrderDetails(t ,checkCode)
                }
            })
    }

    override fun getHxInfo(couponNumber: String, observer: Observer<HxInfoBeans>?) {
        subscribeLifecycle(mModel.getHxInfo(couponNumber = couponNumber),
            provider = bindToLifecycle(),
            observer = object : ObserverWrapper<HxInfoBeans>(observer) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)

                }

                override fun onComplete() {
                    super.onComplete()

                }

                override fun onNextTansformation(r: HxInfoBeans) {
                    Log.i("json",r.toString())
                }

                override fun tansformation(t: HxInfoBeans): HxInfoBeans {
                    return super.tansformation(t)
                }

                override fun onNext(t: HxInfoBeans) {
                    super.onNext(t)
                    // When data is null there is no view call at all, so the caller sees no
                    // navigation and no error from this override.
                    if(t.data!=null){
                        // The anonymous TypeToken subclass supplies the target type to gson, which
                        // builds the bean from the JSON in data.
                        val info = gson.fromJson<HxInfoBean>(t.data, object :TypeToken<HxInfoBean>(){}.type)
                        // HX_CODE marks this bean as coming from the coupon-number path;
                        // getHxShopInfo sets HX_SHOP instead, so the view can tell the two apart.
                        info.hxType = HxInfoBean.HX_CODE
                        // The unparsed data is stored next to the parsed fields, so the view gets
                        // both forms.
                        info.ciphertext = t.data
                        mView?.gotoHxSureDetails(info, couponNumber,true)
                    }
                }
            })
    }

    override fun getHxShopInfo(commodityWriteoffCode: String, observer: Observer<HxInfoBeans>?) {
        subscribeLifecycle(mModel.getHxShopInfo(commodityWriteoffCode = commodityWriteoffCode),
            provider = bindToLifecycle(),
            observer = object : ObserverWrapper<HxInfoBeans>(observer) {

                override fun onComplete() {
                    super.onComplete()

                }

                override fun onNextTansformation(r: HxInfoBeans) {
                    Log.i("json",r.toString())
                }

                override fun onNext(t: HxInfoBeans) {
                    super.onNext(t)
                    if(t.data!=null){
                        // Same parsing as getHxInfo, but the lookup key here is the commodity
                        // write-off code.
                        val info = gson.fromJson<HxInfoBean>(t.data, object :TypeToken<HxInfoBean>(){}.type)
                        info.hxType = HxInfoBean.HX_SHOP
                        info.ciphertext = t.data
                        mView?.gotoHxSureDetails(info, commodityWriteoffCode,true)
                    }
                }
            })
    }
}
