package com.belvevia.formaintenance.persenter

/**
 * The presenter of screens that only need the v4 Repository (technician host, insurance record,
 * discount and document pages): v4's BasePresenterV4 under the BaseViewV4 contract.
 */
open class BasePresenterV4 : com.belvevia.formaintenance.v4.base.BasePresenterV4<BaseViewV4.View>(), BaseViewV4.Presenter
