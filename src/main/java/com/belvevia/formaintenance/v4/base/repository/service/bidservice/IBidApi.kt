/*
 * Declares the Retrofit service behind the shop-side app's order, bidding, staff, store,
 * wash-card, refund, material and scheme screens. Every call is a form-encoded POST to an absolute
 * URL, which overrides any base URL. The operation is picked by the "method" form field, so many
 * functions share one URL and differ only in that string and their other fields. Most functions
 * put `method` and `guid` first with defaults; Kotlin evaluates these defaults on every call, so
 * the current `getRepository().guid` is read when the request is built, and callers must pass
 * later fields by name. Each call returns an RxJava Observable, and the RxJava call adapter sends
 * the request only when it is subscribed.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.model.GetWashCarDetailResponse
import com.belvevia.formaintenance.model.WashCardListResp
import com.belvevia.formaintenance.model.WashProjectListResp
import com.belvevia.formaintenance.module.common.repository.bean.AddressCodeCheckResp
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.module.common.repository.bean.AreaCityListRes
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleListRes
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.VehicleEndRes
import com.belvevia.formaintenance.module.common.repository.bean.VehicleListResp
import com.belvevia.formaintenance.module.common.repository.bean.banner.IndexBannerResp
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingListResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.EvaluationResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetInsurancePublishDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOrderCountResp
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPublishDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderAcceptResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderCancelResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderListResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferCancelResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferListResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferObjectResponse
import com.belvevia.formaintenance.v4.base.repository.service.business.BusinessStaticResp
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeResp
import com.belvevia.formaintenance.v4.base.repository.service.common.FeatureRes
import com.belvevia.formaintenance.v4.base.repository.service.common.RefunDetailRes
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordsResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailsRes
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModelListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntranceRes
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceSchemeResp
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusinessQRCodVerifyCodeRes
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopChangResponse
import com.belvevia.formaintenance.v4.base.repository.service.employee.GetShopListResponse
import com.belvevia.formaintenance.v4.base.repository.service.employee.SelectUserListResponse
import com.belvevia.formaintenance.v4.base.repository.service.employee.UserRoleListResponse
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialGoodsRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialListResNew
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetProductFromPlateRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetSearchMaterialResponse
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetShopProductCategoryListRes
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBeans
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecord
import com.belvevia.formaintenance.v4.base.repository.service.maintain.MaintainSchemeCreateResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetMaintainSchemeDetailResponse
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetScMaintainSchemeListResponse
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.belvevia.formaintenance.v4.base.repository.service.user.GetPhoneResponse
import com.belvevia.formaintenance.v4.base.repository.service.user.LogoutAccountErrorResp
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.GetLableTypeListRes
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleResp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.utils.app.AppUtils

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IBidApi {
    /**
     * Sends only `method` and `guid` and parses the reply as LogoutAccountErrorResp. A caller can
     * therefore inspect the server's answer without sending the reason, password and check code
     * that `logouAccount` needs.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun logoutAccountPreCheck(@Field("method") method: String = "ims.grab.unsubscribe.check",
                        @Field("guid") guid: String = getRepository().guid): Observable<LogoutAccountErrorResp>
    /**
     * Because `method` comes first with a default, a positional call such as `logouAccount("r",
     * "p", "c")` would put "r" into `method`, so `reason`, `password` and `checkCode` must be
     * passed by name. All three are non-null, so each request carries every field.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun logouAccount(@Field("method") method: String = "ims.grab.unsubscribe",
                     @Field("reason") reason: String,
                     @Field("password") password: String,
                     @Field("checkCode") checkCode: String,
                     @Field("guid") guid: String = getRepository().guid): Observable<BaseV4Resp>
    /**
     * Unlike the order-list calls, `page`, `pageSize` and `state` are Strings with no defaults, so
     * the caller formats the numbers itself. For example, page 2 with 20 rows is passed as "2" and
     * "20". `updateShopBannerRecordList` changes the state of one returned entry by its
     * advertisement id.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getShopBannerRecordList(@Field("method") method: String = "ims.bid.certified.getAdvertisementCheckList",
                                @Field("guid") guid: String = getRepository().guid,
                                @Field("page") page: String,
                                @Field("pageSize") pageSize: String,
                                @Field("state") state: String): Observable<AdvertisementGetCheckListResponse>
    /**
     * Carries no message identifiers, only `method` and `guid`, so the request names nothing
     * beyond the current session.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun readAllMessage(@Field("method") method: String = "ims.bid.business.readAll",
                       @Field("guid") guid: String = getRepository().guid): Observable<BaseV4Resp>

    /**
     * Null filters are left out of the body, and paging falls back to 1 and 10. For example,
     * `fetchGrabOrderList(state = "1")` sends method, guid, state=1, page=1 and pageSize=10, with
     * no serviceModule or type key. Passing a later page only requires naming `page`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchGrabOrderList(@Field("method") method: String = "ims.bid.order.grab.list",
                           @Field("guid") guid: String = getRepository().guid,
                           @Field("serviceModule") serviceModule: String? = null,
                           @Field("state") state: String? = null,
                           @Field("type") type: String? = null,
                           @Field("page") page: Int = 1,
                           @Field("pageSize") pageSize: Int = 10): Observable<GrabOrderListResponse>

    /**
     * Sends only the check code together with the session guid, with no order number.
     * `postGrabStatementOrder` differs from this lookup by also requiring `orderNum` next to the
     * same `checkCode` key.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchGrabCheck(@Field("method") method: String = "ims.bid.order.grab.check",
                       @Field("guid") guid: String = getRepository().guid,
                       @Field("checkCode") checkCode: String): Observable<GrabCheckOrderDetailsResponse>

    /**
     * Both `orderNum` and `checkCode` are non-null Strings, so the body always holds both. The
     * Observable is cold, so a retry or a second subscriber posts the statement again.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun postGrabStatementOrder(@Field("method") method: String = "ims.bid.order.grab.statement",
                               @Field("guid") guid: String = getRepository().guid,
                               @Field("orderNum") orderNum: String,
                               @Field("checkCode") checkCode: String): Observable<GrabStatementOrderResponse>

    /**
     * The grab-order functions use the wire key `orderNum`, while the bidding functions further
     * down use `orderNumber`. If a value is sent through the wrong family of function, it goes out
     * under the other key.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchGrabOrderDetails(@Field("method") method: String = "ims.bid.order.grab.details",
                              @Field("guid") guid: String = getRepository().guid,
                              @Field("orderNum") orderNum: String): Observable<GrabOrderDetailsResponse>

    /**
     * Unlike `fetchGrabOrderList`, `page` and `pageSize` have no defaults here and `thePrice` is
     * required. `offerState` is sent as "0" unless the caller overrides it, and `serviceModule` is
     * dropped when it stays null.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchPartInlist(@Field("method") method: String = "ims.bid.bidding.offer.take.part.in.list",
                        @Field("guid") guid: String = getRepository().guid,
                        @Field("serviceModule") serviceModule: String? = null,
                        @Field("page") page: Int,
                        @Field("pageSize") pageSize: Int,
                        @Field("thePrice") thePrice: String,
                        @Field("offerState") offerState: String = "0"): Observable<TakePartInOfferListResponse>

    /**
     * Sends the same method string as `fetchBiddingDetails` and `fetchInsurancePublishDetails`
     * with the same `orderNumber` key. Only the declared response class differs, so the converter
     * maps the same kind of reply onto TakePartInOfferObjectResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchPartInObject(@Field("method") method: String = "ims.bid.bidding.details.bidding.base",
                          @Field("guid") guid: String = getRepository().guid,
                          @Field("orderNumber") orderNumber: String): Observable<TakePartInOfferObjectResponse>

    /**
     * Keyed by `offerId` rather than by an order number. This is the same key that
     * `postBiddingOfferCancel` takes to cancel that offer.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchOfferDetails(@Field("method") method: String = "ims.bid.bidding.details.offer.base",
                          @Field("guid") guid: String = getRepository().guid,
                          @Field("offerId") offerId: String): Observable<GetOfferDetailsResponse>

    /**
     * `mark` defaults to "5" and is therefore sent on every call unless the caller passes another
     * value. The offer is named only by `offerId`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun postBiddingOfferCancel(@Field("method") method: String = "ims.bid.bidding.offer.cancel",
                               @Field("guid") guid: String = getRepository().guid,
                               @Field("offerId") offerId: String,
                               @Field("mark") mark: String = "5"): Observable<OfferCancelResponse>

    /**
     * `offerInfo` and `items` are single String fields. Any structured offer data must already be
     * serialized into those strings before the call, because Retrofit only form-encodes the text
     * it is given.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun postBiddingOffer(@Field("method") method: String = "ims.bid.bidding.offer.base",
                              @Field("guid") guid: String = getRepository().guid,
                              @Field("orderNumber") orderNumber: String,
                              @Field("offerInfo") offerInfo: String,
                              @Field("items") items: String): Observable<BiddingOfferResponse>

    /**
     * `lastQueryTime` defaults to `System.currentTimeMillis()`, evaluated per call, so a default
     * request carries the current epoch milliseconds, for example 1700000000000. Passing null
     * drops that key. Several wire keys differ from their parameters: `serviceModule` goes out as
     * serviceModules, `serviceMode` as serviceModes, and `orderBy` as orderBys. `page` and
     * `pageSize` are nullable, default to 1 and 10, and disappear when set to null. For example,
     * `fetchBiddingList(type = "a", city = "b")` sends method, guid, type, lastQueryTime, city,
     * page and pageSize.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchBiddingList(@Field("method") method: String = "ims.bid.bidding.grab.lobby.list",
                         @Field("guid") guid: String = getRepository().guid,
                         @Field("type") type: String,
                         @Field("lastQueryTime") lastQueryTime: Long? = System.currentTimeMillis(),
                         @Field("state") state: String? = null,
                         @Field("serviceModules") serviceModule: String? = null,
                         @Field("vehicleBrands") vehicleBrands: String? = null,
                         @Field("serviceModes") serviceMode: String? = null,
                         @Field("city") city: String? = null,
                         @Field("latitude") latitude: String? = null,
                         @Field("longitude") longitude: String? = null,
                         @Field("page") page: Int? = 1,
                         @Field("pageSize") pageSize: Int? = 10,
                         @Field("orderBys") orderBy: String? = null): Observable<BiddingListResponse>

    /**
     * Uses the same method string and `orderNumber` key as `fetchPartInObject` and
     * `fetchInsurancePublishDetails`. The result is parsed as GetBiddingDetailsResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchBiddingDetails(@Field("method") method: String = "ims.bid.bidding.details.bidding.base",
                            @Field("guid") guid: String = getRepository().guid,
                            @Field("orderNumber") orderNumber: String): Observable<GetBiddingDetailsResponse>

    /**
     * Unlike its neighbours, this call has its own method string, but it keeps the same
     * `orderNumber` key and returns GetRepairPublishDetailsResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchRepairPublishDetails(@Field("method") method: String = "ims.bid.bidding.details.repair",
                                  @Field("guid") guid: String = getRepository().guid,
                                  @Field("orderNumber") orderNumber: String): Observable<GetRepairPublishDetailsResponse>

    /**
     * Its request is identical to `fetchBiddingDetails` for the same order number. The only
     * difference is that the reply is parsed into GetInsurancePublishDetailsResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchInsurancePublishDetails(@Field("method") method: String = "ims.bid.bidding.details.bidding.base",
                                     @Field("guid") guid: String = getRepository().guid,
                                     @Field("orderNumber") orderNumber: String): Observable<GetInsurancePublishDetailsResponse>

    /**
     * Keyed by `orderNumber`, like the bidding detail calls. The reply is parsed as
     * GetRepairPreciseItemResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun fetchOfferPreciseItem(@Field("method") method: String = "ims.bid.bidding.offer.precise.item",
                              @Field("guid") guid: String = getRepository().guid,
                              @Field("orderNumber") orderNumber: String): Observable<GetRepairPreciseItemResponse>

    /**
     * Carries just the order number and the session guid. Because the Observable is cold, a retry
     * operator or a second subscription sends the accept request again.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun submitGrabAccept(@Field("method") method: String = "ims.bid.order.grab.accept",
                         @Field("guid") guid: String = getRepository().guid,
                         @Field("orderNum") orderNum: String): Observable<GrabOrderAcceptResponse>

    /**
     * `reason` is a required non-null String, so every cancel request carries a reason key next to
     * `orderNum`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun submitGrabOrderCancel(@Field("method") method: String = "ims.bid.order.grab.cancel",
                              @Field("guid") guid: String = getRepository().guid,
                              @Field("orderNum") orderNum: String,
                              @Field("reason") reason: String): Observable<GrabOrderCancelResponse>

    /**
     * Identifies the order only by `orderNum`. The shared BaseV4Resp-style typed response is
     * GrabOrderDeleteResponse here.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun submitGrabOrderDelete(@Field("method") method: String = "ims.bid.order.grab.delete",
                              @Field("guid") guid: String = getRepository().guid,
                              @Field("orderNum") orderNum: String): Observable<GrabOrderDeleteResponse>

    /** 校验短信验证码 */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun checkCodeByPhone(@Field("method") method: String = "ims.message.code.check",
                         @Field("tel") tel: String,
                         @Field("checkCode") checkCode: String): Observable<BaseV4Resp>

    /**
     * Sends the base coupon write-off method with an opaque `ciphertext` and gets back only a
     * generic BaseV4Resp. Its counterpart `getHxInfo` uses the ".confirm" method, takes a
     * `couponNumber` instead, and returns HxInfoBeans.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getHxInfoSure(@Field("method") method: String = "ims.bid.business.wirteOff.coupon",
                      @Field("guid") guid: String = getRepository().guid,
                      @Field("ciphertext") ciphertext: String): Observable<BaseV4Resp>

    /**
     * Takes a `couponNumber` rather than the `ciphertext` that `getHxInfoSure` sends. It is the
     * only coupon write-off call here whose reply is parsed into HxInfoBeans.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getHxInfo(@Field("method") method: String = "ims.bid.business.wirteOff.coupon.confirm",
                  @Field("guid") guid: String = getRepository().guid,
                  @Field("couponNumber") couponNumber: String): Observable<HxInfoBeans>

    /**
     * Mirrors `getHxInfoSure` for commodities: same `ciphertext` field and generic response, but
     * with the commodity write-off method string.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getHxShopInfoSure(@Field("method") method: String = "ims.bid.business.wirteOff.commodity",
                          @Field("guid") guid: String = getRepository().guid,
                          @Field("ciphertext") ciphertext: String): Observable<BaseV4Resp>

    /**
     * Takes `commodityWriteoffCode` and parses into the same HxInfoBeans type as `getHxInfo`. Code
     * that reads the reply can therefore treat coupon and commodity results alike.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getHxShopInfo(@Field("method") method: String = "ims.bid.business.wirteOff.commodity.confirm",
                      @Field("guid") guid: String = getRepository().guid,
                      @Field("commodityWriteoffCode") commodityWriteoffCode: String): Observable<HxInfoBeans>

    /**
     * Sends only the method and the session guid. The reply is parsed as BusinessStaticResp.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun loadBusinessStatic(@Field("method") method: String = "ims.grab.statistics.operating",
                           @Field("guid") guid: String = getRepository().guid): Observable<BusinessStaticResp>

    /**
     * `startDate` and `endDate` are nullable with no defaults. Callers must mention both, and a
     * null one is left out of the body. `turnOverData` has the same date fields under a different
     * method.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getIncome(@Field("method") method: String = "ims.grab.statistics.order.income",
                  @Field("guid") guid: String = getRepository().guid,
                  @Field("startDate") startDate: String?,
                  @Field("endDate") endDate: String?): Observable<IncomeResp>

    /**
     * `page` and `pageSize` are nullable Ints without defaults, and a null value removes that key.
     * `state` is a required String, so it is always sent.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getHxRecord(@Field("method") method: String = "ims.bid.business.wirteOff.coupon.list",
                    @Field("guid") guid: String = getRepository().guid,
                    @Field("page") page: Int?, @Field("pageSize") pageSize: Int?,
                    @Field("state") state: String): Observable<HxRecord>

    /**
     * Has exactly the same fields as `staffManagerCreateUser`; only the method string differs.
     * Unlike `dettachEmployee` and `setServiceStaff`, it carries no `staffId`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun staffManagerEditUser(
        @Field("method") method: String = "ims.bid.staff.manage.edit.user",
        @Field("guid") guid: String = getRepository().guid,
        @Field("role") role: String,
        @Field("nickName") nickName: String,
        @Field("userName") userName: String): Observable<BaseV4Resp>

    // 添加员工
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun staffManagerCreateUser(
        @Field("method") method: String = "ims.bid.staff.manage.create.user",
        @Field("guid") guid: String = getRepository().guid,
        @Field("role") role: String,
        @Field("nickName") nickName: String,
        @Field("userName") userName: String): Observable<BaseV4Resp>

    // 解绑员工
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun dettachEmployee(@Field("method") method: String = "ims.bid.staff.manage.unbind.user",
                        @Field("guid") guid: String = getRepository().guid,
                        @Field("staffId") staffId: String): Observable<BaseV4Resp>

    // 修改密码
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun updatePassword(@Field("method") method: String = "ims.bid.grab.user.changePwd",
                       @Field("guid") guid: String = getRepository().guid,
                       @Field("username") username: String,
                       @Field("oldPassword") oldPassword: String,
                       @Field("newPassword") newPassword: String): Observable<BaseV4Resp>

    // 置为服务人员
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun setServiceStaff(@Field("method") method: String = "ims.bid.staff.manage.set.serviceStaff",
                        @Field("guid") guid: String = getRepository().guid,
                        @Field("staffId") staffId: String): Observable<BaseV4Resp>

    // 校验密码
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun checkPassword(@Field("method") method: String = "ims.bid.grab.user.checkPassword",
                      @Field("guid") guid: String = getRepository().guid,
                      @Field("password") password: String = "0"): Observable<BaseV4Resp>

    // 修改手机号
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun changeTel(@Field("method") method: String = "ims.bid.grab.user.changeTel",
                  @Field("guid") guid: String = getRepository().guid,
                  @Field("password") password: String = "0",
                  @Field("newTel") newTel: String,
                  @Field("checkCode") checkCode: String): Observable<BaseBidServiceResp>

    /**获取验证码*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getCheckCodeByPhone(@Field("method") method: String = "ims.message.code.send",
                            @Field("tel") tel: String): Observable<GetCheckCodeResponse>

    /**通过手机号修改密码*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun updatePassword(@Field("method") method: String = "ims.bid.grab.user.changePwdByTel",
                       @Field("username") username: String,
                       @Field("password") password: String): Observable<BaseV4Resp>

    /**设置密码*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun setPassword(@Field("method") method: String = "ims.bid.grab.user.setPassword",
                    @Field("guid") guid: String = getRepository().guid,
                    @Field("username") username: String,
                    @Field("password") password: String,
                    @Field("tel") tel: String): Observable<BaseV4Resp>

    // 修改用户名
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun updateUserName(@Field("method") method: String = "ims.bid.grab.user.setUsername",
                  @Field("guid") guid: String = getRepository().guid,
                  @Field("oldUsername") oldUsername: String,
                  @Field("newUsername") newUsername: String,
                  @Field("tel") tel: String): Observable<BaseV4Resp>

    /**
     * Guid-only request. The role list comes back as UserRoleListResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getRoleList(@Field("method") method: String = "ims.bid.staff.manage.select.role.list",
                  @Field("guid") guid: String = getRepository().guid): Observable<UserRoleListResponse>

    /**
     * Sends only the method and guid, using the "create.user.list" method string. The reply is
     * parsed as SelectUserListResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getEmployeeList(@Field("method") method: String = "ims.bid.staff.manage.create.user.list",
                  @Field("guid") guid: String = getRepository().guid): Observable<SelectUserListResponse>

    /**
     * `isChange` is an Int that Retrofit sends as its decimal text, for example 1 becomes "1".
     * `businessId` names the target shop, and the reply is GetShopChangResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun switchShop(@Field("method") method: String = "ims.bid.staff.manage.switch.shop",
                  @Field("guid") guid: String = getRepository().guid,
                  @Field("businessId") businessId: String,
                  @Field("isChange") isChange: Int): Observable<GetShopChangResponse>

    /**
     * Guid-only request that returns GetShopListResponse. `switchShop` takes a `businessId` as its
     * key.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getStoreList(@Field("method") method: String = "ims.bid.staff.manage.get.shop.list",
                  @Field("guid") guid: String = getRepository().guid): Observable<GetShopListResponse>

    /**
     * Every parameter after `guid` is non-null, so each request carries all of these fields.
     * `category`, `level` and `repairMode` are Ints sent as decimal text. `editBusinessInfo` and
     * `editBusinessInfoAgain` use this same method string, add `isEdit`, and make several fields
     * nullable.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun createBusiness(@Field("method") method: String = "ims.bid.staff.manage.create.business",
                       @Field("guid") guid: String = getRepository().guid,
                       @Field("abbreviation") abbreviation: String,
                       @Field("brand") brand: String,
                       @Field("category") category: Int,
                       @Field("province") province: String,
                       @Field("city") city: String,
                       @Field("region") region: String,
                       @Field("street") street: String,
                       @Field("address") address: String,
                       @Field("company") company: String,
                       @Field("level") level: Int,
                       @Field("linkman") linkman: String,
                       @Field("repairMode") repairMode: Int,
                       @Field("scope") scope: String,
                       @Field("shopHours") shopHours: String,
                       @Field("tel") tel: String): Observable<BaseV4Resp>

    /**
     * Guid-only request whose reply is parsed as WashCardListResp. Its entries' ids are what
     * `washCarStateChange`, `washCardDetail` and `updateCarWash` take as `washCarId`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun washCarList(@Field("method") method: String = "ims.bid.wash.car.get.list",
                    @Field("guid") guid: String = getRepository().guid): Observable<WashCardListResp>

    /**
     * Both `washCarId` and `state` are required Strings, so the request always names the card and
     * its new state.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun washCarStateChange(@Field("method") method: String = "ims.bid.wash.car.change.state",
                           @Field("guid") guid: String = getRepository().guid,
                           @Field("washCarId") washCarId: String,
                           @Field("state") state: String): Observable<BaseV4Resp>

    /**
     * Fetches one card by `washCarId`. The reply type GetWashCarDetailResponse comes from a
     * different model package than most responses here.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun washCardDetail(@Field("method") method: String = "ims.bid.wash.car.get.detail",
                       @Field("guid") guid: String = getRepository().guid,
                       @Field("washCarId") washCarId: String): Observable<GetWashCarDetailResponse>

    /**
     * Sends only `method` and `guid`. The reply is WashProjectListResp.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getWashProjects(@Field("method") method: String = "ims.bid.wash.car.get.item",
                    @Field("guid") guid: String = getRepository().guid): Observable<WashProjectListResp>

    /**
     * Prices travel as Strings, so formatting and decimal places are left to the caller.
     * `vipPrice` is the only nullable field and is omitted when null. `createWashCard` sends the
     * same price and appointment fields but has `washType` and `vehicleType` in place of
     * `washCarId`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun updateCarWash(@Field("method") method: String = "ims.bid.wash.car.edit",
                         @Field("guid") guid: String = getRepository().guid,
                         @Field("washCarId") washCarId: String,
                         @Field("originalPrice") originalPrice: String,
                         @Field("price") price: String,
                         @Field("vipPrice") vipPrice: String?,
                         @Field("appointmentType") appointmentType: String,
                         @Field("maturityTime") maturityTime: String): Observable<BaseV4Resp>

    /**
     * Keyed by `orderNum` like the other refund calls. The reply is parsed as RefunDetailRes.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getRefundDetail(@Field("method") method: String = "ims.bid.order.refund.detail",
                         @Field("guid") guid: String = getRepository().guid,
                         @Field("orderNum") orderNum: String): Observable<RefunDetailRes>

    /**
     * Same request shape as `getRefundDetail`, but with a record-list method and RefundRecordsResp
     * as the reply.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getRefundRecords(@Field("method") method: String = "ims.bid.order.refund.record",
                         @Field("guid") guid: String = getRepository().guid,
                         @Field("orderNum") orderNum: String): Observable<RefundRecordsResp>

    /**
     * Carries only the order number besides `method` and `guid`. Unlike `refundRefuse` and
     * `refundChange`, no result text is sent.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun refundAgree(@Field("method") method: String = "ims.bid.order.refund.agree",
                        @Field("guid") guid: String = getRepository().guid,
                        @Field("orderNum") orderNum: String): Observable<BaseV4Resp>

    /**
     * Adds a required `result` string to the order number. All fields are non-null, so the key is
     * always present.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun refundRefuse(@Field("method") method: String = "ims.bid.order.refund.refuse",
                     @Field("guid") guid: String = getRepository().guid,
                     @Field("orderNum") orderNum: String, @Field("result") result: String): Observable<BaseV4Resp>

    /**
     * Like `refundRefuse`, but it also sends a required `state`. All three business fields are
     * always present in the body.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun refundChange(@Field("method") method: String = "ims.bid.order.refund.change",
                     @Field("guid") guid: String = getRepository().guid,
                     @Field("orderNum") orderNum: String, @Field("result") result: String,
                     @Field("state") state: String): Observable<BaseV4Resp>

    /**
     * `serviceModule` defaults to null, so a plain `getOrderCount()` sends only `method` and
     * `guid`. Passing a module adds that one key.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getOrderCount(@Field("method") method: String = "ims.order.grab.count",
                     @Field("guid") guid: String = getRepository().guid,
                     @Field("serviceModule") serviceModule: String? = null): Observable<GetOrderCountResp>

    /**
     * `audiences` defaults to "3" and is sent unless the caller overrides it.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun loadBanner(@Field("method") method: String = "ims.bid.business.audiences",
                   @Field("guid") guid: String = getRepository().guid,
                   @Field("audiences") audiences: String = "3"): Observable<IndexBannerResp>

    /** 检查版本更新*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun checkUpdate(@Field("method") serviceno: String = "ims.bid.grab.checkUpdate",
                    @Field("clientNumber") clientNumber: String = Config.CLIENT_ID,
                    @Field("currentVersion") currentVersion: String = AppUtils.getAppVersionName(
                        JBT.getApplicationContext())): Observable<CheckUpdateResp>

    /**
     * Targets the second absolute URL instead of the orders one. It sends no guid, only the method
     * and the `code` to look up.
     */
    @FormUrlEncoded
    @POST("https://common.example/v1/")
    fun checkAddressCode(
        @Field("method") method: String = "ims.address.detail",
        @Field("code") code: String): Observable<AddressCodeCheckResp>

    /**
     * Uses the same second URL as `checkAddressCode` but does include the session guid.
     */
    @FormUrlEncoded
    @POST("https://common.example/v1/")
    fun getPriceLabels(
        @Field("method") method: String = "ims.vehicle.label.get",
        @Field("guid") guid: String = getRepository().guid): Observable<GetLableTypeListRes>

    /**
     * `labelId` sits before `guid` and defaults to null. If it is omitted, the body carries only
     * `method` and `guid`.
     */
    @FormUrlEncoded
    @POST("https://common.example/v1/")
    fun getVehiclesByPriceLabel(
        @Field("method") method: String = "ims.vehicle.model.label.get",
        @Field("labelId") labelId: String? = null,
        @Field("guid") guid: String = getRepository().guid): Observable<VehicleEndRes>

    /**
     * Guid-only request on the second URL. The reply is parsed as VehicleResp.
     */
    @FormUrlEncoded
    @POST("https://common.example/v1/")
    fun loadVehicleBranches(
        @Field("method") method: String = "ims.vehicle.brand.get",
        @Field("guid") guid: String = getRepository().guid): Observable<VehicleResp>

    /**
     * Sends no guid, only the method and `cityCode`. The reply is AreaCityListRes.
     */
    @FormUrlEncoded
    @POST("https://common.example/v1/")
    fun areaByCity(@Field("method") method: String = "ims.address.areaByCity",
                   @Field("cityCode") cityCode: String): Observable<AreaCityListRes>

    // ims.maintain.new.getSelfSchemeVehicleLimit
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getSelfSchemeVehicleLimit(@Field("method") method: String = "ims.maintain.new.getSelfSchemeVehicleLimit",
                                  @Field("guid") guid: String = getRepository().guid, @Field("number") number: String,
                                  @Field("page") page: String, @Field("pageSize") pageSize: String = "50"): Observable<VehicleListResp>

    /**
     * Unlike `getSelfSchemeVehicleLimit`, which pages with a default `pageSize` of "50", this call
     * takes no paging fields and asks by scheme `number` alone.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getSchemeAllVehicle(@Field("method") method: String = "ims.maintain.new.getSchemeAllVehicle",
                            @Field("guid") guid: String = getRepository().guid, @Field("number") number: String): Observable<SchemeVehicleResp>

    /**
     * Fetches tracking details for one `orderNum`. The reply is OrderTractDetailsRes, whose
     * records supply the `recordId` that `deleteOrderTractRecord` sends.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getOrderTractDetail(@Field("method") method: String = "ims.bid.order.track.grabDetail",
                            @Field("guid") guid: String = getRepository().guid, @Field("orderNum") orderNum: String): Observable<OrderTractDetailsRes>

    /**
     * Needs both `orderNum` and `recordId`. Both are non-null, so a delete request always names
     * the order as well as the record.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun deleteOrderTractRecord(@Field("method") method: String = "ims.bid.order.track.deleteRecord",
                               @Field("guid") guid: String = getRepository().guid, @Field("orderNum") orderNum: String,
                               @Field("recordId") recordId: String): Observable<BaseV4Resp>

    /**
     * `getCarTime` is a plain String, so the caller chooses its format before the call. Only the
     * order number accompanies it.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun addOrderTractGetCarTime(@Field("method") method: String = "ims.bid.order.track.addGetCarTime",
                                @Field("guid") guid: String = getRepository().guid, @Field("orderNum") orderNum: String,
                                @Field("getCarTime") getCarTime: String): Observable<BaseV4Resp>

    /**
     * Same shape as `addOrderTractGetCarTime`, with `factoryTime` in place of `getCarTime`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun addFactoryTime(@Field("method") method: String = "ims.bid.order.track.addFactoryTime",
                       @Field("guid") guid: String = getRepository().guid, @Field("orderNum") orderNum: String,
                       @Field("factoryTime") factoryTime: String): Observable<BaseV4Resp>

    /**
     * `content` and `images` are each a single String. Several images must therefore already be
     * joined or serialized by the caller into one value.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun createTractRecord(@Field("method") method: String = "ims.bid.order.track.createRecord",
                          @Field("guid") guid: String = getRepository().guid, @Field("orderNum") orderNum: String,
                          @Field("content") content: String,
                          @Field("images") images: String): Observable<BaseV4Resp>


    /**
     * Keyed by `orderNum`. The reply is parsed as EvaluationResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun commentDetail(@Field("method") method: String = "ims.bid.comment.detail",
                      @Field("guid") guid: String = getRepository().guid, @Field("orderNum") orderNum: String): Observable<EvaluationResponse>

    // ims.maintain.new.addScheme
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun createMaintainScheme(@Field("method") method: String = "ims.maintain.new.addScheme",
                                  @Field("guid") guid: String = getRepository().guid, @Field("schemeNumber") schemeNumber: String? = null,
                                  @Field("schemeName") schemeName: String,
                                  @Field("vehicles") vehicles: String,
                                  @Field("items") items: String,): Observable<MaintainSchemeCreateResp>

    // ims.bid.grab.updateFeature
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun createMaintainScheme(@Field("method") method: String = "ims.bid.grab.updateFeature",
                             @Field("guid") guid: String = getRepository().guid, @Field("serviceModule") serviceModule: String? = null,
                             @Field("content") content: String): Observable<BaseV4Resp>

    /**
     * `state` and `mid` both default to null. A call that passes neither sends only `method` and
     * `guid`, and passing one adds just that key.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun materiaStateUpdate(@Field("method") method: String = "ims.bid.business.materials.del",
                           @Field("guid") guid: String = getRepository().guid,
                           @Field("state") state: String? = null,
                           @Field("mid") mid: String? = null): Observable<BaseV4Resp>


    /**
     * `mid` defaults to null and is omitted then. The other nullable fields (the material and hour
     * counts, discount types, prices and `image`) have no defaults, so callers must name each one
     * even when passing null. The unit prices, `barCode`, `number`, `name` and `category` are
     * always sent.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun addMaterial(@Field("method") method: String = "ims.bid.business.materials.add",
                           @Field("guid") guid: String = getRepository().guid,
                           @Field("barCode") barCode: String,
                           @Field("mid") mid: String? = null,
                           @Field("number") number: String,
                           @Field("name") name: String,
                           @Field("category") category: String,
                           @Field("materialUnitPrice") materialUnitPrice: String,
                           @Field("materialNum") materialNum: String?,
                           @Field("materialDiscountType") materialDiscountType: String?,
                           @Field("materialPrice") materialPrice: String?,
                           @Field("hourUnitPrice") hourUnitPrice: String,
                           @Field("hourNum") hourNum: String?,
                           @Field("hourDiscountType") hourDiscountType: String?,
                           @Field("hourPrice") hourPrice: String?,
                           @Field("image") image: String?): Observable<BaseV4Resp>

    /**
     * Every filter and both paging fields are nullable Strings defaulting to null. For example,
     * `getMaterialList(page = "1", pageSize = "20")` sends only method, guid, page and pageSize.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getMaterialList(@Field("method") method: String = "ims.bid.grab.materials.list",
                            @Field("guid") guid: String = getRepository().guid,
                            @Field("state") state: String? = null,
                        @Field("category") category: String? = null,
                        @Field("page") page: String? = null,
                        @Field("pageSize") pageSize: String? = null): Observable<GetMaterialListResNew>

    /**
     * Looks up by `barCode` alone, together with the session guid. The reply is parsed as
     * GetProductFromPlateRes.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getProductFromPlate(@Field("method") method: String = "ims.bid.business.materials.common.get",
                            @Field("guid") guid: String = getRepository().guid,
                            @Field("barCode") barCode: String): Observable<GetProductFromPlateRes>

    /**
     * Unlike `getMaterialList`, paging here uses required Ints, sent as decimal text, and
     * `barCode` is mandatory.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getSearchProductByBarCode(@Field("method") method: String = "ims.bid.grab.materials.search",
                                  @Field("guid") guid: String = getRepository().guid,
                                  @Field("barCode") barCode: String,
                                  @Field("page") page: Int,
                                  @Field("pageSize") pageSize: Int): Observable<GetSearchMaterialResponse>

    /**
     * `category` defaults to null. Leaving it out sends only `method` and `guid`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getMaterialCategoryList(@Field("method") method: String = "ims.bid.business.materials.get",
                            @Field("guid") guid: String = getRepository().guid,
                            @Field("category") category: String? = null): Observable<GetShopProductCategoryListRes>

    /**
     * Also keyed by `barCode`, like `getProductFromPlate`, but with a different method and
     * GetMaterialGoodsRes as the reply.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getMaterialGoodsFromBusiness(@Field("method") method: String = "ims.bid.business.materials.goods.get",
                                @Field("guid") guid: String = getRepository().guid,
                                    @Field("barCode") barCode: String): Observable<GetMaterialGoodsRes>

    /**
     * Guid-only request. The reply is parsed as BusinessQRCodVerifyCodeRes.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getQRcodeVerifyCode(@Field("method") method: String = "ims.grab.qr.code.send",
                                @Field("guid") guid: String = getRepository().guid): Observable<BusinessQRCodVerifyCodeRes>

    /**
     * `qrcode` comes before `guid`, so `checkQRcodeVerifyCode(qrcode = x)` is the usual named
     * call, and the guid default is still read at call time.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun checkQRcodeVerifyCode(@Field("method") method: String = "ms.grab.qr.code.check",
                                            @Field("qrcode") qrcode: String,@Field("guid") guid: String = getRepository().guid): Observable<BaseV4Resp>

    /**
     * Mirrors `updateCarWash` without a `washCarId`, adding `washType` and `vehicleType`.
     * `vipPrice` is the only nullable field and is dropped when null.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun createWashCard(@Field("method") method: String = "ims.bid.wash.car.create",
                       @Field("guid") guid: String = getRepository().guid,
                       @Field("washType") washType: String, @Field("vehicleType") vehicleType: String,
                       @Field("originalPrice") originalPrice: String, @Field("price") price: String,
                       @Field("vipPrice") vipPrice: String?, @Field("appointmentType") appointmentType: String, @Field("maturityTime") maturityTime: String): Observable<BaseV4Resp>

    /**
     * The four settings are Ints sent as decimal text. Unlike most calls here, the reply is parsed
     * as BaseV1Resp rather than BaseV4Resp.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun updateSetting(@Field("method") method: String = "ims.bid.carwash.updateSetting",
                       @Field("guid") guid: String = getRepository().guid,
                       @Field("supportAppointment") supportAppointment: Int, @Field("supportJbtcard") supportJbtcard: Int,
                       @Field("queuedState") queuedState: Int, @Field("queued") queued: Int): Observable<BaseV1Resp>

    /**
     * `state` defaults to "0" and is always sent. The entry is named by `advertisementId` from
     * `getShopBannerRecordList`, and the reply type is BaseBidServiceResp.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun updateShopBannerRecordList(@Field("method") method: String = "ims.bid.certified.updateAdvertisementCheckState",
                                   @Field("guid") guid: String = getRepository().guid,
                                   @Field("advertisementId") advertisementId: String,
                                   @Field("state") state: String = "0"): Observable<BaseBidServiceResp>

    // ===================== 保养方案 =====================  ims.maintain.new.
    /** 获取 保养方案*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getSchemeDetail(@Field("method") method: String = "ims.maintain.new.getSchemeDetail",
                        @Field("guid") guid: String = getRepository().guid,
                        @Field("number") number: String): Observable<GetMaintainSchemeDetailResponse>

    /**
     * `state` is required and is the only filter. The reply is GetScMaintainSchemeListResponse.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getMaintainSchemeList(@Field("method") method: String = "ims.maintain.new.getSchemeList",
                        @Field("guid") guid: String = getRepository().guid,
                        @Field("state") state: String): Observable<GetScMaintainSchemeListResponse>

     /** ims.metal.grab.getSchemeVehicleListLimit*/
     @FormUrlEncoded
     @POST("https://orders.example/v1")
     fun getSpraintSelfSchemeVehicleLimit(
                @Field("method") method: String = "ims.metal.grab.getSchemeVehicleListLimit",
                @Field("guid") guid: String = getRepository().guid,
                @Field("schemeNumber") schemeNumber: String, @Field("page") page: String, @Field("pageSize") pageSize: String = "50"): Observable<SchemeVehicleListRes>

    /**
     * Sets a scheme's `state` by its `number`, the same key that `getSchemeDetail` and
     * `getSchemeAllVehicle` take.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
     fun setMaintainSchemeState(@Field("method") method: String = "ims.maintain.new.setSchemeState",
                       @Field("guid") guid: String = getRepository().guid, @Field("number") number: String,
                       @Field("state") state: String): Observable<BaseV4Resp>

    // 获取其他门店的信息
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getOtherBusinessInfo(@Field("method") method: String = "ims.bid.business.select.business.info",
                             @Field("businessId") businessId: String): Observable<BusinessInfoResp>

    // 根据用户名获取手机号
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getPhoneByUserName(@Field("method") method: String = "ims.bid.grab.user.getTel", @Field("username") username: String): Observable<GetPhoneResponse>

    // 编辑门店信息
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun editBusinessInfo(
        @Field("method") method: String = "ims.bid.staff.manage.create.business",
        @Field("guid") guid: String = getRepository().guid,
        @Field("isEdit") isEdit: String,
        @Field("headerImage") headerImage: String?,
        @Field("businessStyle") businessStyle: String?,
        @Field("category") category: Int?,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("region") region: String,
        @Field("street") street: String?,
        @Field("address") address: String,
        @Field("regionCode") regionCode: String?,
        @Field("gps") gps: String,
        @Field("company") company: String,
        @Field("linkman") linkman: String,
        @Field("shopHours") shopHours: String,
        @Field("tel") tel: String?,
        @Field("visitCost") visitCost: String? = null): Observable<SubmitBusinessInfoResp>

    // 再次编辑门店信息
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun editBusinessInfoAgain(
        @Field("method") method: String = "ims.bid.staff.manage.create.business",
        @Field("guid") guid: String = getRepository().guid,
        @Field("isEdit") isEdit: String,
        @Field("headerImage") headerImage: String?,
        @Field("businessStyle") businessStyle: String?,
        @Field("brand") brand: String?,
        @Field("category") category: Int?,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("region") region: String,
        @Field("street") street: String?,
        @Field("address") address: String,
        @Field("regionCode") regionCode: String?,
        @Field("gps") gps: String,
        @Field("company") company: String,
        @Field("level") level: Int,
        @Field("linkman") linkman: String,
        @Field("repairMode") repairMode: Int?,
        @Field("scope") scope: String,
        @Field("shopHours") shopHours: String,
        @Field("tel") tel: String?,
        @Field("highlight") highlight: String? = null,
        @Field("visitCost") visitCost: String? = null): Observable<SubmitBusinessInfoResp>

    /**
     * This is the only call that fills `guid` from `AppProperty.guid` instead of
     * `getRepository().guid`. The order is named by `orderNumber`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getInsuranceItems(@Field("method") method: String = "ims.carInsurance.business.getInsuranceItems",
                          @Field("guid") guid: String = AppProperty.guid,
                          @Field("orderNumber") orderNumber: String): Observable<GrabGetInsuranceItemsResponse>

    /**
     * Has no guid and no other business field, so the body holds only the `method` key.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getAllInsuranceCompany(@Field("method") method: String = "ims.carInsurance.getAllInsuranceCompany"): Observable<GetAllInsuranceCompanyResponse>

    /**
     * All fields are non-null except `saveState`, which is omitted when null. `richJson` is a
     * single String, so any rich content must be serialized by the caller before the call.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun createDiscountServiceScheme(
        @Field("method") method: String = "ims.grab.other.otherSchemeAdd",
        @Field("guid") guid: String = getRepository().guid,
        @Field("schemeNumber") schemeNumber: String,
        @Field("discountsType") discountsType: String,
        @Field("itemType") itemType: String,
        @Field("title") title: String,
        @Field("subTitle") subTitle: String,
        @Field("vehicleType") vehicleType: String,
        @Field("indate") indate: String,
        @Field("originalPrice") originalPrice: String,
        @Field("price") price: String,
        @Field("vipPrice") vipPrice: String,
        @Field("appointmentType") appointmentType: String,
        @Field("richJson") richJson: String,
        @Field("saveState") saveState: Int?): Observable<BaseV4Resp>

    /**
     * Guid-only request. The reply is parsed as DiscountServiceCateListResp.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getDiscountServiceDefProjectList(@Field("method") method: String = "ims.grab.other.get.item.name.list",
                                @Field("guid") guid: String = getRepository().guid): Observable<DiscountServiceCateListResp>

    /**
     * Also guid-only. The reply is parsed as DiscountServiceCateEntranceRes.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getDiscountServiceCateEntranceList(@Field("method") method: String = "ims.grab.other.modelConfig",
                                         @Field("guid") guid: String = getRepository().guid): Observable<DiscountServiceCateEntranceRes>

    /**
     * Fetches one scheme by `schemeNumber`, the same key that `createDiscountServiceScheme` sends.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getDiscountSchemeDetail(@Field("method") method: String = "ims.grab_other.grabSchemeDetails",
                                      @Field("guid") guid: String = getRepository().guid,
                                      @Field("schemeNumber") schemeNumber: String): Observable<DiscountServiceSchemeResp>

    /**
     * Here `guid` is the last parameter, so `state`, `discountsType` and `page` can be passed
     * positionally after the method. `pageSize` defaults to the string "10".
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getDiscountSeriveList(@Field("method") method: String = "ims.grab.other.grabList",
                              @Field("state") state: String,
                              @Field("discountsType") discountsType: String,
                              @Field("page") page: String,
                              @Field("pageSize") pageSize: String = "10",
                              @Field("guid") guid: String = getRepository().guid): Observable<DiscountServiceListResp>

    /**
     * Names the scheme by the wire key `number`, whereas the create and detail calls use
     * `schemeNumber`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun setDiscountServiceSate(@Field("method") method: String = "ims.grab.other.set.scheme.state",
                               @Field("guid") guid: String = getRepository().guid,
                               @Field("number") number: String,
                               @Field("state") state: String): Observable<BaseV4Resp>

    /** 获取所有可用的服务*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getFeature(@Field("method") method: String = "ims.bid.grab.getFeature",
                   @Field("guid") guid: String = getRepository().guid,
                   @Field("serviceModule") serviceModule: String? = null): Observable<FeatureRes>

    /** 营业数据统计*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun turnOverData(
        @Field("method") method: String = "ims.grab.statistics.order.count",
        @Field("guid") guid: String = getRepository().guid,
        @Field("startDate") startDate: String?, @Field("endDate") endDate: String?): Observable<BusinessStatisticalResp>

    /** 获取其他门店列表模板列表*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun getDiscountModelList(
        @Field("method") method: String = "ims.bid.other.templateList",
        @Field("guid") guid: String = getRepository().guid,
        @Field("page") page: Int, @Field("pageSize") size: Int = 10): Observable<DescModelListResp>

    /** 添加其他门店列表模板*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun addDiscountModel(
        @Field("method") method: String = "ims.bid.other.templateAdd",
        @Field("guid") guid: String = getRepository().guid,
        @Field("tag") tag: String,
        @Field("description") description: String): Observable<BaseV4Resp>

    /** 删除模板*/
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun deleteDiscountModel(
        @Field("method") method: String = "ims.bid.other.templateDelete",
        @Field("guid") guid: String = getRepository().guid,
        @Field("id") modelId: String): Observable<BaseV4Resp>

    /**
     * The wire key is `id`, as in `deleteDiscountModel`, where the Kotlin parameter is called
     * `modelId` but still goes out as id. `tag` and `description` are required, as they are in
     * `addDiscountModel`.
     */
    @FormUrlEncoded
    @POST("https://orders.example/v1")
    fun updateDiscountModel(
        @Field("method") method: String = "ims.bid.other.templateUpdate",
        @Field("guid") guid: String = getRepository().guid,
        @Field("id") id: String, @Field("tag") tag: String,
        @Field("description") description: String): Observable<BaseV4Resp>

}
