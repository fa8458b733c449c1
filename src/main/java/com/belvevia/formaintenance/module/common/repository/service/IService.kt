/*
 * Declares the client's remote calls as Retrofit form-encoded POST endpoints, plus Kotlin
 * extension functions that adapt app objects to those endpoints. Each interface method posts to an
 * absolute URL and returns an RxJava Observable of a response bean. The remote operation is chosen
 * in one of three ways: a "method" form field, a "serviceno" form field, or a method query
 * parameter fixed in the URL. Session values such as the guid and user name are default arguments,
 * read from AppProperty or repository each time a call is made. The extensions at the bottom turn
 * lists, beans, files and quote objects into the JSON or Base64 strings the endpoints expect, then
 * delegate to the matching interface member; one of them zips two loads into a single merged item
 * list.
 */
package com.belvevia.formaintenance.module.common.repository.service

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.module.common.repository.bean.AddEditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.ApplyOtherVehicleToSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.BCancelOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.BRefusedOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.BusinessListOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearResp
import com.belvevia.formaintenance.module.common.repository.bean.CheckCodeGetOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.CheckOrderResponse
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.CityListRes
import com.belvevia.formaintenance.module.common.repository.bean.CompleteOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.DeleteOrderByBusinessResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetBiddingStateResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetDetailResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetInsuranceOrderResponse
import com.belvevia.formaintenance.module.common.repository.bean.GetOrderListResp
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.GetTechnicianCertifiedInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetBiddingListResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetLicenseInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetPaperworkInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.GrabOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.ListFreeDetectionResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageListResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettingsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalAddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetAllDefaultItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetSchemeListResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrderDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrderListResp
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.QuotationRecordResp
import com.belvevia.formaintenance.module.common.repository.bean.ServerFinishResp
import com.belvevia.formaintenance.module.common.repository.bean.SetSchemeVehicleStateResp
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeResp
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp
import com.belvevia.formaintenance.module.common.repository.bean.SubmitFreeDetectionCodeResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.bean.VehicleGetResp
import com.belvevia.formaintenance.module.common.repository.bean.WashKontResp
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetBiddingListResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrderResp
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp

import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.toBase64MultipartFile
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.bean.beansToVehicleNum
import com.belvevia.formaintenance.module.common.repository.bean.idsToVhicleNum
import com.belvevia.formaintenance.module.common.repository.bean.toCategoryJson
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.jallalor.arch.common.extension.toJson
import com.jallalor.utils.gson.GsonUtils
import io.reactivex.functions.BiFunction
import java.io.File
import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IService {

    /**
     * 自动更新
     */
    @FormUrlEncoded
    @POST("https://clienthub.example/ims_new/ClientServlet")
    fun checkUpdate(@Field("serviceno") serviceno: String = "37",
                    @Field("customerno") customerno: String = Config.CLIENT_ID,
                    @Field("flag") flag: String
    ): Observable<CheckUpdateResp>

    /**
     * 获取店铺经营范围
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getStoreScope(@Field("method") serviceno: String = "ims.bid.business.getScope",
                      @Field("guid") guid : String = AppProperty.guid
    ): Observable<StoreScopeResp>

    /**
     * 获取技师信息
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getTechnicianInfo(@Field("method") method: String = "ims.bid.business.getTechnicianInfo",
                          @Field("guid") guid: String = AppProperty.guid
    ): Observable<TechnicianInfoResp>

    /**
     * 获取 业务状态
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getBidState(@Field("method") method: String = "ims.bid.bidding.state",
                    @Field("orderNumber") orderNumber: String?
    ): Observable<GetBiddingStateResponse>

    /**
     * 用户认证
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun technicianCertifiedInfo(@Field("method") method: String = "ims.bid.certified.technicianCertified",
                                @Field("guid") guid: String = AppProperty.guid,
                                @Field("idCardFront") idCardFront: String,
                                @Field("idCardReverse") idCardReverse: String
    ): Observable<GetTechnicianCertifiedInfoResp>

    /**
     * 用户认证 回显
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getTechnicianCertifiedInfo(@Field("method") method: String = "ims.bid.certified.getTechnicianCertifiedInfo",
                                   @Field("guid") guid: String = AppProperty.guid
    ): Observable<GetTechnicianCertifiedInfoResp>

    /**
     * 钣金订单列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalOrderList(@Field("method") method: String = "ims.metal.grab.metalOrderList",
                       @Field("guid") guid: String = AppProperty.guid,
                       @Field("state") state: String,
                       @Field("page") page: Int,
                       @Field("pageSize") pageSize: Int
    ): Observable<MetalOrderListResp>

    /**
     * 钣金订单详情
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalOrderDetails(@Field("method") method: String = "ims.metal.grab.metalOrderDetails",
                          @Field("guid") guid: String = AppProperty.guid,
                          @Field("orderNum") orderNum: String
    ): Observable<MetalOrderDetailsResp>

    /**
     * 钣金订单抢单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun grabOrder(@Field("method") method: String = "ims.maintain.grabOrder",
                  @Field("oid") oid: String
    ): Observable<GrabOrderResp>

    /**
     * 钣金订单接单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalOrderAccept(@Field("method") method: String = "ims.metal.grab.metalOrderAccept",
                         @Field("guid") guid: String = AppProperty.guid,
                         @Field("orderNum") orderNum: String
    ): Observable<BaseV1Resp>

    /**
     * 钣金订单拒单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalOrderCancel(@Field("method") method: String = "ims.metal.grab.metalOrderCancel",
                         @Field("guid") guid: String = AppProperty.guid,
                         @Field("orderNum") orderNum: String,
                         @Field("reason") reason: String
    ): Observable<BaseV1Resp>

    /**
     * 钣金订单删除
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalOrderDelete(@Field("method") method: String = "ims.metal.grab.metalOrderDelete",
                         @Field("guid") guid: String = AppProperty.guid,
                         @Field("orderNum") orderNum: String
    ): Observable<BaseV1Resp>

    /**
     * 商家取消订单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun bCancelOrder(@Field("method") method: String = "ims.maintain.bCancelOrder",
                     @Field("oid") oid: String,
                     @Field("reason") reason: String
    ): Observable<BCancelOrderResp>

    /**
     * 商家拒绝订单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun bRefusedOrder(@Field("method") method: String = "ims.maintain.bRefusedOrder",
                      @Field("oid") oid: String,
                      @Field("reason") reason: String
    ): Observable<BRefusedOrderResp>

    /**
     * 商家订单列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun businessListOrder(@Field("method") method: String = "ims.maintain.businessListOrder",
                          @Field("userName") userName: String = AppProperty.userName,
                          @Field("page") page: Int,
                          @Field("state") state: Int
    ): Observable<BusinessListOrderResp>

    /**
     * 获取公司所有保险公司
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getAllInsuranceCompany(
            @Field("method") method: String = "ims.carInsurance.getAllInsuranceCompany"
    ): Observable<GetAllInsuranceCompanyResponse>

    /**
     * 保险接受订单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun checkOrder(@Field("method") method: String = "ims.bid.checkOrder",
                   @Field("guid") guid: String = AppProperty.guid,
                   @Field("checkCode") checkCode: String
    ): Observable<CheckOrderResponse>

    /**
     * 转交方案 加载配置项数据模板
     */
    @Deprecated(message = "loadOtherSchemeSelectedVehicle")
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun loadSchemeSelectedVehicle(@Field("method") method: String = "ims.maintain.loadSchemeSelectedVehicle",
                                  @Field("guid") guid: String = AppProperty.guid,
                                  @Field("schemeNumber") schemeNumber: String
    ): Observable<LoadSchemeSelectedVehicleResp>

    /**
     * 转交方案 保存配置项添加或者修改
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun editSchemeVehicle(@Field("method") method: String = "ims.maintain.editSchemeVehicle",
                          @Field("guid") guid: String = AppProperty.guid,
                          @Field("vehicleNum") vehicleNum: String,
                          @Field("schemeNumber") schemeNumber: String
    ): Observable<EditSchemeVehicleResp>

    /**
     * 转交方案 设置方案车辆状态
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun setSchemeVehicleState(@Field("method") method: String = "ims.maintain.setSchemeVehicleState",
                              @Field("guid") guid: String = AppProperty.guid,
                              @Field("schemeVehicleId") schemeVehicleId: String,
                              @Field("state") state: Int
    ): Observable<SetSchemeVehicleStateResp>

    /**
     * 钣金添加保存方案
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun addScheme(@Field("method") method: String = "ims.maintain.addScheme",
                  @Field("guid") guid: String = AppProperty.guid,
                  @Field("schemeType") schemeType: String,
                  @Field("vehicleNum") vehicleNum: String,
                  @Field("maintainCategory") maintainCategory: String,
                  @Field("schemeNumber") schemeNumber: String
    ): Observable<AddSchemeResp>

    /**
     * 钣金方案详情更改方案类型
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun editSchemeCategory(@Field("method") method: String = "ims.maintain.editSchemeCategory",
                           @Field("guid") guid: String = AppProperty.guid,
                           @Field("schemeType") schemeType: Int,
                           @Field("schemeNumber") schemeNumber: String,
                           @Field("maintainCategory") maintainCategory: String
    ): Observable<EditSchemeCategoryResp>

    /**
     * 钣金客户方案点击转派 其他方案选中车辆
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun loadOtherSchemeSelectedVehicle(@Field("method") method: String = "ims.maintain.loadOhterSchemeSelectedVehicle",
                                       @Field("guid") guid: String = AppProperty.guid,
                                       @Field("schemeNumber") schemeNumber: String
    ): Observable<LoadOtherSchemeSelectedVehicleResp>

    /**
     * 钣金客户方案点击转派 转派到其他方案
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun applyOtherVehicleToScheme(@Field("method") method: String = "ims.maintain.applyOtherVehicleToScheme",
                                  @Field("guid") guid: String = AppProperty.guid,
                                  @Field("schemeNumber") schemeNumber: String,
                                  @Field("vehicleNum") vehicleNum: String
    ): Observable<ApplyOtherVehicleToSchemeResp>

    /**
     * 添加或修改钣金方案项目
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun addEditSchemeItem(@Field("method") method: String = "ims.maintain.addEditSchemeItem",
                          @Field("guid") guid: String = AppProperty.guid,
                          @Field("schemeNumber") schemeNumber: String,
                          @Field("items") items: String
    ): Observable<AddEditSchemeItemResp>

    /**
     * 获取钣金拖车记录列表 含待接单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun getOrderList(@Field("serviceno") serviceno: String = "33",
                     @Field("guid") guid: String = AppProperty.guid,
                     @Field("status") status: Int,
                     @Field("username") username: String,
                     @Field("is_the_price") is_the_price: String,
                     @Field("state") state: String
    ): Observable<GetOrderListResp>

    /**
     * 批量报价 试水方案
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1?method=ims.maintain.loadItems")
    fun loadItems(@Field("guid") guid: String = AppProperty.guid): Observable<LoadItemResp>

    /**
     * 加载方案项目
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1?method=ims.maintain.loadSchemeItem")
    fun loadSchemeItem(@Field("guid") guid: String = AppProperty.guid,
                       @Field("schemeNumber") schemeNumber: String
    ): Observable<LoadSchemeItemResp>

    /**
     * 批量报价 试水方案 车型列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1?method=ims.maintain.loadSchemeVehicleList")
    fun loadSchemeVehicleList(@Field("guid") guid: String = AppProperty.guid): Observable<LoadSchemeVehicleListResp>

    /**
     * 钣金获取方案报价数据
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun addSchemeItem(@Field("method") method: String = "ims.maintain.addSchemeItem",
                      @Field("guid") guid: String = AppProperty.guid,
                      @Field("schemeNumber") schemeNumber: String,
                      @Field("items") items: String
    ): Observable<AddSchemeItemResp>

    /**
     * 获取报价车辆回填数据
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun loadSchemeVehicleDetails(@Field("method") method: String = "ims.maintain.loadSchemeVehicleDetails",
                                 @Field("guid") guid: String = AppProperty.guid,
                                 @Field("schemeNumber") schemeNumber: String
    ): Observable<LoadSchemeVehicleDetailsResp>

    /**
     * 试水方案修改与添加
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun editSchemeItem(@Field("method") method: String = "ims.maintain.editSchemeItem",
                       @Field("guid") guid: String = AppProperty.guid,
                       @Field("schemeNumber") schemeNumber: String,
                       @Field("itemDetails") itemDetails: String,
                       @Field("mileage") mileage: String? = null,
                       @Field("intervals") intervals: String? = null
    ): Observable<EditSchemeItemResp>

    /**
     * 获取方案品类
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1?method=ims.maintain.getSchemeCategory")
    fun getSchemeCategory(@Field("guid") guid: String = AppProperty.guid,
                          @Field("schemeNumber") schemeNumber: String
    ): Observable<GetSchemeCategoryResp>

    /**
     * 车辆级联
     */
    @FormUrlEncoded
    @POST("https://carhub.example/v1?method=ims.vehicle.cascade.get.year.cache")
    fun vehicleCascadeGetYear(@Field("lastTime") lastTime: Long = 0
    ): Observable<CascadeGetYearResp>

    /**
     * 拖车订单详情
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1?method=ims.maintain.getOrderDetails")
    fun getOrderDetails(@Field("oid") oid: String,
                        @Field("userName") userName: String = AppProperty.userName
    ): Observable<MaintainOrderResp>


    /**
     * 车辆级联
     */
    @FormUrlEncoded
    @POST("https://carhub.example/v1/")
    fun vehicleCascadeGet(@Field("method") method: String = "ims.vehicle.cascade.get",
                          @Field("lastTime") lastTime: Long = 0
    ): Observable<VehicleGetResp>

    /**
     * 加载钣金已有方案
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1?method=ims.maintain.loadUnfinishedScheme")
    fun loadUnfinishedScheme(@Field("guid") guid: String = AppProperty.guid): Observable<LoadUnfinishedSchemeResp>

    /**
     * 获取钣金方案列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalGetSchemeList(@Field("method") method: String = "ims.metal.grab.getSchemeList",
                           @Field("guid") guid: String = AppProperty.guid,
                           @Field("page") page: Int,
                           @Field("pageSize") pageSize: Int,
                           @Field("state") state: Int
    ): Observable<MetalGetSchemeListResp>

    /**
     * 获取钣金所有项目配件模版
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalGetAllDefaultItems(@Field("method") method: String = "ims.metal.getAllDefaultItems",
                                @Field("guid") guid: String = AppProperty.guid
    ): Observable<MetalGetAllDefaultItemsResp>

    /**
     * 钣金方案详情
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalGetSchemeDetails(@Field("method") method: String = "ims.metal.grab.getSchemeDetails",
                              @Field("guid") guid: String = AppProperty.guid,
                              @Field("schemeNumber") schemeNumber: String
    ): Observable<MetalGetSchemeDetailsResp>

    /**
     * 添加方案 选择报价车辆
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalAddScheme(@Field("method") method: String = "ims.metal.grab.addScheme",
                       @Field("guid") guid: String = AppProperty.guid,
                       @Field("schemeName") schemeName: String,
                       @Field("schemeNumber") schemeNumber: String,
                       @Field("pricingList") pricingList: String,
                       @Field("vehicleNum") vehicleNum: String
    ): Observable<MetalAddSchemeResp>

    /**
     * 钣金客户方案点击转派 其他方案选中车辆
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalGetSelfOtherSchemeVehicle(@Field("method") method: String = "ims.metal.grab.GrabGetSlefOtherSchemeVehicle",
                                       @Field("guid") guid: String = AppProperty.guid,
                                       @Field("schemeNumber") schemeNumber: String
    ): Observable<LoadOtherSchemeSelectedVehicleResp>

    /**
     * 更新钣金方案状态
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun metalUpdateState(@Field("method") method: String = "ims.metal.grab.updateState",
                         @Field("guid") guid: String = AppProperty.guid,
                         @Field("schemeNumber") schemeNumber: String,
                         @Field("state") state: Int
    ): Observable<BaseV1Resp>

    /**
     * 保存商户信息
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun updateTechnicianStyle(@Field("method") method: String = "ims.bid.business.updateTechnicianStyle",
                           @Field("guid") guid: String = AppProperty.guid,
                           @Field("frontView") frontView: String,
                           @Field("workPhotoOne") workPhotoOne: String?,
                           @Field("workPhotoTwo") workPhotoTwo: String?,
                           @Field("workPhotoThree") workPhotoThree: String?,
                           @Field("workPhotoFour") workPhotoFour: String?
    ): Observable<BaseV1Resp>

    /**
     * 获取广告模板下拉
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getAdvertisementTemplate(@Field("method") method: String = "ims.bid.certified.getAdvertisementTemplate",
                             @Field("guid") guid: String = AppProperty.guid
    ): Observable<AdvertisementGetTemplateResponse>

    /**
     * 完成服务
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun bidKnot(@Field("serviceno") serviceno: String = "36",
                @Field("guid") guid: String = AppProperty.guid,
                @Field("username") username: String = AppProperty.userName,
                @Field("order_num") order_num: String,
                @Field("checkCode") checkCode: String
    ): Observable<ServerFinishResp>

    /**
     * Posts the same remote method, ims.carInsurance.getBiddingList, as insuranceGetBiddingList
     * further down, but sends only page and city and parses the reply as
     * GrabGetBiddingListResponse. Here page is a String rather than an Int. When city is left
     * null, Retrofit drops the field, so the server receives no city filter at all rather than an
     * empty one.
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getBiddingList(
            @Field("method") method: String = "ims.carInsurance.getBiddingList",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("page") page: String,
            @Field("city") city: String? = null
    ): Observable<GrabGetBiddingListResponse>

    /**
     * The order is sent under the form key "orderNumber". Sibling endpoints in this group use
     * "orderNum" instead, so the key in the annotation, not the Kotlin parameter name, has to
     * match what each remote method reads. The guid comes from AppProperty at call time unless the
     * caller passes one.
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getInsuranceItems(
            @Field("method") method: String = "ims.carInsurance.business.getInsuranceItems",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNumber") orderNumber: String
    ): Observable<GrabGetInsuranceItemsResponse>

    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getLicenseInfo(
            @Field("method") method: String = "ims.carInsurance.business.getLicenseInfo",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNum") orderNumber: String
    ): Observable<GrabGetLicenseInfoResponse>

    /**
     * orderNumber is nullable here. A null value is dropped from the form by Retrofit, so the
     * request then carries only method and guid, and how the server answers that case is decided
     * remotely.
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getPaperworkInfo(
            @Field("method") method: String = "ims.carInsurance.business.getPaperworkInfo",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNumber") orderNumber: String?
    ): Observable<GrabGetPaperworkInfoResponse>

    /**
     * 上传文件接口
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun uploadFile(
            @Field("method") method: String = "ims.carInsurance.business.uploadFile",
            @Field("base64File") base64File: String
    ): Observable<UploadFileResp>

    /**
     * 上传图片接口
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun uploadImage(
            @Field("method") method: String = "ims.bid.base.uploadImage",
            @Field("base64Image") base64File: String
    ): Observable<UploadFileResp>

    /**
     * 上传Base64图片
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun uploadImageBase64(@Field("method") method: String = "ims.bid.base.uploadImage",
                           @Field("base64Image") base64Image: String
    ): Observable<UploadImageResp>

    /**
     * 获取文件预上传路径
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun imagePreUploadNew(@Field("method") method:String = "ims.bid.obs.path",
                          @Field("type") type: String
    ): Observable<OSSFilePreUploadResp>

    /**
     * 上传保险单数据接口
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun insurancePolicyUpload(
            @Field("method") method: String = "ims.carInsurance.business.uploadInsurancePolicy",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNum") orderNum: String?,
            @Field("commercialMonadUrl") commercialMonadUrl: String? = null,
            @Field("commercialInvoiceUrl") commercialInvoiceUrl: String? = null,
            @Field("trafficMonadUrl") trafficMonadUrl: String? = null,
            @Field("trafficInvoiceUrl") trafficInvoiceUrl: String? = null
    ): Observable<BaseV1Resp>

    /**
     * 重新报价接口
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun insuranceReQuotedPrice(
            @Field("method") method: String = "ims.carInsurance.business.reQuotedPrice",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNumber") orderNumber: String,
            @Field("insuranceCompany") insuranceCompany: String,
            @Field("insuranceNum") insuranceNum: String,
            @Field("discountType") discountType: Int? = null,
            @Field("discount") discount: Double? = null,
            @Field("originalPrice") originalPrice: Double,
            @Field("price") price: Double,
            @Field("description") description: String? = null,
            @Field("itemPrices") itemPrices: String
    ): Observable<BaseV1Resp>

    /**
     * 首次报价接口
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun insuranceQuotedPrice(
            @Field("method") method: String = "ims.carInsurance.business.quotedPrice",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNumber") orderNumber: String,
            @Field("insuranceCompany") insuranceCompany: String,
            @Field("insuranceNum") insuranceNum: String,
            @Field("discountType") discountType: Int? = null,
            @Field("discount") discount: Double? = null,
            @Field("originalPrice") originalPrice: Double,
            @Field("price") price: Double,
            @Field("description") description: String? = null,
            @Field("itemPrices") itemPrices: String
    ): Observable<BaseV1Resp>

    /**
     * 保险 openBox 我的
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun insuranceGetBiddingList(
            @Field("method") method: String = "ims.carInsurance.getBiddingList",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("city") city: String? = null,
            @Field("type") type: String? = null,
            @Field("insurance") insurance: String? = null,
            @Field("state") state: String? = null,
            @Field("page") page: Int,
            @Field("pageSize") pageSize: Int
    ): Observable<InsuranceGetBiddingListResp>


    /**
     * 获取保险订单信息
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getInsurnaceOrderDetail(
            @Field("method") method: String = "ims.carInsurance.order.detail",
            @Field("orderNumber") orderNumber: String?
    ): Observable<GetInsuranceOrderResponse>

    /**
     * 保险查看保单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun insurancePolicy(
            @Field("method") method: String = "ims.carInsurance.business.getInsurancePolicy",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNumber") orderNumber: String
    ): Observable<InsturancePolicyResp>

    /**
     * 保险查看已报价信息
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun insuranceGetQuotedInfo(
            @Field("method") method: String = "ims.carInsurance.business.getQuotedInfo",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("orderNumber") orderNumber: String
    ): Observable<InsuranceGetQuotedInfoResp>





    /**
     * 提交竞价
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun bidding(@Field("serviceno") serviceno: String = "11",
                @Field("guid") guid: String = AppProperty.guid,
                @Field("rid") rid: String,
                @Field("repairs_item") repairs_item: String,
                @Field("price") price: Float? = null,
                @Field("username") username: String = AppProperty.userName,
                @Field("maintanence_project") maintanence_project: String? = null,
                @Field("original_price") original_price: Float? = null,
                @Field("discount_type") discount_type: String? = null,
                @Field("discount") discount: Float? = null
    ): Observable<SubmitBiddingResp>



    /**
     * 重新竞价
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun reBidding(@Field("serviceno") serviceno: String = "59",
                  @Field("guid") guid: String = AppProperty.guid,
                  @Field("rid") rid: String,
                  @Field("repairs_item") repairs_item: String,
                  @Field("price") price: Float? = null,
                  @Field("username") username: String = AppProperty.userName,
                  @Field("maintanence_project") maintanence_project: String? = null,
                  @Field("original_price") original_price: Float? = null,
                  @Field("discount_type") discount_type: String? = null,
                  @Field("discount") discount: Float? = null
    ): Observable<SubmitBiddingResp>

    /**
     * 获取维修订单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun getBidOrder(@Field("serviceno") serviceno: String = "60",
                    @Field("guid") guid: String = AppProperty.guid,
                    @Field("username") username: String = AppProperty.userName,
                    @Field("fault_id") fault_id: String
    ): Observable<RepairOrderResp>

    /**
     * 获取报价记录
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun getBiddingRecord(@Field("serviceno") serviceno: String = "28",
                         @Field("guid") guid: String = AppProperty.guid,
                         @Field("status") status: Int,
                         @Field("username") username: String = AppProperty.userName,
                         @Field("state") state: String
    ): Observable<QuotationRecordResp>

    /**
     * 获取服务
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun getCarwashOrder(@Field("method") method: String = "ims.bid.carwash.getOrder",
                        @Field("guid") guid: String = AppProperty.guid,
                        @Field("orderNum") orderNum: String
    ): Observable<WashOrderResp>

    /**
     * 集团报价接单列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun listFreeDetection(@Field("serviceno") serviceno: String = "51",
                          @Field("guid") guid: String = AppProperty.guid,
                          @Field("username") username: String = AppProperty.userName,
                          @Field("status") status: Int
    ): Observable<ListFreeDetectionResp>

    /**
     * 集团报价接单提交预约码
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/bid/Service")
    fun submitFreeDetectionCode(@Field("serviceno") serviceno: String = "52",
                                @Field("guid") guid: String = AppProperty.guid,
                                @Field("username") username: String = AppProperty.userName,
                                @Field("reservation_code") reservation_code: String,
                                @Field("fault_id") fault_id: String
    ): Observable<SubmitFreeDetectionCodeResp>

    /**
     * 获取城市列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1/")
    fun cityList(@Field("method") method: String = "ims.bid.home.cityList",
                 @Field("lastTime") lastTime: Long = 0
    ): Observable<CityListRes>

    /**
     * 洗车打码
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun washKnot(@Field("method") method: String = "ims.bid.carwash.finishOrder",
                 @Field("guid") guid: String = AppProperty.guid,
                 @Field("orderNum") orderNum: String,
                 @Field("checkCode") checkCode: String
    ): Observable<WashKontResp>

    /**
     * 获取订单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun checkCodeGetOrder(@Field("method") method: String = "ims.bid.checkCodeGetOrder",
                          @Field("guid") guid: String = AppProperty.guid,
                          @Field("checkCode") checkCode: String
    ): Observable<CheckCodeGetOrderResp>

    /**
     * 维修完成打码
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun maintainKnotOrder(@Field("method") method: String = "ims.maintain.completeOrder",
                          @Field("oid") oid: String,
                          @Field("knotCode") knotCode: String
    ): Observable<CompleteOrderResp>

    /**
     * 商户端删除订单
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun deleteOrderByBusiness(@Field("method") method: String = "ims.maintain.deleteOrderByBusiness",
                              @Field("oid") oid: String,
                              @Field("userName") userName: String = AppProperty.userName
    ): Observable<DeleteOrderByBusinessResp>

    /**
     * 消息推送设置 拉取列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun messageSettings(
        @Field("method") method: String = "ims.bid.business.messageSettings",
        @Field("guid") guid: String = AppProperty.guid
    ): Observable<MessageSettingsResp>

    /**
     * 消息推送设置 提交
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun pullMessageSettings(
            @Field("method") method: String = "ims.bid.business.pullMessageSettings",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("receiveState") receiveState: String? = null,
            @Field("disturbMode") disturbMode: String? = null,
            @Field("sectionTime") sectionTime: String? = null,
            @Field("orderMsg") orderMsg: String? = null,
            @Field("dataMsg") dataMsg: String? = null,
            @Field("businessMsg") businessMsg: String? = null,
            @Field("evaluateMsg") evaluateMsg: String? = null,
            @Field("userMsg") userMsg: String? = null,
            @Field("systemMsg") systemMsg: String? = null,
            @Field("audioState") audioState: String? = null
    ): Observable<BaseV1Resp>


    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun messageList(
            @Field("method") method: String = "ims.bid.business.messageList",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("type") type: String,
            @Field("page") page: Int,
            @Field("pageSize") pageSize: Int = 10
    ): Observable<MessageListResp>

    /**
     * 保存报告资源和图片
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun uploadStyleImage(
            @Field("method") method: String = "ims.bid.business.uploadStyleImage",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("type") type: String,
            @Field("images") images: String
    ): Observable<BaseV1Resp>

    /**
     * 更新报告资源首图
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun uploadImageHeader(
            @Field("method") method: String = "ims.bid.business.uploadStyleImage",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("type") type: String,
            @Field("image") image: String
    ): Observable<BaseV1Resp>

    /**
     * 更新头像图片
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun updateHeadImage(
            @Field("method") method: String = "ims.bid.business.uploadHeaderImage",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("type") type: String,
            @Field("image") image: String
    ): Observable<BaseV4Resp>

    /**
     * 元数据改变商户已读状态
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun readMessage(
            @Field("method") method: String = "ims.bid.business.readMessage",
            @Field("guid") guid: String = AppProperty.guid,
            @Field("msgId") msgId: String
    ): Observable<BaseV1Resp>

    /**
     * 未读消息数量
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun unreadCount(
        @Field("method") method: String = "ims.bid.business.unreadCount",
        @Field("guid") guid: String = AppProperty.guid
    ): Observable<UnreadCountResp>

    /**
     * 订单软件抢单接口
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun postGrabStatementOrder(@Field("method") method: String = "ims.bid.order.grab.statement",
                               @Field("guid") guid: String = repository.guid,
                               @Field("orderNum") orderNum: String?,
                               @Field("checkCode") checkCode: String
    ): Observable<GrabStatementOrderResponse>


    /**
     * 轨迹区增加记录
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun createTractRecord(@Field("method") method: String = "ims.bid.order.track.createRecord",
                          @Field("guid") guid: String = repository.guid,
                          @Field("orderNum") orderNum: String,
                          @Field("content") content: String,
                          @Field("images") images: String
    ): Observable<BaseV1Resp>

    /**
     * 获取报告详情
     */
    @FormUrlEncoded
    @POST("https://bidhub.example/v1")
    fun reportGetDetail(@Field("method") method: String = "ims.document.report.list.getDetail",
                        @Field("sn") sn: String
    ): Observable<GetDetailResponse>
}

/**
 * Adapter that lets callers pass the scheme's item categories as beans. The list is serialized
 * with toCategoryJson and handed to the member addSchemeItem, which posts
 * ims.maintain.addSchemeItem with the current guid.
 */
fun IService.addSchemeItem(
    schemeNumber: String,
    items: List<MaintainItemCategoryBean>
): Observable<AddSchemeItemResp> {
    // The member and this extension share a name. The call resolves to the interface member
    // because items is given a String here, and only the member takes a String for items, so there
    // is no recursion.
    return addSchemeItem(schemeNumber = schemeNumber, items = items.toCategoryJson())
}

/**
 * Builds the addScheme form from typed inputs. Vehicle ids are packed into the vehicleNum string
 * by idsToVhicleNum, and the maintain categories are serialized to JSON with the toJson extension.
 * The default method name and the current guid come from the interface member.
 */
fun IService.addScheme(
    schemeType: String,
    vehicles: List<String>,
    maintainCategory: List<MaintainCategoryBean>,
    schemeNumber: String
): Observable<AddSchemeResp> {
    // Named arguments of String type select the interface member rather than this extension, which
    // takes lists. schemeType and schemeNumber are forwarded unchanged.
    return addScheme(
        schemeType = schemeType,
        vehicleNum = vehicles.idsToVhicleNum(),
        maintainCategory = maintainCategory.toJson(),
        schemeNumber = schemeNumber
    )
}

/**
 * Merges the general item list with the scheme's own items; a scheme item replaces an equal general item.
 */
fun IService.loadUserSchemeItem(
    guid: String = AppProperty.guid,
    schemeNumber: String
): Observable<LoadItemResp> {
    // Observable.zip waits for one emission from each source and pairs them, so both requests run
    // and the combiner runs once with both replies. If either request errors, zip terminates with
    // that error and the combiner never runs.
    return Observable.zip(
        loadItems(guid),
        loadSchemeItem(guid, schemeNumber),
        BiFunction<LoadItemResp, LoadSchemeItemResp, LoadItemResp> { t1, t2 ->
            val result = LoadItemResp()
            // The merged status favours the first failure. When the general item load succeeded,
            // the scheme item load's code and message decide the outcome. Otherwise the general
            // load's failure is reported and the scheme reply is ignored. For example, t1 ok and
            // t2 failed gives t2's code.
            if (t1.isSuccess) {
                // Copying t2's code means a success here requires both loads to have reported
                // success.
                result.resultCode = t2.resultCode
                result.message = t2.message
            } else {
                // t1 failed, so its code and message are reported even if t2 succeeded; the caller
                // sees only one failure.
                result.resultCode = t1.resultCode
                result.message = t1.message
            }
            // Data is only assembled for a successful combined status. On failure, result.data
            // stays whatever a fresh LoadItemResp holds.
            if (result.isSuccess) {
                // A new list is built so that the positional replacements below do not touch t1's
                // own list object.
                val list = mutableListOf<MaintainItemBean>()
                // General items from loadItems; may be null, in which case only scheme items end
                // up in the result.
                val items = t1.data
                // The scheme's own items from loadSchemeItem; may be null, in which case the
                // result is just the general items.
                val schemeItems = t2.data
                // The null check skips the whole block when the general list is absent.
                items?.let {
                    // The loop edits the bean objects themselves, so the same objects inside
                    // t1.data lose their ids too.
                    for (item in it) {
                        // Clearing the id on every general item means that, in the merged list,
                        // only entries coming from the scheme reply keep an id.
                        item.id = null
                    }
                    // General items keep their server order and fill the list first; scheme items
                    // are applied on top of them.
                    list.addAll(it)
                }
                // Each scheme item is applied in order, either replacing a matching general entry
                // or being appended.
                schemeItems?.let {
                    // An index loop over the scheme list; an empty list leaves the merged list
                    // unchanged.
                    for (i in 0 until it.size) {
                        // The current scheme item, later stored in the merged list as this same
                        // object.
                        val item = it[i]
                        // indexOf finds the first entry equal under MaintainItemBean.equals. Only
                        // that first match is replaced, and a later scheme item equal to an
                        // earlier one overwrites it in the same slot.
                        val index = list.indexOf(item)
                        // -1 means no equal item exists yet, in which case the scheme item is new
                        // to the list.
                        if (index != -1) {
                            // Replacement keeps the general item's position. For example, general
                            // [A, B, C] and scheme [B', D], where B' equals B, give [A, B', C, D].
                            list[index] = item
                        } else {
                            // Scheme items with no general counterpart go to the end in the order
                            // the scheme reply lists them.
                            list.add(item)
                        }
                    }
                }
                // When both data lists were null, the result carries an empty list rather than
                // null.
                result.data = list
            }
            // The merged response is what subscribers of loadUserSchemeItem receive, in place of
            // either raw reply.
            result
        })
}

/**
 * Lets callers save the scheme's vehicle selection as a list of ids. idsToVhicleNum packs them
 * into the single vehicleNum form field expected by ims.maintain.editSchemeVehicle.
 */
fun IService.editSchemeVehicle(
    vehicles: List<String>,
    schemeNumber: String
): Observable<EditSchemeVehicleResp> {
    // The String argument for vehicleNum makes this resolve to the interface member. guid and
    // method fall back to the member's defaults.
    return editSchemeVehicle(vehicleNum = vehicles.idsToVhicleNum(), schemeNumber = schemeNumber)
}

/**
 * Changes a scheme's type and categories. The category beans are serialized to JSON before posting
 * ims.maintain.editSchemeCategory. The guid can be overridden but defaults to the current
 * AppProperty value.
 */
fun IService.editSchemeCategory(
    guid: String = AppProperty.guid,
    schemeType: Int,
    schemeNumber: String,
    categorys: List<MaintainCategoryBean>
): Observable<EditSchemeCategoryResp> {
    // Serialized before the call, so the server receives one JSON string in the maintainCategory
    // field rather than repeated fields.
    val categoryJson = categorys.toJson()
    // Passing maintainCategory as a String selects the member, which posts the form.
    return editSchemeCategory(
        guid = guid,
        schemeType = schemeType,
        schemeNumber = schemeNumber,
        maintainCategory = categoryJson
    )
}

/**
 * Adds or edits scheme items from typed category beans. The list goes through the same
 * toCategoryJson conversion as addSchemeItem, then to the member that posts
 * ims.maintain.addEditSchemeItem.
 */
fun IService.addEditSchemeItem(
    guid: String = AppProperty.guid,
    schemeNumber: String,
    items: List<MaintainItemCategoryBean>
): Observable<AddEditSchemeItemResp> {
    // guid is passed through explicitly, so the member's own AppProperty default is used only
    // through this extension's default.
    return addEditSchemeItem(guid = guid, schemeNumber = schemeNumber, items = items.toCategoryJson())
}


/**
 * Sends one item's full details as JSON. The item's mileage and intervals are also sent as
 * separate form fields, but only when the item is marked as applied to custom settings.
 */
fun IService.editSchemeItem(
    guid: String = AppProperty.guid,
    schemeNumber: String,
    itemDetails: MaintainItemBean
): Observable<EditSchemeItemResp> {
    // When isApplyToCustom is false, mileage and intervals become null and Retrofit leaves both
    // fields out of the form. The server then gets only the itemDetails JSON, which still contains
    // whatever values the bean holds.
    return editSchemeItem(
        guid = guid,
        schemeNumber = schemeNumber,
        itemDetails = itemDetails.toJson(),
        mileage = if (itemDetails.isApplyToCustom) itemDetails.mileage else null,
        intervals = if (itemDetails.isApplyToCustom) itemDetails.intervals else null
    )
}

/**
 * Moves vehicles from other schemes into this one. The vehicle beans are reduced to the vehicleNum
 * string by beansToVehicleNum, then ims.maintain.applyOtherVehicleToScheme is posted.
 */
fun IService.applyOtherVehicleToScheme(
    guid: String = AppProperty.guid,
    schemeNumber: String,
    unSyncVehicles: List<SchemeVehicleBean>
): Observable<ApplyOtherVehicleToSchemeResp> {
    // A String vehicleNum resolves this to the interface member; schemeNumber names the target
    // scheme.
    return applyOtherVehicleToScheme(guid = guid, schemeNumber = schemeNumber, vehicleNum = unSyncVehicles.beansToVehicleNum())
}

/**
 * Accepts the order-state filter as a MaintainOrderStateFilter instead of a raw Int, so callers
 * cannot pass an arbitrary state code.
 */
fun IService.businessListOrder(
    userName: String = AppProperty.userName,
    page: Int,
    state: MaintainOrderStateFilter
): Observable<BusinessListOrderResp> {
    // The filter's value is the integer the server receives in the state field. The page is
    // forwarded as is, and userName defaults to the current AppProperty user.
    return businessListOrder(userName = userName, page = page, state = state.value)
}

/**
 * Submits a maintain bid with the full price breakdown through the serviceno 11 endpoint. The
 * repair project list is serialized to JSON for the maintanence_project field. Every price
 * parameter here is non-null, so price, original_price, discount_type and discount are all present
 * in the form.
 */
fun IService.biddingMaintain(
    rid: String,
    repairs_item: String,
    price: Float,
    maintanence_project: List<RepairProjectItem>,
    original_price: Float,
    discount_type: String,
    discount: Float
): Observable<SubmitBiddingResp> {
    // Calls the member bidding, leaving serviceno, guid and username at their defaults. Because
    // every argument is non-null, Retrofit sends every field.
    return bidding(
        rid = rid,
        repairs_item = repairs_item,
        price = price,
        maintanence_project = GsonUtils.toJson(maintanence_project),
        original_price = original_price,
        discount_type = discount_type,
        discount = discount
    )
}

/**
 * Same mapping as biddingMaintain, but it posts through reBidding, whose default serviceno is 59.
 * Callers choose between a first and a repeated bid by picking one of these two functions.
 */
fun IService.reBiddingMaintain(
    rid: String,
    repairs_item: String,
    price: Float,
    maintanence_project: List<RepairProjectItem>,
    original_price: Float,
    discount_type: String,
    discount: Float
): Observable<SubmitBiddingResp> {
    // Project items go through GsonUtils.toJson exactly as in biddingMaintain, so both bid paths
    // send the same JSON shape.
    return reBidding(
        rid = rid,
        repairs_item = repairs_item,
        price = price,
        maintanence_project = GsonUtils.toJson(maintanence_project),
        original_price = original_price,
        discount_type = discount_type,
        discount = discount
    )
}

/**
 * Submits a bid with only the request id and the repair item, through the same serviceno 11
 * endpoint as biddingMaintain.
 */
fun IService.fixedMaintain(
    rid: String,
    repairs_item: String
): Observable<SubmitBiddingResp> {
    // price, maintanence_project, original_price, discount_type and discount stay at their null
    // defaults, so Retrofit omits all of them. The form carries serviceno, guid, rid, repairs_item
    // and username only.
    return bidding(
        rid = rid,
        repairs_item = repairs_item
    )
}

/**
 * Turns a QuotedInfo into a first-quote request. Missing strings become "" and missing prices
 * become 0.0, so the non-null form fields are always sent. discountType, discount and description
 * stay nullable and are omitted when null. insuranceNum is taken from the company's type, not from
 * a separate number.
 */
fun IService.insuranceQuotedPrice(quotedInfo: QuotedInfo): Observable<BaseV1Resp> {
    // Arguments are named, so the member insuranceQuotedPrice with its Double and String
    // parameters is chosen over this single-argument extension.
    return insuranceQuotedPrice(
        orderNumber = quotedInfo.orderNumber ?: ""
        , insuranceCompany = quotedInfo.insuranceCompany?.name ?: ""
        , insuranceNum = quotedInfo.insuranceCompany?.type ?: ""
        , discountType = quotedInfo.discountType
        , discount = quotedInfo.discount
        , originalPrice = quotedInfo.originalPrice ?: 0.0
        , price = quotedInfo.price ?: 0.0
        , description = quotedInfo.description
        , itemPrices = quotedInfo.itemPrice?.run {
            // With an item price list present it is serialized as is. Otherwise an empty
            // CarInsuranceItem list is serialized, so itemPrices always carries a JSON list, never
            // an absent field.
            GsonUtils.toJson(this)
        } ?: GsonUtils.toJson(mutableListOf<CarInsuranceInfoDto.CarInsuranceItem>())
    )
}

/**
 * Same field mapping as insuranceQuotedPrice, but it posts
 * ims.carInsurance.business.reQuotedPrice. A change to the mapping in one of the two functions
 * must be repeated in the other to keep the requests alike.
 */
fun IService.insuranceReQuotedPrice(quotedInfo: QuotedInfo): Observable<BaseV1Resp> {
    // The defaults here mirror the first-quote path: "" for missing order and company, 0.0 for
    // missing prices.
    return insuranceReQuotedPrice(
        orderNumber = quotedInfo.orderNumber ?: ""
        , insuranceCompany = quotedInfo.insuranceCompany?.name ?: ""
        , insuranceNum = quotedInfo.insuranceCompany?.type ?: ""
        , discountType = quotedInfo.discountType
        , discount = quotedInfo.discount
        , originalPrice = quotedInfo.originalPrice ?: 0.0
        , price = quotedInfo.price ?: 0.0
        , description = quotedInfo.description
        , itemPrices = quotedInfo.itemPrice?.run {
            // An absent itemPrice is replaced by an empty serialized list, as in the first-quote
            // path.
            GsonUtils.toJson(this)
        } ?: GsonUtils.toJson(mutableListOf<CarInsuranceInfoDto.CarInsuranceItem>())
    )
}

/**
 * Reads the file into Base64 with toBase64MultipartFile and posts it through the member
 * uploadImage, which sends method ims.bid.base.uploadImage and the field base64Image. The reply is
 * parsed as UploadFileResp. The encoding runs immediately, on the thread that calls uploadFile,
 * before anyone subscribes.
 */
fun IService.uploadFile(file: File): Observable<UploadFileResp> =
    uploadImage(
        base64File = file.toBase64MultipartFile()
    )

/**
 * Wrapping the file in Observable.just and encoding inside flatMap defers the Base64 conversion
 * until subscription. It therefore runs on whatever scheduler the subscriber chooses, not on the
 * calling thread. The reply comes from uploadImageBase64 and is parsed as UploadImageResp.
 */
fun IService.uploadImage(file: File): Observable<UploadImageResp> =
    Observable.just(file)
        .flatMap { uploadImageBase64(base64Image = file.toBase64MultipartFile()) }


/**
 * Saves a list of image references for a given style type by sending them as one JSON array in the
 * images field.
 */
fun IService.uploadStyleImage(type: String, images: List<String>): Observable<BaseV1Resp> {
    // GsonUtils serializes the list; an empty list is still sent as a serialized list, not left
    // out.
    val imagesJSON = GsonUtils.toJson(images)
    return uploadStyleImage(type = type, images = imagesJSON)
}


/**
 * Variant where the caller must supply the method name, while guid defaults to the current
 * AppProperty value.
 */
fun IService.getAdvertisementTemplate(method: String, guid: String = AppProperty.guid): Observable<AdvertisementGetTemplateResponse> {
    // Kotlin resolves this call to the interface member, because members take precedence over
    // extensions, so it forwards both values to Retrofit instead of calling itself.
    return getAdvertisementTemplate(method, guid)
}
