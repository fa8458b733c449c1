/*
 * Retrofit service that posts a form-encoded oid and userName to fetch maintenance order details
 * as an RxJava Observable of MaintainOrderResp; userName falls back to AppProperty.userName when a
 * caller omits it.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IMaintainApi {
    /**
     * 获取维修订单详情
     */
    @FormUrlEncoded
    @POST("https://api.example/v1?method=ims.maintain.getOrderDetails")
    fun fetchMaintainOrderDetails(
        @Field("oid") oid: String,
        @Field("userName") userName: String = AppProperty.userName
    ): Observable<MaintainOrderResp>
}
