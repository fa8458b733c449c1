/*
 * Declares the insurance calls of a Retrofit service as form-encoded POSTs to one gateway URL, so
 * the server tells the operations apart only by the "method" field that each function sets by
 * default. Every call also sends a guid that defaults to AppProperty.guid, and Kotlin reads that
 * default afresh each time a call is made. Each call returns an RxJava Observable of a BaseV1Resp
 * subtype.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Callers normally pass only the order, type, file or URL values, because a different method value
 * would address a different gateway operation. The order field name differs between calls: the
 * quote call posts "orderNumber", while getPolicy and uploadPolicy post "orderNum", even though
 * the Kotlin parameter of uploadPolicy is named orderNumber.
 */
interface IInsuranceApi {

    /**
     * 获取报价
     * @param method String
     * @return Observable<InsuranceGetQuotedInfoResp>
     */
    @FormUrlEncoded
    @POST("https://api-gateway.example/v1")
    fun fetchInsuranceQuotedInfo(
            @Field("method")
            method: String = "ims.carInsurance.business.getQuotedInfo",
            @Field("guid")
            guid: String = AppProperty.guid,
            @Field("orderNumber")
            orderNumber: String
    ): Observable<InsuranceGetQuotedInfoResp>

    /**
     * 获取待投保报案记录
     *  */
    @FormUrlEncoded
    @POST("https://api-gateway.example/v1")
    fun getPolicy(
            @Field("method")
            method: String = "ims.bid.insurance.getPolicy",
            @Field("guid")
            guid: String = AppProperty.guid,
            @Field("orderNum")
            orderNum: String
    ): Observable<InsturancePolicyResp>

    /**
     * 保单上传
     *  */
    @FormUrlEncoded
    @POST("https://api-gateway.example/v1")
    fun uploadPolicy(
            @Field("method")
            method: String = "ims.bid.insurance.uploadPolicy",
            @Field("guid")
            guid: String = AppProperty.guid,
            @Field("orderNum")
            orderNumber: String,
            @Field("commercialMonadUrl")
            commercialMonadUrl: String,
            @Field("commercialInvoiceUrl")
            commercialInvoiceUrl: String,
            @Field("trafficMonadUrl")
            trafficMonadUrl: String,
            @Field("trafficInvoiceUrl")
            trafficInvoiceUrl: String
    ): Observable<BaseV1Resp>

    /**
     * 上传文件（保单 PDF/图片），base64File 为文件内容，type 为文件用途；返回里带文件 url
     *  */
    @FormUrlEncoded
    @POST("https://api-gateway.example/v1")
    fun uploadFile(
            @Field("method")
            method: String = "ims.carInsurance.business.uploadFile",
            @Field("guid")
            guid: String = AppProperty.guid,
            @Field("type")
            type: String,
            @Field("base64File")
            base64File: String
    ): Observable<BaseV1Resp>
}
