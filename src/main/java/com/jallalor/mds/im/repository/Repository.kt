/*
 * Wraps an IIMApi and exposes the same endpoints by passing each call straight through to it, so
 * callers can depend on one model object. No method adds parameters, threading, caching or error
 * handling; each returns the Observable from bidService unchanged. Overrides inherit the default
 * arguments declared in IIMApi. A caller may therefore still omit method here, and the IIMApi
 * default is what gets forwarded. The module-wide instance is reached through getRepository.
 */
package com.jallalor.mds.im.repository

import com.jallalor.arch.framework.model.IModel
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.mds.im.bean.CommonsLiseBean
import com.jallalor.mds.im.bean.ImOssPathResponse
import com.jallalor.mds.im.bean.ImResult
import com.jallalor.mds.im.bean.ImTipsBean
import com.jallalor.mds.im.bean.shop.ImShopBusinessResponse
import io.reactivex.Observable
import java.util.WeakHashMap
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * bidService receives the grab calls as well as the bid ones. Because Repository is itself an
 * IIMApi, it can be passed wherever the interface is expected.
 */
class Repository(val bidService: IIMApi) : IModel, IIMApi {
    /**
     * The Retrofit annotations on these overrides repeat the IIMApi ones. A forwarded request is
     * shaped by bidService, so editing an annotation here alone does not change what is sent.
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    override fun chatDelResponseBid(@Field("method") method: String,
                                    @Field("username") username: String,
                                    @Field("id") id: String): Observable<ImResult> {
        // method is passed on as given. If the caller omitted it, it already holds the inherited
        // default ims.bid.chat.del.
        return bidService.chatDelResponseBid(method, username, id)
    }

    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    override fun chatddResponseBid(@Field("method") method: String,
                                   @Field("username") username: String,
                                   @Field("content") content: String): Observable<ImResult> {
        return bidService.chatddResponseBid(method, username, content)
    }

    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    override fun imFirstChatsBid(@Field("method") method: String,
                                 @Field("fromAccount") fromAccount: String,
                                 @Field("toAccount") toAccount: String): Observable<ImTipsBean> {
        return bidService.imFirstChatsBid(method, fromAccount, toAccount)
    }

    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    override fun imSendTipsBid(@Field("method") method: String,
                               @Field("fromAccount") fromAccount: String,
                               @Field("toAccount") toAccount: String): Observable<ImTipsBean> {
        return bidService.imSendTipsBid(method, fromAccount, toAccount)
    }

    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    override fun getChatListResponseBid(@Field("method") method: String,
                                        @Field("username") username: String): Observable<CommonsLiseBean> {
        // username selects whose bid chat list comes back. The grab counterpart below keys the
        // same kind of list by guid instead.
        return bidService.getChatListResponseBid(method, username)
    }

    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    override fun getChatBaseListResponseBid(@Field("method") method: String): Observable<String> {
        return bidService.getChatBaseListResponseBid(method)
    }


    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    override fun getImageOssPathBid(@FieldMap params: WeakHashMap<String, Any>?): Observable<ImOssPathResponse> {
        // params may be null and is handed on as is; nothing here copies or checks it.
        return bidService.getImageOssPathBid(params)
    }

    @FormUrlEncoded
    @POST("http://portal.example:8080/4s_web/UserVersionServlet/")
    override fun getIncome(@Field("method") method: String,
                           @Field("startDate") startDate: String?,
                           @Field("endDate") endDate: String?): Observable<IBaseResp> {
        // This call goes to the same servlet URL that ImRepository gives as the service base URL.
        // Retrofit leaves a null @Field out of the form, so a null startDate or endDate is simply
        // not sent.
        return bidService.getIncome(method, startDate, endDate)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun chatDelResponse(@Field("method") method: String,
                                 @Field("guid") guid: String,
                                 @Field("id") id: String): Observable<ImResult> {
        return bidService.chatDelResponse(method, guid, id)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun chatddResponse(@Field("method") method: String,
                                @Field("guid") guid: String,
                                @Field("content") content: String): Observable<ImResult> {
        return bidService.chatddResponse(method, guid, content)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun imFirstChats(@Field("method") method: String,
                              @Field("guid") guid: String,
                              @Field("fromAccount") fromAccount: String,
                              @Field("toAccount") toAccount: String): Observable<ImTipsBean> {
        return bidService.imFirstChats(method, guid, fromAccount, toAccount)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun fetchGrabOrderDetails(@Field("method") method: String,
                                       @Field("guid") guid: String,
                                       @Field("orderNum") orderNum: String): Observable<String> {
        return bidService.fetchGrabOrderDetails(method, guid, orderNum)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun imSendTips(@Field("method") method: String,
                            @Field("guid") guid: String,
                            @Field("fromAccount") fromAccount: String,
                            @Field("toAccount") toAccount: String): Observable<ImTipsBean> {
        // guid comes before fromAccount and toAccount, matching the interface. Swapping the two
        // account strings would still compile but would post each under the other's field name.
        return bidService.imSendTips(method, guid, fromAccount, toAccount)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun getChatListResponse(@Field("method") method: String,
                                     @Field("guid") guid: String): Observable<CommonsLiseBean> {
        return bidService.getChatListResponse(method, guid)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun getChatBaseListResponse(@Field("method") method: String): Observable<String> {
        return bidService.getChatBaseListResponse(method)
    }

    @GET("http://api-bid.example/v1")
    override fun getBusinessInfo(@QueryMap params: WeakHashMap<String, Any>): Observable<ImShopBusinessResponse> {
        // This is the only GET. Its params become query parameters rather than form fields.
        return bidService.getBusinessInfo(params)
    }

    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    override fun getImageOssPath(@FieldMap params: WeakHashMap<String, Any>?): Observable<ImOssPathResponse> {
        // It has the same signature as getImageOssPathBid but calls the grab-side method. Picking
        // the wrong one sends the upload-path request to the other host.
        return bidService.getImageOssPath(params)
    }
}

/**
 * The shared Repository of the IM module (the lazily built `repository` of ImRepository.kt).
 */
fun getRepository(): Repository = repository
