/*
 * Declares the app's common backend calls as a Retrofit interface: login and token exchange, SMS
 * codes, shop profile and certification, reservations, statistics, messages and logout. Every call
 * is a form-encoded POST to the same absolute URL, and the endpoint is selected only by the
 * "method" field, whose default string each function supplies. Most calls also fill their identity
 * fields from defaults, such as Config.CLIENT_ID for clientNum or repository.guid for guid. Each
 * call is returned as an RxJava Observable of a typed response bean.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.model.PhoneCodeResp
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoConstraintResponse
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.LoginRespV5
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservationResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.FinishDetectResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.GetBusinessCertifiedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ShopInfoUpdateResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ICommonApi {

    /**
     * 验证码登录
     */
    @POST("https://api.service.example/v1")
    @FormUrlEncoded
    fun authCodeLogin(
        @Field("method") method: String = "ims.bid.grab.tel.username.login",
        @Field("clientNum") clientNum: String = Config.CLIENT_ID,
        @Field("username") userName: String,
        @Field("tel") tel: String,
        @Field("authCode") authCode: String,
        @Field("hardwareCode") hardwareCode: String = ""//设备唯一编号
    ): Observable<LoginResp>

    /**
     * 密码登录
     */
    @POST("https://api.service.example/v1")
    @FormUrlEncoded
    fun login(
        @Field("method") method: String = "ims.bid.grab.user.technicianLogin",
        @Field("clientNum") clientNum: String = Config.CLIENT_ID,
        @Field("username") userName: String,
        @Field("password") password: String
    ): Observable<LoginResp>

    /**
     * token换取授权
     */
    @POST("https://api.service.example/v1")
    @FormUrlEncoded
    fun authLogin(
        @Field("method") method: String = "ims.bid.grab.user.exchange.token",
        @Field("clientNum") clientNum: String = Config.CLIENT_ID,
        @Field("guid") guid: String
    ): Observable<LoginResp>

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun loginByPhone(
        @Field("method") method: String = "ims.bid.grab.tel.login",
        @Field("clientNum") clientNum: String = Config.CLIENT_ID,
        @Field("tel") tel: String,
        @Field("code") code: String,
        @Field("hardwareCode") hardwareCode: String = ""//设备唯一编号
    ): Observable<LoginRespV5>

    /**
     * 微信端用户通过code登录
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun weChatLogin(
        @Field("method") method: String = "user.weChat.auth.login",
        @Field("clientNum") clientNum: String = Config.CLIENT_ID,
        @Field("code") code: String
    ): Observable<LoginRespV5>

    /**
     * 微信端用户首次登录 绑定手机号
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun weChatBindPhoneLogin(
        @Field("method") method: String = "user.weChat.bind.tel",
        @Field("clientNum") clientNum: String = Config.CLIENT_ID,
        @Field("openid") openid: String,
        @Field("tel") tel: String,
        @Field("checkCode") checkCode: String
    ): Observable<LoginRespV5>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun sendCheckCode(
        @Field("method") method: String = "ims.message.code.send",
        @Field("tel") tel: String
    ): Observable<PhoneCodeResp>

    /**
     * 获取商家信息
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun fetchBusinessInfo(
        @Field("method") method: String = "ims.bid.business.getBusinessInfo",
        @Field("guid") guid: String = repository.guid//父子登陆用户id
    ): Observable<BusinessInfoResp>

    /**
     * 查看商家信息改修状态
     */

    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun fetchCoerceCompleteBusinessInfo(
        @Field("method") method: String = "ims.bid.isCoerceCompleteBusinessInfo",
        @Field("guid") guid: String = repository.guid//父子登陆用户id
    ): Observable<BusinessInfoConstraintResponse>

    /**
     * 获取商家预约列表
     *
     * @see BusinessReservationResp
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun fetchBusinessReservation(
        @Field("method") method: String = "ims.bid.detect.businessReservation",
        @Field("guid") guid: String = repository.guid,//父子登陆用户id
        @Field("state") state: String = "",//预约状态
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int //一页的条数
    ): Observable<BusinessReservationResp>

    /**
     * Requests order statistics for the current guid between startDate and endDate. Both dates are
     * required and are sent unchanged, so the caller must format them as the server expects. The
     * method string here uses the "ims.grab" prefix rather than "ims.bid.business".
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun fetchBusinessStatistical(
        @Field("method") method: String = "ims.grab.statistics.order.count",
        @Field("guid") guid: String = repository.guid,//父子登陆用户id
        @Field("startDate") startDate: String,// 查询开始时间
        @Field("endDate") endDate: String//查询结束时间
    ): Observable<BusinessStatisticalResp>

    /**
     * 修改门店基本信息
     *
     * @param shop_hours 营业时间
     */

    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun submitShopInfoUpdate(
        @Field("method") method: String = "ims.bid.business.updateBusinessInfo",
        @Field("abbreviation") abbreviation: String,
        @Field("shopHours") shop_hours: String,
        @Field("linkman") linkman: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("region") region: String,
        @Field("tel") tel: String,
        @Field("street") street: String,
        @Field("address") address: String,
        @Field("level") level: String,
        @Field("brand") brand: String,
        @Field("company") company: String,
        @Field("category") category: String,
        @Field("repairMode") repair_mode: String,
        @Field("scope") scope: String,
        @Field("guid") guid: String = repository.guid//父子登陆用户id
    ): Observable<ShopInfoUpdateResp>

    /**
     * 提交商家认证信息
     * 包括 营业执照地址 ，法人证件照，反面
     *
     * @param businessLicense 营业执照地址
     * @param idCardFront       法人证件照正面
     * @param idCardReverse       法人证件照反面
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun submitBusinessCertified(
        @Field("method") method: String = "ims.bid.certified.businessCertified",
        @Field("guid") guid: String = repository.guid,
        @Field("businessLicense") businessLicense: String,
        @Field("idCardFront") idCardFront: String,
        @Field("idCardReverse") idCardReverse: String
    ): Observable<GetBusinessCertifiedInfoResp>

    /**
     * 获取商家认证信息
     * 包括 营业执照地址 ，法人证件照，反面
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun fetchBusinessCertifiedInfo(
        @Field("method") method: String = "ims.bid.certified.getBusinessCertifiedInfo",
        @Field("guid") guid: String = repository.guid
    ): Observable<GetBusinessCertifiedInfoResp>

    /**
     * 提交商家当前所在城市
     *
     * @param city          城市中文名
     * @param cityCode    城市Code
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun submitCurrentCity(
        @Field("method") method: String = "ims.bid.business.currentCity",
        @Field("guid") guid: String = repository.guid,
        @Field("city") city: String,
        @Field("cityCode") cityCode: String
    ): Observable<BaseV1Resp>

    /**
     * 完成检测 接口
     *
     * @param reservationId 预约ID
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun submitFinishDetect(
        @Field("method") method: String = "ims.bid.detect.finishDetect",
        @Field("guid") guid: String = repository.guid,
        @Field("reservationId") reservationId: String,
        @Field("reservationCode") reservationCode: String
    ): Observable<FinishDetectResp>

    /**
     * 获取商家未读消息数
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun fetchUnreadCount(
        @Field("method") method: String = "ims.bid.business.unreadCount.new",
        @Field("guid") guid: String = repository.guid,
        @Field("cityCode") cityCode: String = repository.cityCode
    ): Observable<UnreadCountResp>

    /**
     * 通知 推送通知阅读完成
     *
     * @param msgId 消息ID
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun submitReadMessage(
        @Field("method") method: String = "ims.bid.business.readMessage",
        @Field("guid") guid: String = repository.guid,
        @Field("msgId") msgId: String
    ): Observable<BaseV1Resp>

    /**
     * 退出登录接口
     *
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun jpushLogout(
        @Field("method") method: String = "user.remove.jpush.alisa",
        @Field("clientNum") clientNum: String = Config.CLIENT_ID,
        @Field("username") username: String = AppProperty.userName
    ): Observable<BaseV4Resp>

    /**
     * 更新门店模式
     *
     * @param storeDisplay 门店形象:shop_image 01,02,03,04,05 多个逗号隔开
     * @param workPosition 工位布局数据 shop_image=06
     * @param storeEnvironment 门店环境设施shop_image=07
     * @param customerRestArea 休息等待区域布局shop_image=08
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1")
    fun updateBusinessStyle(
        @Field("method") method: String = "ims.bid.business.updateBusinessStyle",//接口编号
        @Field("guid") guid: String = AppProperty.guid,//父子登陆用户id,	string,
        @Field("storeDisplay") storeDisplay: String,//门店形象:shop_image  01,02,03,04,05 多个逗号隔开
        @Field("storeDoor") storeDoor: String? = null,//门店大门 shop_image 05
        @Field("workPosition") workPosition: String? = null,//工位布局数据 shop_image=06
        @Field("storeEnvironment") storeEnvironment: String? = null, //门店环境设施shop_image=07
        @Field("customerRestArea") customerRestArea: String? = null //休息等待区域布局,	string,	shop_image=08
    ): Observable<BaseV4Resp>


}
