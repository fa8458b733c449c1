/*
 * Binds insurance company rows: Glide loads the logo, the name is set, and a mark shows when
 * isSelect is true. A click only passes the bean to onItemClick, so a new selection appears only
 * after isSelect is changed and the row is bound again.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class InsuranceCompanyAdapterL(data: MutableList<InsuranceCompanyBean>) :
        BaseQuickAdapter<InsuranceCompanyBean, BaseViewHolder>(R.layout.item_insurance_company, data) {

    var onItemClick: ((InsuranceCompanyBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, companyBean: InsuranceCompanyBean) {
        // Glide loads img into this view with image_bg as both placeholder and error image, and it
        // first shows a thumbnail at 10% size.
        val imgInsuranceLogo = holder.getView<ImageView>(R.id.imgInsuranceLogo)
        val tvCompanyName = holder.getView<TextView>(R.id.tvCompanyName)
        // When the company is not selected this mark is made INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        val imgSelect = holder.getView<ImageView>(R.id.imgSelect)
        //设置保险公司logo
        Glide.with(context)
                .load(companyBean.img)
                .apply(
                        RequestOptions().placeholder((R.drawable.image_bg))//占位图
                                .error(R.drawable.image_bg)//加载失败时的图
                )
                .thumbnail(0.1f)
                .into(imgInsuranceLogo)
        //设置保险公司名称
        tvCompanyName.text = companyBean.name
        //设置选中状态
        if (companyBean.isSelect) {
            //选中
            imgSelect.visibility = View.VISIBLE
        } else {
            //不选中
            imgSelect.visibility = View.INVISIBLE
        }

        // The listener is set again on every bind, so a recycled row reports the bean it is
        // showing now.
        holder.getView<View>(R.id.layoutMain).setThrottleOnClickListener {
            onItemClick?.invoke(companyBean)
        }
    }

}
