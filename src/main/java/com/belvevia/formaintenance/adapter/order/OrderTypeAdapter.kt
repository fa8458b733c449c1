/*
 * Shows a list of service-module filter entries, each with a module name, an icon and an
 * unread-count badge. checkposition holds the index of the selected entry, and convert compares
 * each entry's index against it. The selected entry gets a highlighted background, orange text, a
 * yellow badge and the "_1" icon variant. Every other entry gets no background, white text, a
 * white badge and the "_0" icon variant. Changing checkposition redraws every row, so both the old
 * and the new selection update.
 */
package com.belvevia.formaintenance.adapter.order

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderTypeAdapter(data: MutableList<FunctionTypeBean>) :
    BaseQuickAdapter<FunctionTypeBean, BaseViewHolder>(R.layout.qd_item_order_indicator, data) {

    /**
     * This is an index into data, and the default of 0 selects the first entry.
     * notifyDataSetChanged is needed because the previously selected row must also lose its
     * highlight.
     */
    var checkposition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, functionTypeBean: FunctionTypeBean) {
        val tvOrderServiceModule = helper.getView<TextView>(R.id.tvOrderServiceModule)
        val serviceModule = functionTypeBean.serviceModule
        tvOrderServiceModule.text = ServiceModule.moduleName(serviceModule)
        // 判断当前position是否等于默认选中的位置
        if (data.indexOf(functionTypeBean) == checkposition) {
            setDrawableRes(true, functionTypeBean.serviceModule, helper.getView(R.id.ivServiceModule))
            helper.getView<RelativeLayout>(R.id.layoutBG)
                .setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qd_rect_order_filter))
            helper.getView<TextView>(R.id.tvOrderServiceModule)
                .setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
            helper.getView<TextView>(R.id.tvOrderCount)
                .setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qd_circle_yellow_appoint))
            helper.getView<TextView>(R.id.tvOrderCount)
                .setTextColor(ContextCompat.getColor(context, R.color.qd_white))
        } else {

            setDrawableRes(false, functionTypeBean.serviceModule, helper.getView(R.id.ivServiceModule))
            // The background is cleared explicitly so a recycled holder that was showing the
            // selected entry does not keep its highlight.
            helper.getView<RelativeLayout>(R.id.layoutBG).background = null
            helper.getView<TextView>(R.id.tvOrderServiceModule)
                .setTextColor(ContextCompat.getColor(context, R.color.qd_white))
            helper.getView<TextView>(R.id.tvOrderCount)
                .setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qd_circle_white))
            helper.getView<TextView>(R.id.tvOrderCount)
                .setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
        }
        //设置次数
        updateCount(functionTypeBean.unReadcount, functionTypeBean.serviceModule, helper.getView(R.id.tvOrderCount))
    }

    /**
     * Builds the icon name from a prefix chosen by isPlat, then a module part, then "_" and 1 or 0
     * for the selection state. For example, module "1002", not plat and unselected gives
     * "qd_ic_order_filter_02_0". A null serviceModule loads nothing, so the view keeps whatever
     * image it had.
     */
    private fun setDrawableRes(select: Boolean = false, serviceModule: String?, ivServiceModule: ImageView) {
        serviceModule?.let {
            val prefix = if (com.belvevia.formaintenance.module.common.kt.isPlat()) "ims_qd_ic_order_filter_" else "qd_ic_order_filter_"

            // 取serviceModule后两位,为空时用"00"
            val suffix = when {
                // Only the last two characters of the module normally name the icon.
                serviceModule.isEmpty() -> "00"
                else -> serviceModule.substring(serviceModule.length - 2)
            }

            val status = if (select) "1" else "0"

            // Modules starting with "3030_" keep their full text. For example, "3030_01" selected,
            // not plat, gives "qd_ic_order_filter_3030_01_1".
            val targetName =
                prefix + (if (serviceModule.startsWith("3030_")) serviceModule else suffix) + "_" + status


            // The placeholder and the error image are both the local loading drawable that matches
            // the selection state.
            ImageLoader.build()
                .load("http://assets.example/download/static/img/" + "$targetName" + ".png")
                .context(context)
                .placeholder(if (select) R.drawable.qd_ic_order_filter_loading_1 else R.drawable.qd_ic_order_filter_loading_0)
                .error(if (select) R.drawable.qd_ic_order_filter_loading_1 else R.drawable.qd_ic_order_filter_loading_0)
                .into(ivServiceModule)
        }
    }

    /**
     * The badge text is always set when the module is non-empty, but the badge is shown only for a
     * positive count. For example, 3 shows "3", while 0 or a negative count hides it. An empty or
     * null module always hides the badge.
     */
    fun updateCount(count: Int, serviceModule: String?, tvOrderCount: TextView) {
        if (!serviceModule.isNullOrEmpty()) {
            tvOrderCount.text = "$count"
            tvOrderCount.visibility = if (count <= 0) View.GONE else View.VISIBLE
        } else {
            tvOrderCount.visibility = View.GONE
        }
    }
}
