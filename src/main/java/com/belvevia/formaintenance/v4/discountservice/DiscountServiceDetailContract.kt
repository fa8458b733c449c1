/*
 * MVP contract for the discount scheme detail screen. The presenter loads a scheme by number or
 * changes its state. It reports back through the view's error callback or its success callbacks,
 * which carry the bean or a message.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface DiscountServiceDetailContract {
    interface View : IView {

        fun getProgressView(): ProgressView

        fun getDiscountSchemeDetailError()

        fun getDiscountSchemeDetailSuccess(data: DiscountServiceBean)

        fun setDiscountServiceSateSuccess(message: String)
    }

    interface Prsenter : IPresenter {

        fun getDiscountSchemeDetail(number: String)

        fun setDiscountServiceSate(number: String, state: String)
    }
}
