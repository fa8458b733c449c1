package com.belvevia.formaintenance.module.common.repository.service

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.toBase64MultipartFile
import com.belvevia.formaintenance.module.common.repository.bean.AddEditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.ApplyOtherVehicleToSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.BusinessListOrderResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.bean.toCategoryJson
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.bean.beansToVehicleNum
import com.belvevia.formaintenance.module.common.repository.bean.idsToVhicleNum
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.jallalor.utils.gson.GsonUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.io.File

fun IService.addSchemeItem(
    schemeNumber: String,
    items: List<MaintainItemCategoryBean>
): Observable<AddSchemeItemResp> {
    // The category beans are sent as one JSON string rather than as structured fields.
    return addSchemeItem(schemeNumber = schemeNumber, items = items.toCategoryJson())
}

fun IService.addScheme(
    schemeType: String,
    vehicles: List<String>,
    maintainCategory: List<MaintainCategoryBean>,
    schemeNumber: String
): Observable<AddSchemeResp> {
    // Vehicle ids are converted to the vehicle-number form the service expects.
    val temp = vehicles.idsToVhicleNum()
    val categoryJson = maintainCategory.toJson()
    return addScheme(
        schemeType = schemeType,
        vehicles = temp,
        maintainCategory = categoryJson,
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
    // zip waits for both requests and emits one merged response, so if either request errors, the
    // whole result errors.
    return Observable.zip(
        loadItems(guid),
        loadSchemeItem(guid, schemeNumber),
        BiFunction<LoadItemResp, LoadSchemeItemResp, LoadItemResp> { t1, t2 ->
            val result = LoadItemResp()
            // The result copies the scheme request's code and message only when the general
            // request succeeded. Otherwise the general request's failure is reported, so the
            // result is a success only when both succeed.
            if (t1.isSuccess) {
                result.resultCode = t2.resultCode
                result.message = t2.message
            } else {
                result.resultCode = t1.resultCode
                result.message = t1.message
            }
            // On failure, data stays unset, with no partial list.
            if (result.isSuccess) {
                val list = mutableListOf<MaintainItemBean>()
                val items = t1.data
                val schemeItems = t2.data
                items?.let {
                    for (item in it) {
                        // This clears the id on the general items in place, mutating t1's beans.
                        // Only scheme items keep their id in the merged list.
                        item.id = null
                    }
                    list.addAll(it)
                }
                schemeItems?.let {
                    for (i in 0 until it.size) {
                        val item = it[i]
                        // indexOf matches by equals, so a scheme item replaces the first equal
                        // general item and keeps its position. A scheme item with no match is
                        // appended after all general items.
                        val index = list.indexOf(item)
                        if (index != -1) {
                            list[index] = item
                        } else {
                            list.add(item)
                        }
                    }
                }
                result.data = list
            }
            result
        })
}

fun IService.editSchemeVehicle(
    vehicles: List<String>,
    schemeNumber: String
): Observable<EditSchemeVehicleResp> {
    return editSchemeVehicle(vehicles = vehicles.idsToVhicleNum(), schemeNumber = schemeNumber)
}

fun IService.editSchemeCategory(
    guid: String = AppProperty.guid,
    schemeType: Int,
    schemeNumber: String,
    categorys: List<MaintainCategoryBean>
): Observable<EditSchemeCategoryResp> {
    val categoryJson = categorys.toJson()
    return editSchemeCategory(
        guid = guid,
        schemeType = schemeType,
        schemeNumber = schemeNumber,
        categorys = categoryJson
    )
}

fun IService.addEditSchemeItem(
    guid: String = AppProperty.guid,
    schemeNumber: String,
    items: List<MaintainItemCategoryBean>
): Observable<AddEditSchemeItemResp> {
    return addEditSchemeItem(guid = guid, schemeNumber = schemeNumber, items = items.toCategoryJson())
}


fun IService.editSchemeItem(
    guid: String = AppProperty.guid,
    schemeNumber: String,
    itemDetails: MaintainItemBean
): Observable<EditSchemeItemResp> {
    val temp = itemDetails.toJson()
    return editSchemeItem(
        guid = guid,
        schemeNumber = schemeNumber,
        itemDetails = temp,
        mileage = if (itemDetails.isApplyToCustom) itemDetails.mileage else null,
        intervals = if (itemDetails.isApplyToCustom) itemDetails.intervals else null
    )
}

fun IService.applyOtherVehicleToScheme(
    guid: String = AppProperty.guid,
    schemeNumber: String,
    unSyncVehicles: List<SchemeVehicleBean>
): Observable<ApplyOtherVehicleToSchemeResp> {
    val tmp = unSyncVehicles.beansToVehicleNum()
    return applyOtherVehicleToScheme(guid = guid, schemeNumber = schemeNumber, unSyncVehicles = tmp)
}

fun IService.businessListOrder(
    userName: String = AppProperty.userName,
    page: Int,
    state: MaintainOrderStateFilter
): Observable<BusinessListOrderResp> {
    // The filter is sent as its raw value, not as the enum name.
    return businessListOrder(userName = userName, page = page, state = state.value)
}

fun IService.biddingMaintain(
    rid: String,
    repairs_item: String,
    price: Float,
    maintanence_project: List<RepairProjectItem>,
    original_price: Float,
    discount_type: String,
    discount: Float
): Observable<SubmitBiddingResp> {
    val t = GsonUtils.toJson(maintanence_project)

    // This is the same payload as reBiddingMaintain; only the endpoint differs.
    return bidding(
        rid = rid,
        repairs_item = repairs_item,
        price = price,
        projectJson = t,
        original_price = original_price,
        discount_type = discount_type,
        discount = discount
    )
}

fun IService.reBiddingMaintain(
    rid: String,
    repairs_item: String,
    price: Float,
    maintanence_project: List<RepairProjectItem>,
    original_price: Float,
    discount_type: String,
    discount: Float
): Observable<SubmitBiddingResp> {
    val t = GsonUtils.toJson(maintanence_project)
    return reBidding(
        rid = rid,
        repairs_item = repairs_item,
        price = price,
        projectJson = t,
        original_price = original_price,
        discount_type = discount_type,
        discount = discount
    )
}

fun IService.fixedMaintain(
    rid: String,
    repairs_item: String
): Observable<SubmitBiddingResp> {
    // Only rid and repairs_item are passed; no price, project or discount fields are sent.
    return bidding(
        rid = rid,
        repairs_item = repairs_item
    )
}

fun IService.insuranceQuotedPrice(quotedInfo: QuotedInfo): Observable<BaseV1Resp> {
    // Missing order number and company fields go as empty strings, and missing prices go as 0.0.
    return insuranceQuotedPrice(
        orderNumber = quotedInfo.orderNumber ?: ""
        , companyName = quotedInfo.insuranceCompany?.name ?: ""
        , companyType = quotedInfo.insuranceCompany?.type ?: ""
        , discountType = quotedInfo.discountType
        , discount = quotedInfo.discount
        , originalPrice = quotedInfo.originalPrice ?: 0.0
        , price = quotedInfo.price ?: 0.0
        , description = quotedInfo.description
        , itemPriceJson = quotedInfo.itemPrice?.run {
            // A null item list is still sent as a serialized empty list ("[]"), not omitted.
            GsonUtils.toJson(this)
        } ?: GsonUtils.toJson(mutableListOf<CarInsuranceInfoDto.CarInsuranceItem>())
    )
}

fun IService.insuranceReQuotedPrice(quotedInfo: QuotedInfo): Observable<BaseV1Resp> {
    return insuranceReQuotedPrice(
        orderNumber = quotedInfo.orderNumber ?: ""
        , companyName = quotedInfo.insuranceCompany?.name ?: ""
        , companyType = quotedInfo.insuranceCompany?.type ?: ""
        , discountType = quotedInfo.discountType
        , discount = quotedInfo.discount
        , originalPrice = quotedInfo.originalPrice ?: 0.0
        , price = quotedInfo.price ?: 0.0
        , description = quotedInfo.description
        , itemPriceJson = quotedInfo.itemPrice?.run {
            // A null item list is sent as "[]", the same as in insuranceQuotedPrice.
            GsonUtils.toJson(this)
        } ?: GsonUtils.toJson(mutableListOf<CarInsuranceInfoDto.CarInsuranceItem>())
    )
}

/**
 * The file is Base64-encoded at call time, before anyone subscribes.
 */
fun IService.uploadFile(file: File): Observable<UploadFileResp> =
    uploadImage(
        file = file.toBase64MultipartFile()
    )

/**
 * Encoding runs inside flatMap, so it happens at subscription, on the subscribing thread, and
 * again for each subscription.
 */
fun IService.uploadImage(file: File): Observable<UploadImageResp> =
    Observable.just(file)
        .flatMap { uploadImageBase64(file = file.toBase64MultipartFile()) }


fun IService.uploadStyleImage(type: String, images: List<String>): Observable<BaseV1Resp> {
    // The image list is sent as one JSON array string.
    val imagesJSON = GsonUtils.toJson(images)
    return uploadStyleImage(type = type, images = imagesJSON)
}


/**
 * This overload only supplies the default guid.
 */
fun IService.getAdvertisementTemplate(method: String, guid: String = AppProperty.guid): Observable<AdvertisementGetTemplateResponse> {
    return getAdvertisementTemplate(method, guid)
}
