/*
 * Acts as the single model that callers use both for network APIs and for locally persisted state.
 * Through Kotlin interface delegation, every API method not overridden here goes unchanged to the
 * matching constructor service. The overrides call the same service but add side effects on each
 * emitted response: saving city, flags or guid, posting fresh data into persistent live data, or
 * stamping an order number. App-wide values live in the store from PropertyDb.open() and per-user
 * values in a named store. Composite methods chain an update with a refresh so the cached business
 * info follows a successful edit.
 */
package com.belvevia.formaintenance.v4.base.repository

import android.util.Log

import com.belvevia.formaintenance.model.PhoneCodeResp
import com.belvevia.formaintenance.module.common.kt.toBase64MultipartFile
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoConstraintResponse
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.LoginRespV5
import com.belvevia.formaintenance.util.logtrack.LogTrackUtils
import com.belvevia.formaintenance.v4.base.repository.persistence.db.PropertyDb
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.IBidApi
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.ICommonApi
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadCountResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadMessage
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntranceRes
import com.belvevia.formaintenance.v4.base.repository.service.insurance.IInsuranceApi
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.IMaintainApi
import com.belvevia.formaintenance.v4.base.repository.service.repair.IRepairApi
import com.belvevia.formaintenance.v4.base.repository.service.wash.IWashApi
import com.google.gson.reflect.TypeToken
import com.jallalor.arch.framework.model.IModel
import com.jallalor.arch.persistence.IPersistentAble
import com.jallalor.arch.persistence.db.room.AbsPersistentLiveData
import com.jallalor.arch.persistence.db.room.PersistentProperty

import io.reactivex.Observable

import java.io.File

/**
 * The six services double as delegates. Inside this class, a call to a method not overridden here
 * (submitShopInfoUpdate, editBusinessInfo, uploadFile) goes to whichever delegate declares it. A
 * call to an overridden method such as fetchBusinessInfo runs the override below, with its
 * caching.
 */
class Repository(
        val commonService: ICommonApi,
        val repairService: IRepairApi,
        val maintainService: IMaintainApi,
        val washService: IWashApi,
        val insuranceService: IInsuranceApi,
        val bidService: IBidApi) : IModel,
        ICommonApi by commonService,
        IRepairApi by repairService,
        IMaintainApi by maintainService,
        IWashApi by washService,
        IInsuranceApi by insuranceService,
        IBidApi by bidService {

    /**
     * Opens the app-wide store on every call. The delegated properties below evaluate it once,
     * when the instance is built, while the getOrCreate accessors open it again on each call.
     */
    fun appProperty() = PropertyDb.open()

    /**
     * Opens the per-user store named "jbtAdminUser", kept apart from the app-wide store used by
     * guid, city and the GPS values.
     */
    fun personalProperty() = PropertyDb.open("jbtAdminUser")

    /**
     * Empty string means no logged-in guid. Login methods set it, and AppBaseApplication.reLogin resets it to "".
     */
    var guid: String by PersistentProperty(
            "guid", "",
            object : TypeToken<String>() {}.type,
            appProperty() as IPersistentAble)

    /**
     * Live data of the user name that a successful password, auth-code, phone or WeChat-bind login
     * posts. The key string is what finds the stored value, so renaming it loses what was saved.
     */
    fun userName(): AbsPersistentLiveData<String> = appProperty().getOrCreate<String>("userName",
            object : TypeToken<String>() {}.type)

    /**
     * Filled by fetchUnreadCount, including responses that fail only because the store info is
     * incomplete.
     */
    fun unReadCount(): AbsPersistentLiveData<UnreadMessage> = personalProperty().getOrCreate<UnreadMessage>("unReadCount",
            object : TypeToken<UnreadMessage>() {}.type)

    /**
     * Filled by fetchBusinessInfo on success, which also runs after both shop-edit methods
     * succeed.
     */
    fun businessInfo(): AbsPersistentLiveData<BusinessInfo> = personalProperty().getOrCreate<BusinessInfo>("businessInfo",
            object : TypeToken<BusinessInfo>() {}.type)

    /**
     * Filled by fetchBusinessStatistical; it keeps the last posted data until a later usable
     * response replaces it.
     */
    fun businessStatistical(): AbsPersistentLiveData<BusinessStatisticalData> = personalProperty().getOrCreate<BusinessStatisticalData>("businessStatistical",
            object : TypeToken<BusinessStatisticalData>() {}.type)

    /**
     * The anonymous TypeToken subclass keeps the List element type at runtime, so the stored list
     * reads back as DiscountServiceCateEntrance items rather than untyped values.
     */
    fun businessServiceEntry(): AbsPersistentLiveData<List<DiscountServiceCateEntrance>> = personalProperty().getOrCreate<List<DiscountServiceCateEntrance>>("businessServiceEntry",
            object : TypeToken<List<DiscountServiceCateEntrance>>() {}.type)

    /**
     * Stored as a string with an empty default, so nothing here checks that it holds a number.
     */
    var gpsLat: String by PersistentProperty(
            "gpsLat", "",
            object : TypeToken<String>() {}.type,
            appProperty() as IPersistentAble)

    var gpsLng: String by PersistentProperty(
            "gpsLng", "",
            object : TypeToken<String>() {}.type,
            appProperty() as IPersistentAble)

    /**
     * The default applies until submitCurrentCity receives a response and overwrites it.
     */
    var city: String by PersistentProperty(
            "city", "北京市",
            object : TypeToken<String>() {}.type,
            appProperty() as IPersistentAble)

    /**
     * 全局有效的城市code
     */
    var cityCode: String by PersistentProperty(
            "cityCode", "110100",
            object : TypeToken<String>() {}.type,
            appProperty() as IPersistentAble)


    /**
     * Kept per user and separate from city, so changing one never touches the other.
     */
    var searchCity: String by PersistentProperty(
            "searchCity", "北京市",
            object : TypeToken<String>() {}.type,
            personalProperty() as IPersistentAble)

    /**
     * The stored key differs from the property name. Keep the key string as it is, or values
     * already saved under it stop being read. fetchCoerceCompleteBusinessInfo sets this on
     * success.
     */
    var userHaveBusiness: Boolean by PersistentProperty(
            "userBusinessIsComplete", false,
            object : TypeToken<Boolean>() {}.type,
            personalProperty() as IPersistentAble)

    /**
     * Nullable with a null default, so reads give null until something assigns a value; the token
     * reads the stored value back as a Long.
     */
    var lastUseTime: Long? by PersistentProperty(
            "lastUseTime", null,
            object : TypeToken<Long>() {}.type,
            appProperty() as IPersistentAble)


    /**
     * Unlike userHaveBusiness it sits in the app-wide store. It is written together with
     * userHaveBusiness after a successful constraint fetch.
     */
    var forceBusiness: Boolean by PersistentProperty(
            "forceBusiness", false,
            object : TypeToken<Boolean>() {}.type,
            appProperty() as IPersistentAble)

    /**
     * The city is saved once the server emits any response, whatever its success flag. this.city
     * is needed because the parameter of the same name shadows the property.
     */
    override fun submitCurrentCity(method: String, guid: String, city: String, cityCode: String): Observable<BaseV1Resp> {
        return commonService.submitCurrentCity(method, guid, city, cityCode)
                .doOnNext { this.city = city }
    }

    override fun fetchUnreadCount(method: String, guid: String, type: String): Observable<UnreadCountResp> {
        LogTrackUtils.addPoint("fetchUnreadCount start")
        return commonService.fetchUnreadCount(method, guid, type)
                .doOnNext {
                    // A failure response whose message matches this exact text about incomplete
                    // store info still counts as usable, so its unread message is cached. Any
                    // other failure is only logged.
                    if (it.isSuccess || it.message == "没有完善金粉店信息") {
                        LogTrackUtils.addPoint("fetchUnreadCount success")
                        unReadCount().postValue(it.unreadMessage)
                    } else {
                        LogTrackUtils.addPoint("fetchUnreadCount error")
                    }
                }
    }

    /**
     * Only a success response updates the cached business info. Both shop-edit methods rely on
     * this to refresh the cache after an edit.
     */
    override fun fetchBusinessInfo(method: String, guid: String): Observable<BusinessInfoResp> {
        LogTrackUtils.addPoint("fetchBusinessInfo start")
        return commonService.fetchBusinessInfo(method, guid)
                .doOnNext {
                    when {
                        it.isSuccess -> {
                            LogTrackUtils.addPoint("fetchBusinessInfo success")
                            businessInfo().postValue(it.businessInfo)
                        }
                        else -> LogTrackUtils.addPoint("fetchBusinessInfo error")
                    }
                }
    }

    override fun fetchBusinessStatistical(method: String, guid: String, startDate: String, endDate: String): Observable<BusinessStatisticalResp> {
        LogTrackUtils.addPoint("fetchBusinessStatistical start")
        return commonService.fetchBusinessStatistical(method, guid, startDate, endDate)
                .doOnNext {
                    // Same rule as fetchUnreadCount, but with a different exact message text
                    // counting as usable.
                    if (it.isSuccess || it.message == "未完善商家信息") {
                        LogTrackUtils.addPoint("fetchBusinessStatistical success")
                        businessStatistical().postValue(it.data)
                    } else {
                        LogTrackUtils.addPoint("fetchBusinessStatistical error")
                    }
                }
    }

    override fun getDiscountServiceCateEntranceList(method: String, guid: String): Observable<DiscountServiceCateEntranceRes> {
        return bidService.getDiscountServiceCateEntranceList()
                .doOnNext {
                    if (it.isSuccess || it.message == "未完善商家信息") {
                        // Posts only when data is non-null, so a null list leaves the previously
                        // cached list in place.
                        it.data?.let { it1 -> businessServiceEntry().postValue(it1) }
                    }

                }
    }

    override fun fetchInsuranceQuotedInfo(method: String, guid: String, orderNumber: String): Observable<InsuranceGetQuotedInfoResp> {
        return insuranceService.fetchInsuranceQuotedInfo(method, guid, orderNumber)
                .map {
                    // Writes the requested order number into the quoted info before it reaches
                    // subscribers. The returned object then carries the number that was asked for,
                    // whatever the server filled in.
                    it.quotedInfo.let { data ->
                        data.orderNumber = orderNumber
                    }
                    return@map it
                }
    }

    /**
     * 通过 submitShopInfoUpdate 修改店铺信息，成功后刷新商家信息
     */
    fun submitShopInfoUpdateAndRefresh(abbreviation: String, shop_hours: String, linkman: String,
                                       province: String, city: String, region: String, tel: String, street: String,
                                       address: String, level: String, brand: String, company: String,
                                       category: String, repair_mode: String, scope: String): Observable<BusinessInfoResp> {
        // flatMap runs only after the update emits. On success it reads the guid property at that
        // moment and chains the fetchBusinessInfo override, so subscribers get the refreshed info
        // and the cache is updated. On failure the stream errors with the server message.
        return submitShopInfoUpdate("ims.bid.business.updateBusinessInfo", abbreviation, shop_hours, linkman, province,
                city, region, tel, street, address, level, brand, company, category, repair_mode, scope)
                .flatMap {
                    if (it.isSuccess) {
                        return@flatMap fetchBusinessInfo("ims.bid.business.getBusinessInfo", guid)//获取商家信息
                    } else {
                        return@flatMap Observable.error(RuntimeException(it.message))
                    }
                }
    }

    /**
     * 修改店铺信息接口
     */
    fun submitShopInfoUpdateAndRefresh2(
            isEdit: String, headerImage: String?,
            businessStyle: String?, category: Int?, province: String,
            city: String, region: String, street: String,
            address: String, regionCode: String?,
            gps: String, company: String,
            linkman: String, shopHours: String,
            tel: String): Observable<BusinessInfoResp> {
        // Null optional strings are sent as empty strings, while category stays nullable and is
        // passed on as is.
        return editBusinessInfo(
                isEdit = isEdit,
                headerImage = headerImage.orEmpty(),
                businessStyle = businessStyle.orEmpty(),
                category = category,
                province = province,
                city = city,
                region = region,
                street = street,
                address = address,
                regionCode = regionCode.orEmpty(),
                gps = gps,
                company = company,
                linkman = linkman,
                shopHours = shopHours,
                tel = tel
        )
                .flatMap {
                    // Same chaining as submitShopInfoUpdateAndRefresh: a success response is
                    // replaced by a fresh business-info fetch, and a failure becomes an error
                    // carrying the server message.
                    if (it.isSuccess) {
                        return@flatMap fetchBusinessInfo("ims.bid.business.getBusinessInfo", guid)//获取商家信息
                    } else
                        return@flatMap Observable.error(RuntimeException(it.message))
                }
    }

    override fun fetchCoerceCompleteBusinessInfo(method: String, guid: String): Observable<BusinessInfoConstraintResponse> {
        return commonService.fetchCoerceCompleteBusinessInfo(method, guid)
                .doOnNext {
                    // Both flags are written together and only on success, so a failed fetch
                    // leaves the earlier stored pair untouched.
                    if (it.isSuccess) {
                        userHaveBusiness = it.data.hasBusiness()
                        forceBusiness = it.data.forceBusiness()
                    }
                }
    }

    override fun sendCheckCode(method: String, tel: String): Observable<PhoneCodeResp> {
        // Only the phone number is passed by name, so the service interface's default values
        // supply the remaining arguments.
        return commonService.sendCheckCode(tel = tel)
    }

    override fun loginByPhone(method: String, clientNum: String, tel: String, code: String, hardwareCode: String): Observable<LoginRespV5> {
        return commonService.loginByPhone(tel = tel, code = code)
                .map {
                    if (it.isSuccess) {
                        userName().postValue(tel)
                    }
                    return@map it
                }
                .map(LoginByPhoneMapper(tel))
    }

    override fun authCodeLogin(method: String, clientNum: String, userName: String, tel: String, authCode: String, hardwareCode: String): Observable<LoginResp> {
        // this.userName() reaches the member function, because the String parameter of the same
        // name shadows it.
        return commonService.authCodeLogin(userName = userName, tel = tel, authCode = authCode)
                .map {
                    if (it.isSuccess) {
                        this.userName().postValue(userName)
                    }
                    return@map it
                }
                .map(AuthCodeLoginMapper(userName, tel))
    }

    override fun login(method: String, clientNum: String, userName: String, password: String): Observable<LoginResp> {
        // On success the typed user name is posted before LoginMapper receives the response.
        return commonService.login(userName = userName, password = password)
                .map {
                    if (it.isSuccess) {
                        this.userName().postValue(userName)
                    }
                    return@map it
                }
                .map(LoginMapper(userName, password))
    }

    override fun weChatLogin(method: String, clientNum: String, code: String): Observable<LoginRespV5> {
        return commonService.weChatLogin(code = code)
                .map {
                    // On success the guid is saved before WeChatLoginMapper sees the response. A
                    // success with null data makes !! throw, which surfaces as an error on the
                    // stream.
                    if (it.isSuccess)
                        guid = it.data!!.guid
                    return@map it
                }
                .map(WeChatLoginMapper)
    }

    override fun weChatBindPhoneLogin(method: String, clientNum: String, openid: String, tel: String, checkCode: String): Observable<LoginRespV5> {
        return commonService.weChatBindPhoneLogin(openid = openid, tel = tel, checkCode = checkCode)
                .map {
                    // The bound phone number, not an account name, becomes the stored user name.
                    if (it.isSuccess)
                        userName().postValue(tel)
                    return@map it
                }
                .map(WeChatBindPhoneLoginMapper)
    }

    override fun authLogin(method: String, clientNum: String, guid: String): Observable<LoginResp> {
        Log.d("AuthLogin", "authLogin start")
        return commonService.authLogin(guid = guid)
                .map {
                    if (it.isSuccess)
                        // On success, a null data or guid stores the empty string, which the guid
                        // property treats as having no logged-in user.
                        this.guid = it.data?.guid ?: ""
                    return@map it
                }
                .map(AuthLoginMapper)
    }

    /**
     * The login screen calls this right after a login: the server takes the user's push alias off
     * other devices, and on success this device takes it (JpushLogoutMapper). The session stays.
     */
    override fun jpushLogout(method: String, clientNum: String, username: String): Observable<BaseV4Resp> {
        return commonService.jpushLogout(username = username)
                .map(JpushLogoutMapper(username))
    }

    /**
     * 上传本地文件：订阅时读文件并转成 base64 再提交
     */
    fun uploadFile2(filePath: String, type: String): Observable<BaseV1Resp> {
        // fromCallable defers reading and encoding until subscription, so the file work runs on
        // the subscribing scheduler. A read exception also arrives as onError instead of being
        // thrown to the caller.
        return Observable.fromCallable { File(filePath).toBase64MultipartFile() }
                .flatMap { uploadFile(type = type, base64File = it) }
    }

    override fun postGrabStatementOrder(method: String, guid: String, orderNum: String, checkCode: String): Observable<GrabStatementOrderResponse> {
        return bidService.postGrabStatementOrder(method, guid, orderNum, checkCode)
                .flatMap {
                    if (it.isSuccess) {
                        // Only a success response reaches PostGrabStatementOrderMapper, whose
                        // returned Observable replaces this emission. Failures become a
                        // RuntimeException carrying the server message.
                        return@flatMap PostGrabStatementOrderMapper(orderNum).apply(it)
                    } else {
                        return@flatMap Observable.error(RuntimeException(it.message))
                    }
                }
    }

}
