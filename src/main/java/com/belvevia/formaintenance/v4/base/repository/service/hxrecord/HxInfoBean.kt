/*
 * Mutable holder for one coupon or order record. Every field is nullable, and hxType defaults to
 * HX_CODE (0), with HX_SHOP (1) as the other value.
 */
package com.belvevia.formaintenance.v4.base.repository.service.hxrecord

data class HxInfoBean(
    var couponId: Int?,var couponBatch: Int?,var passportSequence: Long?,
    var couponNumber: String?,var couponName: String?,var couponPrice: Double?,
    var couponRule: String?,var couponWirteOff: String?,var limitBusinessUse: String?,
    var ciphertext: String?,var businessId: String?,var commodityCount: Int?,
    var commodityName: String?, var commodityPrice: Double?,var contacts: String?,
    var createOrderTime: String?,var orderAddress: String?,var orderNumber: String?,
    var userId: String?,var wirteOffCode: String?,var hxType:Int? = HX_CODE,
    var agreementUrl:String?,var agreementName:String?
) {
    companion object{
        val HX_CODE = 0
        /**
         * The private setter means HX_SHOP can be reassigned only inside the companion object.
         */
        var HX_SHOP = 1
            private set
    }
}
