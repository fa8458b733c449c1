/*
 * Binds HxRecordDetailBean rows into one of two layouts, chosen by each item's itemType: 0 for a
 * coupon record and 1 for a commodity record with image, order and contact details. Both layouts
 * are registered when the adapter is built. The base multi-item adapter then calls convert once
 * per bound row, and convert looks up that layout's views and fills each one from the bean. Every
 * field is set on both the present and the absent path, so a recycled row never keeps text or
 * visibility from the item it showed before.
 */
package com.belvevia.formaintenance.adapter.hxrecord

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.TractRecordBean
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecordDetailBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.imagepickers.bean.ImageItem

/**
 * Passes null as the initial list, so the adapter starts empty until data is supplied through the
 * base adapter.
 */
class HxRecordAdapter : BaseMultiItemQuickAdapter<HxRecordDetailBean, BaseViewHolder>(null) {

    var onDeleteRecordClick: ((data: TractRecordBean, position: Int) -> Unit)? = null

    var imagePicker: ((datas: List<ImageItem>, sizeLimit: Int) -> Unit)? = null

    /**
     * Keys 0 and 1 must match the branches in convert, because the same itemType value picks both
     * the inflated layout and the binding code.
     */
    init {
        addItemType(0, R.layout.qd_item_hxrecord)
        addItemType(1, R.layout.qd_item_shop_hxrecord)
    }

    override fun convert(holder: BaseViewHolder, item: HxRecordDetailBean) {
        // There is no else branch, so an itemType other than 0 or 1 leaves the row's views
        // untouched.
        when (item.itemType) {
            0 -> {
                val tvHxRecordTime = holder.getView<TextView>(R.id.tvHxRecordTime)
                val tvHxRecordCodeValue = holder.getView<TextView>(R.id.tvHxRecordCodeValue)
                val tvHxRecordIdValue = holder.getView<TextView>(R.id.tvHxRecordIdValue)
                val tvHxRecordPrice = holder.getView<TextView>(R.id.tvHxRecordPrice)
                val tvHxRecordType = holder.getView<TextView>(R.id.tvHxRecordType)
                val tvHxRecordCompany = holder.getView<TextView>(R.id.tvHxRecordCompany)
                val tvHxRecordTypeDesc = holder.getView<TextView>(R.id.tvHxRecordTypeDesc)
                val tvHxOnline = holder.getView<TextView>(R.id.tvHxOnline)
                // createTime is turned into a string before TimeUtils.longToTime formats it with
                // -1 as the second argument; the shop branch uses the same call.
                tvHxRecordTime.text = TimeUtils.longToTime(item.createTime.toString(), -1)

                // Coupon number and passport sequence are shown in their string form, and null or
                // an empty string both clear the field.
                if (item.couponNumber != null && item.couponNumber.toString().isNotEmpty()) {
                    tvHxRecordCodeValue.text = item.couponNumber.toString()
                } else {
                    tvHxRecordCodeValue.text = ""
                }

                if (item.passportSequence != null && item.passportSequence.toString().isNotEmpty()) {
                    tvHxRecordIdValue.text = item.passportSequence.toString()
                } else {
                    tvHxRecordIdValue.text = ""
                }
                // couponPrice goes through CommonUtils.feeToYuan with no currency prefix here,
                // unlike the shop branch, which adds ¥ and a space.
                if (item.couponPrice != null) {
                    tvHxRecordPrice.text = CommonUtils.feeToYuan(item.couponPrice)
                } else {
                    tvHxRecordPrice.text = ""
                }

                // Unlike the neighbouring checks, a couponName made only of whitespace also counts
                // as absent and leaves the field empty.
                if (item.couponName != null && !item.couponName.isNullOrBlank()) {
                    tvHxRecordType.text = item.couponName.toString()
                } else {
                    tvHxRecordType.text = ""
                }
                // Company and type description fall back to "--" instead of an empty string, so
                // these two columns show a dash when the value is missing.
                if (item.couponCompany != null && item.couponCompany.toString().isNotEmpty()) {
                    tvHxRecordCompany.text = item.couponCompany.toString()
                } else {
                    tvHxRecordCompany.text = "--"
                }
                if (item.couponTypeDesc != null && item.couponTypeDesc.toString().isNotEmpty()) {
                    tvHxRecordTypeDesc.text = item.couponTypeDesc.toString()
                } else {
                    tvHxRecordTypeDesc.text = "--"
                }
                // INVISIBLE rather than GONE keeps the label's space in the layout, so rows with
                // and without a wirteOffTypeDesc line up the same.
                if (!item.wirteOffTypeDesc.isNullOrEmpty()) {
                    tvHxOnline.visibility = View.VISIBLE
                    tvHxOnline.text = item.wirteOffTypeDesc
                } else {
                    tvHxOnline.visibility = View.INVISIBLE
                }
            }
            1 -> {
                val tvHxRecordShopTime = holder.getView<TextView>(R.id.tvHxRecordShopTime)
                val tvHxShopRecordCodeValue = holder.getView<TextView>(R.id.tvHxShopRecordCodeValue)
                val tvHxShopRecordIdValue = holder.getView<TextView>(R.id.tvHxShopRecordIdValue)
                val tvHxShopOnline = holder.getView<TextView>(R.id.tvHxShopOnline)

                val ivHxRecordShopIcon = holder.getView<ImageView>(R.id.ivHxRecordShopIcon)
                val tvHxRecordShopTitle = holder.getView<TextView>(R.id.tvHxRecordShopTitle)
                val tvHxRecordShopPrice = holder.getView<TextView>(R.id.tvHxRecordShopPrice)
                val tvHxRecordShopTaoCan = holder.getView<TextView>(R.id.tvHxRecordShopTaoCan)
                val tvHxRecordShopCount = holder.getView<TextView>(R.id.tvHxRecordShopCount)
                val tvHxRecordShopOrderNumValue =
                    holder.getView<TextView>(R.id.tvHxRecordShopOrderNumValue)
                val tvHxRecordShopOrderTimeValue =
                    holder.getView<TextView>(R.id.tvHxRecordShopOrderTimeValue)
                val tvHxRecordShopContactValue =
                    holder.getView<TextView>(R.id.tvHxRecordShopContactValue)
                tvHxRecordShopTime.text = TimeUtils.longToTime(item.createTime.toString(), -1)

                // In this branch only null counts as absent; an empty commodityWriteOffCode or
                // passportSequence still sets an empty string, which gives the same visible
                // result.
                if (item.commodityWriteOffCode != null) {
                    tvHxShopRecordCodeValue.text = item.commodityWriteOffCode.toString()
                } else {
                    tvHxShopRecordCodeValue.text = ""
                }

                if (item.passportSequence != null) {
                    tvHxShopRecordIdValue.text = item.passportSequence.toString()
                } else {
                    tvHxShopRecordIdValue.text = ""
                }

                // Same rule as the coupon branch: the label is hidden but keeps its space when
                // wirteOffTypeDesc is null or empty.
                if (item.wirteOffTypeDesc.isNullOrEmpty()) {
                    tvHxShopOnline.visibility = View.INVISIBLE
                } else {
                    tvHxShopOnline.visibility = View.VISIBLE
                    tvHxShopOnline.text = item.wirteOffTypeDesc
                }
                // The same placeholder drawable is used while loading and on failure, so a missing
                // or broken image still fills the icon slot.
                ImageLoader.build().load(item.commodityImage.toString())
                    .context(context)
                    .placeholder(R.drawable.freedetection_place_holder2)
                    .error(R.drawable.freedetection_place_holder2)
                    .into(ivHxRecordShopIcon)

                if (item.commodityName.isNullOrEmpty()) {
                    tvHxRecordShopTitle.text = ""
                } else {
                    tvHxRecordShopTitle.text = item.commodityName
                }

                if (item.commodityPrice != null) {
                    // A null commodityPrice clears the field; otherwise the text is the ¥ sign, a
                    // space, and then the CommonUtils.feeToYuan result.
                    tvHxRecordShopPrice.text = "¥ ${CommonUtils.feeToYuan(item.commodityPrice)}"
                } else {
                    tvHxRecordShopPrice.text = ""
                }

                if (item.commodityPackageName.isNullOrEmpty()) {
                    tvHxRecordShopTaoCan.text = ""
                } else {
                    // The package name follows a fixed prefix and two spaces; with no package name
                    // the line is left blank rather than showing the prefix alone.
                    tvHxRecordShopTaoCan.text = "已选  ${item.commodityPackageName}"
                }

                if (item.commodityCount != null) {
                    // The count gets an uppercase X in front, so a count of 3 shows as X3.
                    tvHxRecordShopCount.text = "X${item.commodityCount}"
                } else {
                    tvHxRecordShopCount.text = ""
                }

                // Order number, order time and contact are shown exactly as stored;
                // commodityCreateOrderTime is not passed through TimeUtils, unlike createTime.
                if (item.commodityOrderNumber.isNullOrEmpty()) {
                    tvHxRecordShopOrderNumValue.text = ""
                } else {
                    tvHxRecordShopOrderNumValue.text = item.commodityOrderNumber
                }

                if (item.commodityCreateOrderTime.isNullOrEmpty()) {
                    tvHxRecordShopOrderTimeValue.text = ""
                } else {
                    tvHxRecordShopOrderTimeValue.text = item.commodityCreateOrderTime
                }

                if (item.commodityOrderContacts.isNullOrEmpty()) {
                    tvHxRecordShopContactValue.text = ""
                } else {
                    tvHxRecordShopContactValue.text = item.commodityOrderContacts
                }
            }
        }
    }
}
