package com.belvevia.formaintenance.v4.main.shop

import com.belvevia.formaintenance.v4.base.BasePresenterV4

/**
 * 商城页: the page itself is the mall web view, so the presenter adds nothing beyond the base.
 */
class ShopPresenter : BasePresenterV4<IShopContract.View>(), IShopContract.Presenter
