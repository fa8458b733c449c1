package com.belvevia.formaintenance.v4.base.repository.service.repair

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrderResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 新订单相关api
 */
interface IRepairApi {

    /**
     * 维修订单
     */
    @FormUrlEncoded
    @POST("https://api.example/bid/Service")
    fun fetchRepairOrder(
        @Field("serviceno") serviceno: String = "60",
        @Field("guid") guid: String = AppProperty.guid,
        @Field("username") username: String = AppProperty.userName,
        @Field("fault_id") fault_id: String
    ): Observable<RepairOrderResp>
}
