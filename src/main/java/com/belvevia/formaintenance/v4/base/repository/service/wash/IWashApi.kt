/*
 * Declares a Retrofit form-encoded POST to an absolute URL, which bypasses the client's base URL.
 * Callers usually pass only orderNum, because method and guid have defaults and guid is read from
 * AppProperty on each call.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IWashApi {
    @FormUrlEncoded
    @POST("https://api-grab-ssl.example/v1")
    fun fetchWashOrder(
        @Field("method") method: String = "ims.bid.carwash.getOrder",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("orderNum") orderNum: String
    ): Observable<WashOrderResp>
}
