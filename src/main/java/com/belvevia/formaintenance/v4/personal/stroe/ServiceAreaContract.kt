/*
 * Defines the view and presenter contract for a service-area screen: checking an address code and
 * listing areas for a city code. Only the city lookup has an error callback.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.AddressCodeCheckBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ServiceAreaContract {
    interface View : IView {
        fun checkAddressCodeSuccess(addressCodeCheckBean: AddressCodeCheckBean)
        fun areaByCitySuccess(cityList: List<AddressCodeCheckBean>)
        fun areaByCityError(message:String)

    }

    interface Presenter : IPresenter {
        fun checkAddressCode(code:String)
        fun areaByCity(cityCode:String)

    }
}
