/*
 * Binds the base V4 presenter to the new goods list view contract and adds no behavior of its own.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4

class ShopGoodsListNewPresenter : BasePresenterV4<ShopGoodsListNewContract.View>(), ShopGoodsListNewContract.Presenter {
}
