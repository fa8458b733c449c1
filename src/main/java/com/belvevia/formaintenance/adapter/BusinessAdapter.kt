/*
 * Binds business-identity rows for a single-choice picker. Here selected == 1 means chosen and any
 * other value means not chosen. The chosen row shows the check mark and a bold name in the orange
 * theme colour, and the other rows use the plain text colour. Choosing is done in place on the
 * data list.
 */
package com.belvevia.formaintenance.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

//选择身份
class BusinessAdapter : BaseQuickAdapter<BusiniessInfo, BaseViewHolder>(R.layout.qd_item_account) {
    override fun convert(helper: BaseViewHolder, item: BusiniessInfo) {
        val layoutMain = helper.getView<RelativeLayout>(R.id.layoutMain)
        val tvShopName = helper.getView<TextView>(R.id.tvShopName)
        // Both branches use the same placeholder, error drawable and 10f corner angle; only the
        // loaded path differs.
        if (item.businessImage!=null) {
            ImageLoader.build().load("${item.businessImage}").placeholder(R.drawable.qd_img_def_business)
                .error(R.drawable.qd_img_def_business).context(context).angle(10f)
                .into(helper.getView(R.id.ivShop))
        }else{
            ImageLoader.build().load("").placeholder(R.drawable.qd_img_def_business)
                .error(R.drawable.qd_img_def_business).context(context).angle(10f)
                .into(helper.getView(R.id.ivShop))
        }

        helper.setText(R.id.tvShopName, item.businessName)
            .setText(R.id.tvAccount, "角色：${item?.roleName}")
            .setGone(R.id.ivSelect, item.selected !=1)
            //如果是已选择的店铺颜色设置为该主题色
        helper.setTextColor(R.id.tvShopName, ContextCompat.getColor(context,if(item.selected==1)R.color.qd_companyOrange else R.color.qd_text_22))
        tvShopName.paint.isFakeBoldText = item.selected ==1

        // 点击监听
        layoutMain.setThrottleOnClickListener {
            // Every item is reset to 0 and the tapped one set to 1, so after a tap only that
            // business has selected == 1, and the full refresh recolours every row.
            data.forEach { it.selected = 0}
            item.selected = 1
            notifyDataSetChanged()
        }
    }
}
