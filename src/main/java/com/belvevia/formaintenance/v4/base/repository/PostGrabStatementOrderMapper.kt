/*
 * Used as a flatMap function. It wraps the response in Observable.just, and on success it first
 * posts a StatementSuccessEvent with the order number to the default EventBus. Because the post
 * happens synchronously inside apply, subscribers of that event see it before the response travels
 * downstream.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.bid.order.event.StatementSuccessEvent
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus

internal class PostGrabStatementOrderMapper(private val orderNum: String) :
  Function<GrabStatementOrderResponse, Observable<GrabStatementOrderResponse>> {
  override fun apply(resp: GrabStatementOrderResponse): Observable<GrabStatementOrderResponse> {
    if (resp.isSuccess) {
      EventBus.getDefault()
          .post(StatementSuccessEvent(orderNum))
    }
    return Observable.just(resp)
  }
}
