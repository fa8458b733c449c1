/*
 * Forwards each network call to a held IService and returns the service's Observable unchanged, so
 * callers pick the threads, subscribe and handle errors. The class implements both IService and
 * IRepository, which is why each override can pass its arguments straight through. The no-argument
 * constructor uses a Retrofit service that the companion object creates lazily and shares among
 * all instances built that way. The other constructor accepts any IService. The one override that
 * does more than forward is getTechnicianInfo: on a successful response it writes into AppProperty
 * and into repository.userName(), then hands the response on unchanged.
 */
package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.app.AppProperty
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
import com.belvevia.formaintenance.module.common.repository.service.IService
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
import com.jallalor.arch.net.retrofit.okHttpsClientBuilder

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Serves as both the IService and the IRepository contract, so one instance can be passed to code
 * that expects either. Apart from the service reference it has no fields, so no call depends on an
 * earlier call having been made first.
 */
class RepositoryDelegate : IService, com.belvevia.formaintenance.module.common.repository.IRepository {

    /**
     * Every override forwards to this reference. It is fixed at construction and never reassigned,
     * so all calls on one instance reach the same backend.
     */
    val service: IService

    /**
     * Reads the companion's lazy networkService. The first instance built this way triggers
     * creation of the Retrofit service, and every later one reuses that object instead of building
     * another HTTP client.
     */
    constructor() : this(networkService)

    /**
     * Accepts any IService implementation, such as a fake that returns prepared Observables. The
     * getTechnicianInfo side effects still run against whatever that service emits.
     */
    constructor(service: IService) {
        this.service = service
    }

    // On success, stores the technician's header image and info in the app state
    override fun getTechnicianInfo(method: String, guid: String): Observable<TechnicianInfoResp> {
        // The lambda runs once for each emitted response, and only while a subscriber is present.
        // An error from the service skips the lambda, so AppProperty changes only for responses
        // whose isSuccess is true.
        return service.getTechnicianInfo(method, guid).map {
            if (it.isSuccess) {
                // The user object is read, changed in place and then assigned back, so the change
                // also passes through the AppProperty.userInfo setter. When no user is stored,
                // userInfo is null: the header image write is skipped and null is assigned back.
                val userInfo = AppProperty.userInfo
                // Both safe calls matter here. A missing data block skips the write, and a
                // response without technicianInfo sets headerImage to null instead of keeping the
                // previous value.
                userInfo?.data?.headerImage = it.technicianInfo?.headerImage
                AppProperty.userInfo = userInfo
                // Publishes the username from the user object that was just reassigned, so a
                // missing user posts null to repository.userName().
                repository.userName().postValue(userInfo?.username)
                // techInfo is updated with setValue, while userName goes through postValue. A
                // response with a null technicianInfo stores null here.
                AppProperty.techInfo.setValue(it.technicianInfo)
            }
            // The response is returned unmodified whether or not isSuccess held, so callers still
            // have to check its status themselves.
            it
        }
    }

    /**
     * Like most members below, this is a direct pass-through. No caching, retry or thread
     * switching happens in this class.
     */
    override fun loadUnfinishedScheme(guid: String): Observable<LoadUnfinishedSchemeResp> {
        return service.loadUnfinishedScheme(guid)
    }

    override fun loadSchemeVehicleList(guid: String): Observable<LoadSchemeVehicleListResp> {
        return service.loadSchemeVehicleList(guid)
    }

    override fun loadSchemeItem(guid: String, schemeNumber: String): Observable<LoadSchemeItemResp> {
        return service.loadSchemeItem(guid, schemeNumber)
    }

    /**
     * Takes the same four arguments as addSchemeItem but yields an AddEditSchemeItemResp. items is
     * a single String, so a set of items must already be encoded into it before the call.
     */
    override fun addEditSchemeItem(
        method: String,
        guid: String,
        schemeNumber: String,
        items: String
    ): Observable<AddEditSchemeItemResp> {
        return service.addEditSchemeItem(method, guid, schemeNumber, items)
    }

    override fun loadItems(guid: String): Observable<LoadItemResp> {
        return service.loadItems(guid)
    }

    override fun addSchemeItem(
        method: String,
        guid: String,
        schemeNumber: String,
        items: String
    ): Observable<AddSchemeItemResp> {
        return service.addSchemeItem(method, guid, schemeNumber, items)
    }

    override fun getSchemeCategory(
        guid: String,
        schemeNumber: String
    ): Observable<GetSchemeCategoryResp> {
        return service.getSchemeCategory(guid, schemeNumber)
    }

    /**
     * The deprecation message names loadOtherSchemeSelectedVehicle as the alternative. That method
     * takes the same arguments but returns LoadOtherSchemeSelectedVehicleResp, so moving a caller
     * over also means changing how it reads the response.
     */
    @Deprecated("loadOtherSchemeSelectedVehicle")
    override fun loadSchemeSelectedVehicle(
        method: String,
        guid: String,
        schemeNumber: String
    ): Observable<LoadSchemeSelectedVehicleResp> {
        return service.loadSchemeSelectedVehicle(method, guid, schemeNumber)
    }

    override fun loadOtherSchemeSelectedVehicle(
        method: String,
        guid: String,
        schemeNumber: String
    ): Observable<LoadOtherSchemeSelectedVehicleResp> {
        return service.loadOtherSchemeSelectedVehicle(method, guid, schemeNumber)
    }

    /**
     * Shares its parameter list and its LoadOtherSchemeSelectedVehicleResp result type with
     * loadOtherSchemeSelectedVehicle, so one response handler can serve both calls.
     */
    override fun metalGetSelfOtherSchemeVehicle(
        method: String,
        guid: String,
        schemeNumber: String
    ): Observable<LoadOtherSchemeSelectedVehicleResp> {
        return service.metalGetSelfOtherSchemeVehicle(method, guid, schemeNumber)
    }

    override fun applyOtherVehicleToScheme(
        method: String,
        guid: String,
        schemeNumber: String,
        vehicleNum: String
    ): Observable<ApplyOtherVehicleToSchemeResp> {
        return service.applyOtherVehicleToScheme(method, guid, schemeNumber, vehicleNum)
    }

    /**
     * Keyed by schemeVehicleId instead of schemeNumber. state is an Int and is forwarded without
     * any range check.
     */
    override fun setSchemeVehicleState(
        method: String,
        guid: String,
        schemeVehicleId: String,
        state: Int
    ): Observable<SetSchemeVehicleStateResp> {
        return service.setSchemeVehicleState(method, guid, schemeVehicleId, state)
    }

    override fun loadSchemeVehicleDetails(
        method: String,
        guid: String,
        schemeNumber: String
    ): Observable<LoadSchemeVehicleDetailsResp> {
        return service.loadSchemeVehicleDetails(method, guid, schemeNumber)
    }

    /**
     * schemeType arrives as a String here, while editSchemeCategory takes schemeType as an Int.
     * Callers that hold one form must convert it for the other call.
     */
    override fun addScheme(
        method: String,
        guid: String,
        schemeType: String,
        vehicleNum: String,
        maintainCategory: String,
        schemeNumber: String
    ): Observable<AddSchemeResp> {
        return service.addScheme(method, guid, schemeType, vehicleNum, maintainCategory, schemeNumber)
    }

    override fun getStoreScope(serviceno: String, guid: String): Observable<StoreScopeResp> {
        return service.getStoreScope(serviceno, guid)
    }

    /**
     * Sends the whole file as one base64 String, and base64 text is about four thirds the size of
     * the raw bytes: a 3 MB image becomes roughly 4 MB of text held in memory. Returns the same
     * UploadFileResp type as uploadFile, whereas uploadImageBase64 returns UploadImageResp.
     */
    override fun uploadImage(method: String, base64File: String): Observable<UploadFileResp> {
        return service.uploadImage(method, base64File)
    }

    /**
     * mileage and intervals may be null and are passed on as null. No default is filled in here.
     */
    override fun editSchemeItem(
        method: String,
        guid: String,
        schemeNumber: String,
        itemDetails: String,
        mileage: String?,
        intervals: String?
    ): Observable<EditSchemeItemResp> {
        return service.editSchemeItem(method, guid, schemeNumber, itemDetails, mileage, intervals)
    }

    override fun editSchemeCategory(
        method: String,
        guid: String,
        schemeType: Int,
        schemeNumber: String,
        maintainCategory: String
    ): Observable<EditSchemeCategoryResp> {
        return service.editSchemeCategory(
            method,
            guid,
            schemeType,
            schemeNumber,
            maintainCategory
        )
    }

    override fun editSchemeVehicle(
        method: String,
        guid: String,
        vehicleNum: String,
        schemeNumber: String
    ): Observable<EditSchemeVehicleResp> {
        return service.editSchemeVehicle(method, guid, vehicleNum, schemeNumber)
    }

    /**
     * Only method and type are sent in this call; no file content goes with it.
     */
    override fun imagePreUploadNew(
        method: String,
        type: String
    ): Observable<OSSFilePreUploadResp> {
        return service.imagePreUploadNew(method, type)
    }
    /**
     * idCardFront and idCardReverse are both non-null Strings, so both values must exist before
     * calling. The result type is the same GetTechnicianCertifiedInfoResp that
     * getTechnicianCertifiedInfo returns.
     */
    override fun technicianCertifiedInfo(
        method: String,
        guid: String,
        idCardFront: String,
        idCardReverse: String
    ): Observable<GetTechnicianCertifiedInfoResp> {
        return service.technicianCertifiedInfo(method, guid, idCardFront, idCardReverse)
    }

    override fun getTechnicianCertifiedInfo(
        method: String,
        guid: String
    ): Observable<GetTechnicianCertifiedInfoResp> {
        return service.getTechnicianCertifiedInfo(method, guid)
    }

    /**
     * frontView is required, while the four work photos are optional. They are forwarded as null
     * when absent, always in the same fixed order.
     */
    override fun updateTechnicianStyle(
        method: String,
        guid: String,
        frontView: String,
        workPhotoOne: String?,
        workPhotoTwo: String?,
        workPhotoThree: String?,
        workPhotoFour: String?
    ): Observable<BaseV1Resp> {
        return service.updateTechnicianStyle(
            method,
            guid,
            frontView,
            workPhotoOne,
            workPhotoTwo,
            workPhotoThree,
            workPhotoFour
        )
    }

    /**
     * username, is_the_price and state are adjacent String parameters, so the compiler will not
     * catch them being passed in the wrong order. status is an Int and cannot be swapped with them
     * by mistake.
     */
    override fun getOrderList(
        serviceno: String, guid: String, status: Int,
        username: String,
        is_the_price: String,
        state: String
    ): Observable<GetOrderListResp> {
        return service.getOrderList(serviceno, guid, status, username, is_the_price, state)
    }

    override fun getBidOrder(
        serviceno: String,
        guid: String,
        username: String,
        fault_id: String
    ): Observable<RepairOrderResp> {
        return service.getBidOrder(serviceno, guid, username, fault_id)
    }

    /**
     * bidding and reBidding take identical arguments and both return SubmitBiddingResp; only the
     * service method called differs. price, maintanence_project, original_price, discount_type and
     * discount may each be null and are forwarded unchanged.
     */
    override fun bidding(
        serviceno: String,
        guid: String,
        rid: String,
        repairs_item: String,
        price: Float?,
        username: String,
        maintanence_project: String?,
        original_price: Float?,
        discount_type: String?,
        discount: Float?
    ): Observable<SubmitBiddingResp> {
        return service.bidding(
            serviceno, guid, rid, repairs_item, price, username,
            maintanence_project, original_price, discount_type, discount
        )
    }

    /**
     * status is an Int here, unlike the String state taken by getOrderList and getBiddingRecord.
     */
    override fun listFreeDetection(serviceno: String, guid: String, username: String, status: Int): Observable<ListFreeDetectionResp> {
        return service.listFreeDetection(serviceno, guid, username, status)
    }

    override fun submitFreeDetectionCode(
        serviceno: String,
        guid: String,
        username: String,
        reservation_code: String,
        fault_id: String
    ): Observable<SubmitFreeDetectionCodeResp> {
        return service.submitFreeDetectionCode(serviceno, guid, username, reservation_code, fault_id)
    }

    override fun getBiddingRecord(
        serviceno: String,
        guid: String,
        status: Int,
        username: String,
        state: String
    ): Observable<QuotationRecordResp> {
        return service.getBiddingRecord(serviceno, guid, status, username, state)
    }

    /**
     * bidKnot, washKnot, maintainKnotOrder and postGrabStatementOrder each send a code together
     * with an order identifier. They call separate service methods with separate result types, so
     * each order kind needs its own call.
     */
    override fun bidKnot(
        serviceno: String,
        guid: String,
        username: String,
        order_num: String,
        checkCode: String
    ): Observable<ServerFinishResp> {
        return service.bidKnot(serviceno, guid, username, order_num, checkCode)
    }

    override fun reBidding(
        serviceno: String,
        guid: String,
        rid: String,
        repairs_item: String,
        price: Float?,
        username: String,
        maintanence_project: String?,
        original_price: Float?,
        discount_type: String?,
        discount: Float?
    ): Observable<SubmitBiddingResp> {
        return service.reBidding(
            serviceno, guid, rid, repairs_item, price, username, maintanence_project,
            original_price, discount_type, discount
        )
    }

    override fun reportGetDetail(method: String, sn: String): Observable<GetDetailResponse> {
        return service.reportGetDetail(method, sn)
    }

    override fun grabOrder(method: String, oid: String): Observable<GrabOrderResp> {
        return service.grabOrder(method, oid)
    }

    override fun getOrderDetails(oid: String, userName: String): Observable<MaintainOrderResp> {
        return service.getOrderDetails(oid, userName)
    }

    /**
     * orderNumber is nullable and forwarded as null when absent. getPaperworkInfo and
     * getInsurnaceOrderDetail treat their order number the same way.
     */
    override fun getBidState(method: String, orderNumber: String?): Observable<GetBiddingStateResponse> {
        return service.getBidState(method, orderNumber)
    }

    /**
     * Eleven arguments are forwarded in declaration order. originalPrice and price are non-null
     * Doubles, while discountType and discount are optional; the bidding calls use Float for their
     * prices instead. itemPrices is one String, so per-item prices must already be encoded into
     * it.
     */
    override fun insuranceQuotedPrice(
        method: String,
        guid: String,
        orderNumber: String,
        insuranceCompany: String,
        insuranceNum: String,
        discountType: Int?,
        discount: Double?,
        originalPrice: Double,
        price: Double,
        description: String?,
        itemPrices: String
    ): Observable<BaseV1Resp> {
        return service.insuranceQuotedPrice(method, guid, orderNumber, insuranceCompany, insuranceNum, discountType, discount, originalPrice, price, description, itemPrices)
    }

    /**
     * Same signature and result type as insuranceQuotedPrice, differing only in the service method
     * called.
     */
    override fun insuranceReQuotedPrice(
        method: String,
        guid: String,
        orderNumber: String,
        insuranceCompany: String,
        insuranceNum: String,
        discountType: Int?,
        discount: Double?,
        originalPrice: Double,
        price: Double,
        description: String?,
        itemPrices: String
    ): Observable<BaseV1Resp> {
        return service.insuranceReQuotedPrice(
            method,
            guid,
            orderNumber,
            insuranceCompany,
            insuranceNum,
            discountType,
            discount,
            originalPrice,
            price,
            description,
            itemPrices
        )
    }

    /**
     * pricingList is a single String, so the pricing entries must be encoded into it before the
     * call.
     */
    override fun metalAddScheme(
        method: String,
        guid: String,
        schemeName: String,
        schemeNumber: String,
        pricingList: String,
        vehicleNum: String
    ): Observable<MetalAddSchemeResp> {
        return service.metalAddScheme(method, guid, schemeName, schemeNumber, pricingList, vehicleNum)
    }

    override fun metalUpdateState(
        method: String,
        guid: String,
        schemeNumber: String,
        state: Int
    ): Observable<BaseV1Resp> {
        return service.metalUpdateState(method, guid, schemeNumber, state)
    }

    /**
     * Arguments are taken in the order state, page, pageSize, while metalGetSchemeList takes page,
     * pageSize, state. state is also a String here but an Int there, so the two calls cannot share
     * argument lists.
     */
    override fun metalOrderList(
        method: String,
        guid: String,
        state: String,
        page: Int,
        pageSize: Int
    ): Observable<MetalOrderListResp> {
        return service.metalOrderList(method, guid, state, page, pageSize)
    }

    override fun metalOrderDetails(
        method: String,
        guid: String,
        orderNum: String
    ): Observable<MetalOrderDetailsResp> {
        return service.metalOrderDetails(method, guid, orderNum)
    }

    override fun metalOrderAccept(
        method: String,
        guid: String,
        orderNum: String
    ): Observable<BaseV1Resp> {
        return service.metalOrderAccept(method, guid, orderNum)
    }

    /**
     * A reason is required to cancel, whereas metalOrderAccept and metalOrderDelete need only the
     * order number.
     */
    override fun metalOrderCancel(
        method: String,
        guid: String,
        orderNum: String,
        reason: String
    ): Observable<BaseV1Resp> {
        return service.metalOrderCancel(method, guid, orderNum, reason)
    }

    override fun metalOrderDelete(
        method: String,
        guid: String,
        orderNum: String
    ): Observable<BaseV1Resp> {
        return service.metalOrderDelete(method, guid, orderNum)
    }

    /**
     * page and pageSize are passed through untouched. No bounds or defaults are applied in this
     * class.
     */
    override fun messageList(method: String, guid: String, type: String, page: Int, pageSize: Int): Observable<MessageListResp> {
        return service.messageList(method, guid, type, page, pageSize)
    }
    override fun messageSettings(method: String, guid: String): Observable<MessageSettingsResp> {
        return service.messageSettings(method, guid)
    }


    override fun metalGetAllDefaultItems(
        method: String,
        guid: String
    ): Observable<MetalGetAllDefaultItemsResp> {
        return service.metalGetAllDefaultItems(method, guid)
    }

    override fun metalGetSchemeDetails(
        method: String,
        guid: String,
        schemeNumber: String
    ): Observable<MetalGetSchemeDetailsResp> {
        return service.metalGetSchemeDetails(method, guid, schemeNumber)
    }

    override fun metalGetSchemeList(
        method: String,
        guid: String,
        page: Int,
        pageSize: Int,
        state: Int
    ): Observable<MetalGetSchemeListResp> {
        return service.metalGetSchemeList(method, guid, page, pageSize, state)
    }


    override fun getAllInsuranceCompany(method: String): Observable<GetAllInsuranceCompanyResponse> {
        return service.getAllInsuranceCompany(method)
    }

    override fun getLicenseInfo(method: String, guid: String, orderNumber: String): Observable<GrabGetLicenseInfoResponse> {
        return service.getLicenseInfo(method, guid, orderNumber)
    }

    override fun getPaperworkInfo(method: String, guid: String, orderNumber: String?): Observable<GrabGetPaperworkInfoResponse> {
        return service.getPaperworkInfo(method, guid, orderNumber)
    }

    override fun getInsuranceItems(method: String, guid: String, orderNumber: String): Observable<GrabGetInsuranceItemsResponse> {
        return service.getInsuranceItems(method, guid, orderNumber)
    }

    override fun getInsurnaceOrderDetail(method: String, orderNumber: String?): Observable<GetInsuranceOrderResponse> {
        return service.getInsurnaceOrderDetail(method, orderNumber)
    }

    override fun uploadFile(method: String, base64File: String): Observable<UploadFileResp> {
        return service.uploadFile(method, base64File)
    }

    /**
     * Returns BaseV4Resp, while uploadImageHeader takes the same four arguments and returns
     * BaseV1Resp, so the two calls parse into different response bases.
     */
    override fun updateHeadImage(method: String, guid: String, type: String, image: String): Observable<BaseV4Resp> {
        return service.updateHeadImage(method, guid, type, image)
    }

    override fun deleteOrderByBusiness(method: String, oid: String, userName: String): Observable<DeleteOrderByBusinessResp> {
        return service.deleteOrderByBusiness(method, oid, userName)
    }

    /**
     * page is an Int here but a String in getBiddingList, so a caller keeping one page counter
     * must convert it for that call.
     */
    override fun businessListOrder(method: String, userName: String, page: Int, state: Int): Observable<BusinessListOrderResp> {
        return service.businessListOrder(method, userName, page, state)
    }

    override fun bCancelOrder(method: String, oid: String, reason: String): Observable<BCancelOrderResp> {
        return service.bCancelOrder(method, oid, reason)
    }

    override fun bRefusedOrder(method: String, oid: String, reason: String): Observable<BRefusedOrderResp> {
        return service.bRefusedOrder(method, oid, reason)
    }

    /**
     * lastTime is a Long forwarded as is. vehicleCascadeGet takes the same kind of value, and
     * vehicleCascadeGetYear takes it without a method argument.
     */
    override fun cityList(method: String, lastTime: Long): Observable<CityListRes> {
        return service.cityList(method, lastTime)
    }

    override fun checkCodeGetOrder(method: String, guid: String, checkCode: String): Observable<CheckCodeGetOrderResp> {
        return service.checkCodeGetOrder(method, guid, checkCode)
    }

    override fun checkOrder(method: String, guid: String, checkCode: String): Observable<CheckOrderResponse> {
        return service.checkOrder(method, guid, checkCode)
    }

    override fun maintainKnotOrder(method: String, oid: String, knotCode: String): Observable<CompleteOrderResp> {
        return service.maintainKnotOrder(method, oid, knotCode)
    }

    override fun vehicleCascadeGet(method: String, lastTime: Long): Observable<VehicleGetResp> {
        return service.vehicleCascadeGet(method, lastTime)
    }

    /**
     * Unlike most calls in this class, it takes no method argument.
     */
    override fun checkUpdate(serviceno: String, customerno: String, flag: String): Observable<CheckUpdateResp> {
        return service.checkUpdate(serviceno, customerno, flag)
    }

    override fun unreadCount(method: String, guid: String): Observable<UnreadCountResp> {
        return service.unreadCount(method, guid)
    }

    override fun readMessage(method: String, guid: String, msgId: String): Observable<BaseV1Resp> {
        return service.readMessage(method, guid, msgId)
    }

    override fun vehicleCascadeGetYear(lastTime: Long): Observable<CascadeGetYearResp> {
        return service.vehicleCascadeGetYear(lastTime)
    }

    override fun getCarwashOrder(method: String, guid: String, orderNum: String): Observable<WashOrderResp> {
        return service.getCarwashOrder(method, guid, orderNum)
    }

    override fun washKnot(method: String, guid: String, orderNum: String, checkCode: String): Observable<WashKontResp> {
        return service.washKnot(method, guid, orderNum, checkCode)
    }

    /**
     * images is one String, so several images must be combined into it by the caller.
     */
    override fun createTractRecord(method: String, guid: String, orderNum: String, content: String, images: String): Observable<BaseV1Resp> {
        return service.createTractRecord(method, guid, orderNum, content, images)
    }

    override fun uploadImageBase64(method: String, base64Image: String): Observable<UploadImageResp> {
        return service.uploadImageBase64(method, base64Image)
    }

    override fun uploadStyleImage(method: String, guid: String, type: String, images: String): Observable<BaseV1Resp> {
        return service.uploadStyleImage(method, guid, type, images)
    }

    override fun getBiddingList(method: String, guid: String, page: String, city: String?): Observable<GrabGetBiddingListResponse> {
        return service.getBiddingList(method, guid, page, city)
    }

    /**
     * Every setting after guid is optional. Ten adjacent String? parameters mean a misplaced
     * argument compiles without warning, so named arguments at call sites keep one setting from
     * shifting into another.
     */
    override fun pullMessageSettings(
        method: String,
        guid: String,
        receiveState: String?,
        disturbMode: String?,
        sectionTime: String?,
        orderMsg: String?,
        dataMsg: String?,
        businessMsg: String?,
        evaluateMsg: String?,
        userMsg: String?,
        systemMsg: String?,
        audioState: String?
    ): Observable<BaseV1Resp> {
        return service.pullMessageSettings(
            method,
            guid,
            receiveState,
            disturbMode,
            sectionTime,
            orderMsg,
            dataMsg,
            businessMsg,
            evaluateMsg,
            userMsg,
            systemMsg,
            audioState
        )
    }

    override fun uploadImageHeader(method: String, guid: String, type: String, image: String): Observable<BaseV1Resp> {
        return service.uploadImageHeader(method, guid, type, image)
    }

    /**
     * orderNum and each of the four URL strings may be null, and each is forwarded as null in the
     * same position.
     */
    override fun insurancePolicyUpload(method: String, guid: String, orderNum: String?, commercialMonadUrl: String?, commercialInvoiceUrl: String?, trafficMonadUrl: String?, trafficInvoiceUrl: String?): Observable<BaseV1Resp> {
        return service.insurancePolicyUpload(
            method,
            guid,
            orderNum,
            commercialMonadUrl,
            commercialInvoiceUrl,
            trafficMonadUrl,
            trafficInvoiceUrl
        )
    }

    /**
     * The remaining overrides use expression bodies but behave the same way: each returns the
     * service's Observable unchanged.
     */
    override fun getAdvertisementTemplate(method: String, guid: String): Observable<AdvertisementGetTemplateResponse> = service.getAdvertisementTemplate(method, guid)

    /**
     * page and pageSize are non-null Ints that follow four optional filters. A null filter is
     * passed on as null.
     */
    override fun insuranceGetBiddingList(method: String, guid: String, city: String?, type: String?, insurance: String?, state: String?, page: Int, pageSize: Int): Observable<InsuranceGetBiddingListResp> = service.insuranceGetBiddingList(method, guid, city, type, insurance, state, page, pageSize)

    override fun insuranceGetQuotedInfo(method: String, guid: String, orderNumber: String): Observable<InsuranceGetQuotedInfoResp> = service.insuranceGetQuotedInfo(method, guid, orderNumber)

    override fun insurancePolicy(method: String, guid: String, orderNumber: String): Observable<InsturancePolicyResp> = service.insurancePolicy(method, guid, orderNumber)

    /**
     * orderNum may be null here, but checkCode may not.
     */
    override fun postGrabStatementOrder(method: String, guid: String, orderNum: String?, checkCode: String): Observable<GrabStatementOrderResponse> = service.postGrabStatementOrder(method, guid, orderNum, checkCode)

    /**
     * Holds the shared default service, so every instance created with the no-argument constructor
     * talks through one Retrofit service.
     */
    companion object {

        // Built on first access and then cached. Kotlin's default lazy is synchronized, so two
        // threads constructing RepositoryDelegate at the same time still get one instance. The
        // fixed base URL ends in a slash, which Retrofit requires of a base URL.
        private val networkService: IService by lazy { createService(IService::class.java, "https://api-grab.example/") }

        // Silences the inspection that flags a parameter receiving the same value at every call
        // site.
        @Suppress("SameParameterValue")
        fun <T> createService(service: Class<T>, url: String?): T {
            // Each call builds a new Retrofit with its own HTTP client from okHttpsClientBuilder,
            // so separate calls do not share a connection pool. networkService calls it only once.
            return Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpsClientBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service)
        }
    }
}
