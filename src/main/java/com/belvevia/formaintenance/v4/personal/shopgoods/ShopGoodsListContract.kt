/*
 * Defines the contract between the material goods list screen and its presenter. The presenter
 * loads pages of goods and changes a material's state. The view gets the outcome through the
 * success, empty, error and delete callbacks.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * 配件商城商品列表
 */
interface ShopGoodsListContract {
    interface Presenter : IPresenter {
        /**
         * 获取商品信息
         * @param category 材料类型 1 = 更换 2 = 养护 3 = 清洗
         * @param state  1:启用   2：禁用   0: 已删除
         */

        fun getMaterialList(
            state: String? = null, category: String? = null, page: String? = null, pageSize: String? = null
        )
        /**
         * State uses the same codes as getMaterialList; the list screen sends "0" to delete and
         * "1" or "2" to switch a material on or off.
         */
        fun updateMateriaState(
            mid: String, state: String
        )
    }

    interface View : IView {
        //获取金粉店物料成功
        fun getMaterialsListSuccess(data:  MutableList<MaterialGoods>)
        fun progressView(): ProgressView
        fun deleteItem(mid: String)
        //物料列表为空
        fun getMaterialListEmpty()
        //获取金粉店物料失败
        fun getMaterialsListError(message: String)

    }
}
