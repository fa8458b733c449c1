/*
 * Reuses the order-option contract for the details screen; the presenter type also extends the
 * view interface.
 */
package com.belvevia.formaintenance.module.main.order.maintain.details

import com.belvevia.formaintenance.module.main.order.maintain.IMaintainOrderOptionContract

interface IMaintainOrderDetailsContract {

  interface IView : IMaintainOrderOptionContract.IView

  interface IPresenter : IMaintainOrderOptionContract.IPresenter, IView

}
