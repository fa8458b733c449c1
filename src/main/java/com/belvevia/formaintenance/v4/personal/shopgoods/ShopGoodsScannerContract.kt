/*
 * Defines the scanner screen's contract. The presenter offers barcode lookups, including a paged
 * search by code. The view receives separate success and error callbacks for the product lookup
 * and for the search.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.GetSearchMaterialResponse
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopGoodsScannerContract {


    interface View: IView{
        fun getProductByBarCodeSuccess(data: ShopProduct)
        fun getProductByBarCodeError(message: String)

        fun getProductByBarCodeSearchSuccess(data: GetSearchMaterialResponse)
        fun getProductByBarCodeSearchError(message: String)


    }

    interface  Presenter : IPresenter{
        fun getGoodsByBarCode(barCode: String)
        fun getProductByBarCode(barCode: String)

        /**
         * page and pageSize are integers here, while the list presenter takes its paging values as
         * strings.
         */
        fun getSearchProductByBarCode(barCode: String, page: Int, pageSize: Int)
    }

}
