/*
 * Holds one write-off record row with both coupon fields and mall commodity fields, all nullable
 * and mutable. As a MultiItemEntity it lets a multi-type list adapter pick a row layout from
 * itemType, which is derived only from orderSourceType.
 */
package com.belvevia.formaintenance.v4.base.repository.service.hxrecord

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HxRecordDetailBean(
    var orderNumber: String?,
    var passportSequence: Long?,
    var couponNumber: Long?,
    var couponType: Int?,
    var couponName: String?,
    var couponPrice: Double?,
    //核销类型
    var wirteOffType: Int?,
    var createTime: Long?,
    //核销类型的描述
    var wirteOffTypeDesc: String?,

    //共用配件公司
    var couponCompany: String?,

    var couponTypeDesc: String?,

    //=========商城配件
    //详情图片
    var commodityImage: String?,
    //商品编号
    var commodityNumber: String?,
    var commodityWriteOffCode: String?,
    //商品名字
    var commodityName: String?,
    var commodityCount: Int?,
    var commodityPrice: Double?,
    var commodityOrderNumber: String?,
    var commodityCreateOrderTime: String?,
    var commodityOrderContacts: String?,
    var commodityOrderAddress: String?,
    //订单来源
    var orderSourceType: String?,
    //包品名字
    var commodityPackageName: String?
): MultiItemEntity {
    companion object {
        /**
         * The values returned by itemType; OTHER is 10 rather than the next value in sequence.
         */
        const val HX_CODE_RECORD:Int = 0x00
        const val HX_SHOP_RECORD:Int = 0x01
        const val HX_CODE_OTHER:Int = 10
    }
    /**
     * Recomputed on every read with case-sensitive matching, so "smcc" gives 0, "baopin" gives 1,
     * and "SMCC" gives 10.
     */
    override val itemType: Int get() {
        if("smcc" == orderSourceType) {
            return HX_CODE_RECORD
        }else if("baopin" == orderSourceType) {
            return HX_SHOP_RECORD
        }
        // A null orderSourceType also ends up here.
        return HX_CODE_OTHER
    }


}
