/*
 * Presenter that loads and saves the text content of a service module through mModel and reports
 * the outcome to the view. getFeature passes the response's data content to the view on success,
 * or an error message when the response is unsuccessful or the stream fails. updateFeature sends
 * content through createMaintainScheme and calls the view only on success. Both subscriptions are
 * bound with bindToLifecycle, and every view call goes through mView?, so it is skipped when no
 * view is attached.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.FeatureRes
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

class ShopDescPresenter : BasePresenterV4<ShopDescContract.View>(),ShopDescContract.Prsenter{
    override fun getFeature(serviceModule: String) {
        mModel.getFeature(serviceModule = serviceModule)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<FeatureRes>() {
                override fun onNext(t: FeatureRes) {
                    super.onNext(t)
                    if(t.isSuccess){
                        // data is read with ?., so a successful response with no data hands the
                        // view a null content.
                        mView?.getFeatureSuccess(t.data?.content)
                    }else{
                        // toString on a null message yields the text "null" rather than an empty
                        // string.
                        mView?.getFeatureError(t.message.toString())
                    }
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getFeatureError(e.message.toString())
                }
            })
    }

    override fun updateFeature(content: String, serviceModule: String) {
        mModel.createMaintainScheme(content = content, serviceModule = serviceModule)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // An unsuccessful response produces no view callback at all.
                    if(t.isSuccess){
                        mView?.updateFeatureSuccess()
                    }
                }
            })
    }
}
