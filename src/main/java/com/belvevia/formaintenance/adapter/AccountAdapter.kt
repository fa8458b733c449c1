/*
 * Binds account rows for a single-choice list. Each row shows the account's image, company and
 * account text, and the bean's select flag drives the check mark and the bold name. A tap writes
 * the choice back into the beans and redraws every row.
 */
package com.belvevia.formaintenance.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.AccountBean
import com.belvevia.formaintenance.module.common.repository.bean.getAccountMessage
import com.belvevia.formaintenance.util.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class AccountAdapter : BaseQuickAdapter<AccountBean, BaseViewHolder>(R.layout.qd_item_account) {

    override fun convert(holder: BaseViewHolder, item: AccountBean) {
        val layoutMain = holder.getView<RelativeLayout>(R.id.layoutMain)
        val tvShopName = holder.getView<TextView>(R.id.tvShopName)
        ImageLoader.build().load("${item.headerImage}").placeholder(R.drawable.qd_img_def_business)
            .error(R.drawable.qd_img_def_business).context(context).angle(10f)
            .into(holder.getView(R.id.ivShop))

        holder.setText(R.id.tvShopName, item.company)
            .setText(R.id.tvAccount, item.getAccountMessage())
            .setGone(R.id.ivSelect, !item.select)
            .setGone(R.id.tvShopName, item.company.isNullOrEmpty())
        tvShopName.paint.isFakeBoldText = item.select

        // 点击监听
        layoutMain.setThrottleOnClickListener {
            // Clearing select on every item before setting the tapped one leaves exactly one
            // account selected; notifyDataSetChanged then rebinds all rows so the old choice loses
            // its mark.
            data.forEach { it.select = false }
            item.select = true
            notifyDataSetChanged()
        }
    }

}
