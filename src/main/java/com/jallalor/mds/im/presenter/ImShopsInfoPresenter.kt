/*
 * Loads shop business info from the model and reports it to the contract's view. The model's
 * observable is subscribed with bindToLifecycle, and each response is mapped onto one
 * getBusinessResult call: success with info, or failure with the server's message. Every view call
 * goes through mView?, so a response that arrives with no view attached is ignored.
 */
package com.jallalor.mds.im.presenter

import com.belvevia.formaintenance.v4.base.ImBasePresenterV4
import com.jallalor.mds.im.base.UiObserver
import com.jallalor.mds.im.base.subscribeLifecycle
import com.jallalor.mds.im.bean.shop.IMBusinessInfo
import com.jallalor.mds.im.bean.shop.ImShopBusinessResponse

import java.util.WeakHashMap

class ImShopsInfoPresenter : ImBasePresenterV4<ImShopsInfoContract.View>(), ImShopsInfoContract.Presenter {

    /**
     * getBusinessInfo must return non-null, or this throws.
     */
    override fun getBusinessInfo(params: WeakHashMap<String, Any?>) {
        mModel.getBusinessInfo(params as WeakHashMap<String, Any>)!!.subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImShopBusinessResponse>() {
            override fun onNext(t: ImShopBusinessResponse) {
                super.onNext(t)
                if (t != null) {
                    // An ok response reaches the view only when businessInfo is
                    // non-null. A failed response without a message is dropped silently.
                    if (t.isOk) {
                        val businessInfo = t.businessInfo
                        if (businessInfo != null) {
                            // A missing message becomes an empty string, so on success the view
                            // always gets a non-null message together with non-null info.
                            mView?.getBusinessResult(true, t.message ?: "", businessInfo)
                        }
                    } else {
                        if (t.message != null)
                            // On failure the info argument is always null, and the server's
                            // message is passed through unchanged.
                            mView?.getBusinessResult(false, t.message, null)
                    }

                } else {
                    mView?.getBusinessResult(false, "未知问题", null)
                }
            }
        })
    }

}
