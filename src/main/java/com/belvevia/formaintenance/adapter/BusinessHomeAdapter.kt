/*
 * Renders service-entrance tiles on the business home screen, each drawn by an IndexServiceTab.
 * adapterType picks which tab binding method is used for every row. It defaults to the setting
 * style, and rows already on screen keep their old binding until they are rebound. Taps are
 * forwarded with the row's item to the optional onclick callback.
 */
package com.belvevia.formaintenance.adapter

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.belvevia.formaintenance.widget.IndexServiceTab
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

const val BUSINESS_ENTRANCE_TYPE_BID = 1
const val BUSINESS_ENTRANCE_TYPE_DISCOUNT = 2
const val BUSINESS_ENTRANCE_TYPE_SETTING = 3

class BusinessHomeAdapter(data: MutableList<DiscountServiceCateEntrance>) :
    BaseQuickAdapter<DiscountServiceCateEntrance, BaseViewHolder>(
        R.layout.qd_item_main_frag_business,
        data
    ) {

    /**
     * Left null, taps on a tile do nothing.
     */
    var onclick: ((DiscountServiceCateEntrance) -> Unit)? = null

    var adapterType = BUSINESS_ENTRANCE_TYPE_SETTING

    override fun convert(helper: BaseViewHolder, item: DiscountServiceCateEntrance) {
        val tab = helper.getView<IndexServiceTab>(R.id.tabMaintain)
        // A value other than the three constants matches no branch, so the tab is given no data
        // for that row.
        when (adapterType) {
            BUSINESS_ENTRANCE_TYPE_BID -> {
                tab.setIndexBidDiscountBusinessData(item)
            }
            BUSINESS_ENTRANCE_TYPE_DISCOUNT -> {
                tab.setIndexDiscountBusinessData(item)
            }
            BUSINESS_ENTRANCE_TYPE_SETTING -> {
                tab.setBusinessData(item)
            }
        }

        tab.setThrottleOnClickListener {
            onclick?.invoke(item)
        }
    }
}
