/*
 * Declares the two sides of the join-store screen. The presenter loads business details from a QR
 * code and a business id, and switches shop. The view receives those details, the result of the
 * switch and an expired-QR-code signal.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * 加入金粉店契约
 */
interface GoldStoreComeInContract {

    interface View : IView {

        fun getBusnissInfoSuccess(data: BusinessInfo)

        fun getBusnissInfoError(message: String)

        fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo)

        fun switchShopError(message: String)

        fun checkQRcodeVerifyCodeError()
    }

    interface Presenter : IPresenter {


        fun loadData(qrcode: String?, businessId: String)

        fun fetchBusinessInfo()

        fun switchShop(businessId: String, isChange: Int)
    }
}
