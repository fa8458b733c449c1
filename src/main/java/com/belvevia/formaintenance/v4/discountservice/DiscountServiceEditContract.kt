/*
 * MVP contract for creating a discount service scheme. The presenter fetches default project
 * categories and description models. It submits DiscountCarParams and validates them with
 * checkForm. Each result returns through a matching view callback, and the category list has
 * separate error, empty and success outcomes.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModel
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountCarParams
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface DiscountServiceEditContract {

    interface View : IView {

        fun getProgressView(): ProgressView

        fun getDiscountServiceDefProjectListError()

        fun getDiscountServiceDefProjectListEmpty()

        fun getDiscountServiceDefProjectListSuccess(data: List<DiscountServiceCate>)

        fun createDiscountServiceSchemeSuccess(message: String)

        /**
         * The list may be null, so implementations must handle a missing result as well as an
         * empty one.
         */
        fun onGetDescModelListSuccess(data: List<DescModel>?)
    }

    interface Presenter : IPresenter {

        fun getDiscountServiceDefProjectList()

        fun createDiscountServiceScheme(params: DiscountCarParams)

        fun getDiscountSchemeDetail(number: String)

        fun getDescModelList(showProgress: Boolean)

        fun checkForm(actionCodeCreate: Boolean, params: DiscountCarParams): Boolean
    }
}
