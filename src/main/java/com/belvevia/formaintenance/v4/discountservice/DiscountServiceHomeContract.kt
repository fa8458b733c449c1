/*
 * MVP contract for the discount service home screen: the presenter loads categories and answers
 * through one of three view callbacks, for error, empty or success.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface DiscountServiceHomeContract {

    interface View : IView {

        fun loadCategoryListError()

        fun loadCategoryListEmpty()

        fun loadCategoryListSuccess(data: List<DiscountServiceCate>?)
    }

    interface Presenter : IPresenter {

        fun loadCategoryList()
    }
}
