/*
 * Declares the Retrofit endpoints of the IM module's chat, tips, upload-path, order and income
 * features. All but one are form-encoded posts; getBusinessInfo is the only GET. Most operations
 * come in pairs: one posted to the bid host with an ims.bid method value, and one posted to the
 * grab host with an ims.grab value. Where a call has a method form field, that field names the
 * server operation, and the Kotlin default fills it when a caller leaves it out. The absolute URLs
 * in the annotations replace the base URL the service is built with.
 */
package com.jallalor.mds.im.repository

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
 * Grab-side chat calls identify the user by guid. Bid-side list, add and delete calls identify the
 * user by username. The bid tip calls send only fromAccount and toAccount. Repository implements
 * this same interface by forwarding.
 */
interface IIMApi {
    /**
     * Every params entry is sent as a URL query parameter instead of a form field. The response is
     * turned into ImShopBusinessResponse by the service's converter.
     */
    @GET("http://api-bid.example/v1")
    fun getBusinessInfo(@QueryMap params: WeakHashMap<String, Any>): Observable<ImShopBusinessResponse>


    /**
     * 获取图片上传路径
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun getImageOssPath(@FieldMap params: WeakHashMap<String, Any>?): Observable<ImOssPathResponse>

    /**
     * 获取抢修图片上传路径
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    fun getImageOssPathBid(@FieldMap params: WeakHashMap<String, Any>?): Observable<ImOssPathResponse>

    /**
     * 获取聊天关键字  抢修
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    fun getChatBaseListResponseBid(@Field("method") method: String = "ims.bid.chat.baseList"): Observable<String>

    /**
     * 获取聊天关键字  救援
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun getChatBaseListResponse(@Field("method") method: String = "ims.grab.chat.baseList"): Observable<String>

    /**
     * 聊天记录列表 救援
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun getChatListResponse(
        @Field("method") method: String = "ims.grab.chat.list",
        @Field("guid") guid: String
    ): Observable<CommonsLiseBean>

    /**
     * 聊天记录列表 抢修
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    fun getChatListResponseBid(
        @Field("method") method: String = "ims.bid.chat.list",
        @Field("username") username: String
    ): Observable<CommonsLiseBean>

    /**
     * 删除一条聊天记录 抢修
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    fun chatDelResponseBid(
        @Field("method") method: String = "ims.bid.chat.del",
        @Field("username") username: String,
        @Field("id") id: String
    ): Observable<ImResult>

    /**
     * 删除一条聊天记录 救援
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun chatDelResponse(
        @Field("method") method: String = "ims.grab.chat.del",
        @Field("guid") guid: String,
        @Field("id") id: String
    ): Observable<ImResult>

    /**
     *发送前提示 救援
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun imSendTips(@Field("method") method: String = "ims.grab.im.send.before",
                   @Field("guid") guid: String,
                   @Field("fromAccount") fromAccount: String,
                   @Field("toAccount") toAccount: String): Observable<ImTipsBean>

    /**
     *发送前提示 抢修
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    fun imSendTipsBid(@Field("method") method: String = "ims.bid.im.send.before",
                      @Field("fromAccount") fromAccount: String,
                      @Field("toAccount") toAccount: String): Observable<ImTipsBean>

    /**
     *首次对话tips 抢修
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    fun imFirstChatsBid(@Field("method") method: String = "ims.bid.im.first.dialogue",
                        @Field("fromAccount") fromAccount: String,
                        @Field("toAccount") toAccount: String): Observable<ImTipsBean>

    /**
     *首次对话tips 救援
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun imFirstChats(@Field("method") method: String = "ims.grab.im.first.dialogue",
                     @Field("guid") guid: String,
                     @Field("fromAccount") fromAccount: String,
                     @Field("toAccount") toAccount: String): Observable<ImTipsBean>

    /**
     *进行评论 救援
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun chatddResponse(
        @Field("method") method: String = "ims.grab.chat.add",
        @Field("guid") guid: String,
        @Field("content") content: String): Observable<ImResult>

    /**
     *进行评论 抢修
     */
    @FormUrlEncoded
    @POST("http://api-bid.example/v1")
    fun chatddResponseBid(
        @Field("method") method: String = "ims.bid.chat.add",
        @Field("username") username: String,
        @Field("content") content: String): Observable<ImResult>

    /**
     * It sends guid and orderNum together with its method value. Its result is typed String, like
     * the two chat keyword calls. The caller therefore gets the body text and parses it itself
     * instead of receiving a bean.
     */
    @FormUrlEncoded
    @POST(" http://api-grab.example/v1")
    fun fetchGrabOrderDetails(
        @Field("method") method: String = "ims.bid.order.grab.details",
        @Field("guid") guid: String,
        @Field("orderNum") orderNum: String): Observable<String>

    /**
     * 获取订单收入统计
     */
    @FormUrlEncoded
    @POST("http://portal.example:8080/4s_web/UserVersionServlet/")
    fun getIncome(@Field("method") method: String = "ims.grab.statistics.order.income", @Field("startDate") startDate: String?, @Field("endDate") endDate: String?): Observable<IBaseResp>

}
