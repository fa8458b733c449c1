/*
 * Lists advertisement review records, showing a title joined from the media and place
 * descriptions, a state label, the record title and its creation time. Tapping a card calls
 * onDataBeanClick with the record and its position.
 */
package com.belvevia.formaintenance.adapter

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShopBannerRecordListAdapterNew(data: MutableList<AdvertisementGetCheckListResponse.DataBean>) : BaseQuickAdapter<AdvertisementGetCheckListResponse.DataBean, BaseViewHolder>(R.layout.item_banner_recordlist, data) {
    var onDataBeanClick: ((dataBean: AdvertisementGetCheckListResponse.DataBean, position: Int) -> Unit)? = null
    private var STATE_CANCEL: Int = 0
    private val STATE_VERY: Int = 1
    private val STATE_REJUECT: Int = 2
    private val STATE_SUCCESS: Int = 3
    override fun convert(holder: BaseViewHolder, dataBean: AdvertisementGetCheckListResponse.DataBean) {
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvState = holder.getView<TextView>(R.id.tvState)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val layoutMain = holder.getView<CardView>(R.id.layoutMain)
        tvTitle.text = dataBean.putMediaDescribe + dataBean.placeDescribe
        tvState.text = getStateDesc(dataBean.state)
        tvName.text = dataBean.title
        tvTime.text = "创建时间:" + dataBean.createTime
        layoutMain.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows later
            // inserts and removals. RecyclerView gives NO_POSITION (-1) if the row is no longer in
            // the adapter.
            onDataBeanClick?.invoke(dataBean, holder.adapterPosition)
        }
    }

    /**
     * Maps state codes 0 to 3 to their fixed label text. Any other code, for example 4, yields an
     * empty label.
     */
    private fun getStateDesc(state: Int): String {
        return when (state) {
            STATE_CANCEL -> {
                "已撤销"
            }
            STATE_VERY -> {
                "审核中"
            }
            STATE_REJUECT -> {
                "未通过"
            }
            STATE_SUCCESS -> {
                "已通过"
            }
            else -> {
                ""
            }
        }
    }
}
