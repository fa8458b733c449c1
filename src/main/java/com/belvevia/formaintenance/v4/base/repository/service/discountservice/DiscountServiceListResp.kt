/*
 * Wraps a list of DiscountServiceBean as a response and adds display helpers for it: vehicle codes
 * turned into labels, price and validity texts, shelf and seal views chosen by state, and rich
 * content parsed from JSON. For DiscountCarParams it caches an unfinished edit in shared storage
 * and restores it later. It keeps the rich-content list non-empty for editing and filters out
 * blank items when building a bean in the saved state.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.WithData
import com.belvevia.formaintenance.module.common.kt.OtherWise
import com.belvevia.formaintenance.module.common.kt.otherwise
import com.belvevia.formaintenance.module.common.kt.drawableLeft
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.DiscountServiceStatus
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.google.gson.reflect.TypeToken
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.common.extension.fromJson
import com.jallalor.utils.gson.GsonUtils

data class DiscountServiceListResp(var data: List<DiscountServiceBean>?) : BaseV4Resp()

const val IS_VIP = "1"
const val APPOINTMENTTYPE_STORE = "1"
const val APPOINTMENTTYPE_PHONE = "2"

/**
 * vehicleType is a comma-separated code list, and codes other than 1, 2 and 3 are dropped, e.g.
 * "1,3,9" gives [轿车, MPV].
 */
fun DiscountServiceBean.getVehicleList(): List<String> {
    val list = arrayListOf<String>()
    vehicleType.split(",").forEach {
        when (it) {
            "1" -> list.add("轿车")
            "2" -> list.add("SUV")
            "3" -> list.add("MPV")
        }
    }
    return list
}

// 车型编码
fun DiscountServiceBean.getVehicleCodeList(): List<String> {
    // Unlike getVehicleList, this keeps every code unfiltered, and an empty vehicleType yields one
    // empty string.
    return vehicleType.split(",")
}

// 车型描述
fun DiscountServiceBean.getVehicleListDesc(): String {
    // Each label is prefixed with 、 and the first one is then cut off, so [轿车, SUV] gives 轿车、SUV;
    // no labels give an empty string.
    var desc = ""
    getVehicleList().forEach {
        desc += "、$it"
    }
    if (desc.startsWith("、")) {
        desc = desc.substring(1, desc.length)
    }
    return desc
}

fun DiscountServiceBean.isSateUp(): Boolean {
    return state == "1"
}

// (0:一直有效，3:3天，7:7天，10:10天,30:一个月,90:3个月)
fun discountServiceIndateDesc(indate: String): String {
    // Any code not listed, including an empty string, keeps the -- -- placeholder.
    var desc = "-- --"
    when (indate) {
        "0" -> desc = "一直有效"
        "7" -> desc = "7天"
        "10" -> desc = "10天"
        "3" -> desc = "3天"
        "30" -> desc = "1个月"
        "90" -> desc = "3个月"
    }
    return desc
}

/**
 * A missing price shows as 未设置 instead of an empty value; price() below does the same.
 */
fun DiscountServiceBean.originalPrice() : String {
    return originalPrice ?: "未设置"
}

fun DiscountServiceBean.price() : String {
    return this.price ?: "未设置"
}

fun DiscountServiceBean.vipPriceDesc() : String {
    // Only vipState "1" shows the VIP price, and in that case a null price gives an empty string,
    // not 未设置.
    return if (vipState == "1") {
        vipPrice ?: ""
    } else {
        "未设置"
    }
}

fun DiscountServiceBean.vipColor(mContext: Context) : Int {
    // Uses the same vipState test as vipPriceDesc, so the text and its colour always agree.
    return if (vipState == "1") {
        ContextCompat.getColor(mContext, R.color.qd_companyOrange)
    } else {
        ContextCompat.getColor(mContext, R.color.qd_red)
    }
}

fun DiscountServiceBean.isOnShelf() : Boolean {
    return state == DiscountServiceStatus.ON_LINE.value
}

fun DiscountServiceBean.isShowCaseSeal() : Boolean {
    // True in exactly the two states in which discountCaseSeal makes the seal visible.
    return (state == DiscountServiceStatus.ON_LINE.value || state == DiscountServiceStatus.OFF_LINE.value)
}

fun TextView.discountShelfButtonState(item: DiscountServiceBean) {
    // The button offers the opposite action: an on-line bean shows 下架, any other state shows 上架,
    // and isPlat() picks the icon set.
    if (item.state == DiscountServiceStatus.ON_LINE.value) {
        text = "下架"
        drawableLeft(if (isPlat()) R.drawable.ims_qd_ic_case_off_shelf else R.drawable.qd_ic_case_off_shelf)
    } else {
        text = "上架"
        drawableLeft(if (isPlat()) R.drawable.ims_qd_ic_case_on_shelf else R.drawable.qd_ic_case_on_shelf)
    }
}

fun ImageView.discountCaseSeal(item: DiscountServiceBean) {
    // Any state other than on-line or off-line hides the view.
    when (item.state) {
        DiscountServiceStatus.ON_LINE.value -> {
            visibility = View.VISIBLE
            (if (isPlat()) WithData(R.drawable.ims_qd_ic_case_seal_on) else OtherWise).otherwise {
                R.drawable.qd_ic_case_seal_on
            }.apply { setImageResource(this) }
        }
        DiscountServiceStatus.OFF_LINE.value -> {
            visibility = View.VISIBLE
            (if (isPlat()) WithData(R.drawable.ims_qd_ic_case_seal) else OtherWise).otherwise {
                R.drawable.qd_ic_case_seal_off
            }.apply { setImageResource(this) }
        }
        else -> visibility = View.GONE
    }
}

fun DiscountServiceBean.getRichJsonList(): List<RichJson> {
    val jsonList = mutableListOf<RichJson>()
    // A null richJson and a parse failure both give an empty list; the exception is printed and
    // not rethrown.
    richJson?.let {
        try {
            val type = object : TypeToken<List<RichJson>>() {}.type
            return GsonUtils.fromJson<List<RichJson>>(it, type)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return jsonList
        }
    }
    return jsonList
}


fun DiscountCarParams.update() {
    // 仅在尚无方案编号时缓存当前编辑内容
    if (schemeNumber.isNullOrEmpty()) {
        // The whole params object is stored as JSON, and checkHistoryData later copies it back
        // field by field.
        JBTSharedFileUtils.setDiscountServiceScheme(this@update.toJson())
        WithData(Unit)
    } else {
        OtherWise
    }
}

fun DiscountCarParams.checkHistoryData() {
    // With nothing stored, this params is left unchanged; otherwise only the fields listed below
    // are overwritten.
    JBTSharedFileUtils.getDiscountServiceScheme()?.run {
        val params = fromJson(DiscountCarParams::class.java)
        discountsType = params.discountsType
        typeName = params.typeName
        itemType = params.itemType
        itemTypeName = params.itemTypeName
        title = params.title
        subTitle = params.subTitle
        appointmentType = params.appointmentType
        vehicleType = params.vehicleType
        indate = params.indate
        originalPrice = params.originalPrice
        price = params.price
        vipPrice = params.vipPrice
        saveState = params.saveState
        schemeNumber = params.schemeNumber
        richText = params.richText
        // richJson is replaced only when the stored list is non-empty and this params already
        // holds a list; inside run, richJson resolves to this params' own field.
        params.richJson?.run {
            if (isNotEmpty()) {
                richJson?.clear()
                WithData(richJson?.addAll(params.richJson!!))
            } else {
                OtherWise
            }
        }
    }
}


fun DiscountCarParams.clearHistoryData() {
    // Writes null as the stored draft, removing what update saved.
    JBTSharedFileUtils.setDiscountServiceScheme(null)
}

fun DiscountCarParams.getRichJsonList(): MutableList<RichJson> {
    // Ensures the editor always gets at least one item: a null or empty list first receives a
    // blank RichJson, so the fallback below is only a type guard.
    if (richJson.isNullOrEmpty()) {
        createEmptyRichEditItem()
        WithData(Unit)
    } else {
        OtherWise
    }
    return richJson ?: mutableListOf()
}

fun DiscountCarParams.getParamsRichJsonList(): MutableList<RichJson> {
    val list = mutableListOf<RichJson>()
    richJson?.forEach {
        // Keeps items with text or an image, which drops blank items such as those added by
        // createEmptyRichEditItem before they are submitted.
        if ((it.descriptionStr.orEmpty().length > 0) || (it.imageURL.orEmpty().length > 0)) {
            list.add(it)
        }
    }
    return list
}

fun DiscountCarParams.createEmptyRichEditItem() {
    // Creates the list when it is null, then appends one item with both fields null.
    richJson = richJson ?: mutableListOf()
    richJson?.add(RichJson(null, null))
}

fun DiscountCarParams.buildDiscountServiceBean(): DiscountServiceBean {
    // The bean starts in the SAVE_LINE state, with both timestamps set to the current time and
    // empty strings or nulls in fields the params lack. Its rich content is the filtered list as
    // JSON, so isSubmitVery is false for it.
    return DiscountServiceBean(
            "",
            ServiceModule.DiscountSell.value,
            "",
            "",
            "",
            title,
            subTitle,
            discountsType,
            typeName,
            "",
            itemType,
            itemTypeName,
            "",
            DiscountServiceStatus.SAVE_LINE.value,
            "",
            originalPrice,
            price,
            vipPrice,
            // 未填写会员价时为 "0"，否则为 "1"
            (if (vipPrice.isNullOrEmpty()) WithData("0") else OtherWise).otherwise { "1" },
            "",
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            null,
            vehicleType.orEmpty(),
            indate,
            appointmentType,
            getParamsRichJsonList().toJson(),
            richText,
            null,
            false
    )

}

/**
 * Commas are replaced first and then each digit in turn, e.g. "1,3" becomes "1/3", then "轿车/3",
 * then "轿车/MPV".
 */
fun DiscountCarParams.vehicleNames(): String? = vehicleType
        ?.replace(",", "/")
        ?.replace("1", "轿车")
        ?.replace("2", "SUV")
        ?.replace("3", "MPV")


fun DiscountServiceBean.isVerySuccess(): Boolean {
    // A bean marked isDuplication counts as successful whatever its state; otherwise only the
    // on-line and off-line states do.
    return if (isDuplication) true else state == DiscountServiceStatus.ON_LINE.value || state == DiscountServiceStatus.OFF_LINE.value
}

fun DiscountServiceBean.isSubmitVery(): Boolean {
    // Any state other than SAVE_LINE counts as submitted.
    return state != DiscountServiceStatus.SAVE_LINE.value
}

fun DiscountServiceBean.newUpdateTime(level: Int = 5): String {
    // updateTime is used when present; only a null updateTime falls back to createTime, and both
    // are formatted at the given level.
    this.updateTime?.let {
        return TimeUtils.longToTime(it, level)
    }
    return TimeUtils.longToTime(createTime, level)
}
