/*
 * Wraps a nullable list of HxRecordDetailBean in BaseV4Resp and adds two extensions that classify
 * a single record.
 */
package com.belvevia.formaintenance.v4.base.repository.service.hxrecord

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class HxRecord(var data:List<HxRecordDetailBean>?):BaseV4Resp()

fun HxRecordDetailBean.getRecordTypeDesc() : String {
    this.wirteOffType?.let {
        // Only HX_CODE_OTHER gets the online label; null or any other value falls through to
        // offline.
        if(HxRecordDetailBean.HX_CODE_OTHER == it) {
            return "线上核销"
        }
    }
    return "线下核销"
}

fun HxRecordDetailBean.getRecordType() : Int {
    // A null or unmatched orderSourceType yields HX_CODE_OTHER.
    if("smcc" == orderSourceType) {
        return HxRecordDetailBean.HX_CODE_RECORD
    }else if("baopin" == orderSourceType) {
        return HxRecordDetailBean.HX_SHOP_RECORD
    }
    return HxRecordDetailBean.HX_CODE_OTHER
}
