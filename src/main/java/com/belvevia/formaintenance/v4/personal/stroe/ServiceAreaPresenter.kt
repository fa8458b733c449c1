/*
 * Checks a region code with the model and, when the check fails, falls back to listing the regions
 * of that code's city. checkAddressCode reports a confirmed result through
 * checkAddressCodeSuccess. An unsuccessful reply, a null payload or an error all lead to
 * areaByCity. areaByCity then ends in either areaByCitySuccess or areaByCityError, so each check
 * reaches the view through one of those three callbacks.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.AddressCodeCheckResp
import com.belvevia.formaintenance.module.common.repository.bean.AreaCityListRes
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver

class ServiceAreaPresenter : BasePresenterV4<ServiceAreaContract.View>(), ServiceAreaContract.Presenter {
    override fun checkAddressCode(code: String) {
        mModel.checkAddressCode(code = code).subscribeLifecycle(bindToLifecycle(), object : UiObserver<AddressCodeCheckResp>() {
            override fun onNext(t: AddressCodeCheckResp) {
                super.onNext(t)
                if (t.isSuccess && t.data != null) {
                    mView?.checkAddressCodeSuccess(t.data!!)
                } else {
                    // The city code is the first four characters plus 00, so region code 110105
                    // becomes 110100; code needs at least four characters.
                    val cityCode = code.substring(0, 4) + "00"
                    areaByCity(cityCode)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                val cityCode = code.substring(0, 4) + "00"
                areaByCity(cityCode)
            }
        })
    }

    override fun areaByCity(cityCode: String) {
        mModel.areaByCity(cityCode = cityCode).subscribeLifecycle(bindToLifecycle(), object : UiObserver<AreaCityListRes>() {
            override fun onNext(t: AreaCityListRes) {
                super.onNext(t)
                if (t.isSuccess && t.data != null) {
                    mView?.areaByCitySuccess(t.data!!)
                } else {
                    // The view's handler shows its own fixed message and does not read this text,
                    // so the empty string only marks a reply without usable data.
                    mView?.areaByCityError("")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.areaByCityError("${e.message}")
            }
        })

    }
}
