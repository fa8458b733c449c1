/*
 * Submits a refusal or cancellation of an order, with its reason, through the repository and
 * reports success back to the view. Both methods take the same path: the repository call is
 * subscribed with simpleSubscribe and a BaseObserver bound to the view. Only when onNext delivers
 * a response does the presenter show a toast and call onSubmitSuccess with the same order id.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.BCancelOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.BRefusedOrderResp
import com.belvevia.formaintenance.module.main.order.maintain.IOrderReasonContract.IPresenter
import com.belvevia.formaintenance.module.main.order.maintain.IOrderReasonContract.IView
import com.jallalor.framework.showToast

/**
 * The repository defaults to the app-wide one from AppProperty, so callers normally pass only the
 * view.
 */
class OrderReasonPresenter(
  view: IView,
  model: IRepository = AppProperty.repository
) : AbsPresenter<IView, IRepository>(view, model), IPresenter {
  override fun bRefusedOrder(oid: String, reason: String) {
    iModel.bRefusedOrder(oid = oid, reason = reason)
      .simpleSubscribe(iView, object : BaseObserver<BRefusedOrderResp>(iView, "正在提交...") {
        override fun onNext(t: BRefusedOrderResp) {
          // The base observer's onNext runs first, then the toast and the view callback.
          super.onNext(t)
          showToast("提交成功!")
          iView.onSubmitSuccess(oid)
        }
      })
  }

  override fun bCancelOrder(oid: String, reason: String) {
    iModel.bCancelOrder(oid = oid, reason = reason)
      .simpleSubscribe(iView, object : BaseObserver<BCancelOrderResp>(iView, "正在取消订单...") {
        override fun onNext(t: BCancelOrderResp) {
          super.onNext(t)
          showToast("提交成功!")
          iView.onSubmitSuccess(oid)
        }
      })
  }

}
