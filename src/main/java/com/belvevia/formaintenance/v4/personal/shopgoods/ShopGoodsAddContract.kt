/*
 * Declares the view and presenter pair for the add-goods screen. It has one category request with
 * success, empty and error outcomes, and one add-material request that reports either success or
 * an error message.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopGoodsAddContract {

    interface View : IView {
        /**
         * 获取分类列表 - 成功
         */
        fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>)

        /**
         * 获取分类列表 - 空数据
         */
        fun getMaterialCategoryListEmpty()

        /**
         * 获取分类列表 - 错误
         */
        fun getMaterialCategoryListError()

        /**
         * 添加材料成功
         */
        fun addMaterialSuccess()

        /**
         * 添加材料失败
         */
        fun addMaterialError(message: String)
    }

    interface Presenter : IPresenter {
        fun getMaterialCategoryList()

        /**
         * The defaults declared here apply to every caller, and Kotlin forbids an override from
         * redeclaring them. materialPrice is nullable but has no default, so callers must pass it,
         * even as null, along with barCode, number, name, category and both unit prices.
         */
        fun addMaterial(
                barCode: String,
                mid: String? = null,
                number: String,
                name: String,
                category: String,
                materialUnitPrice: String,
                materialNum: String? = null,
                materialDiscountType: String? = null,
                materialPrice: String?,
                hourUnitPrice: String,
                hourNum: String? = null,
                hourDiscountType: String? = null,
                hourPrice: String? = null,
                image: String? = null
        )
    }
}
