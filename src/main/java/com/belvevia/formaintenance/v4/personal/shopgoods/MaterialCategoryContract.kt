/*
 * Defines the view and presenter pair for loading material categories. The presenter has a single
 * request, and the view has one callback for each outcome of it: a list, an empty result or an
 * error.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface MaterialCategoryContract {
    interface View : IView {

        fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>)

        fun getMaterialCategoryListEmpty()

        fun getMaterialCategoryListError()
    }

    interface Presenter : IPresenter {
        fun getMaterialCategoryList()
    }
}
