/*
 * Renders a three-level quote: categories, each with a nested list of projects, each project with
 * a nested list of materials. The outer adapter builds a fresh project adapter on every bind and
 * copies serviceModule into it. The project adapter then picks the insurance or the general
 * materials adapter from that same string. ServiceModule checks on the string decide which rows,
 * prices and hours are shown. serviceModule must therefore be set before rows bind, since later
 * changes only reach rows bound afterwards.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.kt.safeValueDef
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CommonCateItem
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CommonMaterials
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CommonProjectItem
import com.belvevia.formaintenance.util.GuiHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.safePrice
import com.jallalor.arch.common.extension.setThrottleOnClickListener

/**
 * 保养报价
 * 类别列表Adapter
 */
class NewMaintainOfferDetailAdapter(
    data: MutableList<CommonCateItem>
) : BaseQuickAdapter<CommonCateItem, BaseViewHolder>(
    R.layout.qd_item_maintain_quote_mateiral_cate,
    data
) {
    /**
     * Read only at bind time and copied into each project adapter, so changing it needs a rebind
     * to take effect.
     */
    var serviceModule: String? = null

    // 是否是报价详情
    var isOfferDetail: Boolean = false

    /**
     * Each bind creates a new project adapter and layout manager for the row's nested list, so
     * nothing is shared between rows.
     */
    override fun convert(helper: BaseViewHolder, item: CommonCateItem) {
        // The count falls back to 0 when itemList is null, e.g. a null list shows 共计0项.
        helper.setText(R.id.tvCategory, item.typeName)
            .setText(R.id.tvCategoryCount, "共计${item.itemList?.size ?: 0}项")
        helper.getView<LinearLayout>(R.id.layoutContent).setBackgroundResource(R.drawable.qd_bg_white)
        val rvProjects = helper.getView<RecyclerView>(R.id.rvProjects)
        val projectItems = item.itemList

        //初始化类别项目
        val adapter = NewMaintainOfferDetailProjectAdapter().apply {
            // Passes the category-level module down, so projects and their materials are filtered
            // by the same module.
            serviceModule = this@NewMaintainOfferDetailAdapter.serviceModule
        }
        // A null or empty itemList just gives an empty nested list.
        adapter.addData(projectItems.orEmpty())
        rvProjects.layoutManager = LinearLayoutManager(context)
        rvProjects.adapter = adapter
        // 最后一项隐藏分割线
        helper.setVisible(R.id.divider, helper.adapterPosition != data.size - 1)

        // Tapping the category title collapses or expands only this row's project list; the
        // throttled listener limits rapid repeated taps.
        helper.getView<View>(R.id.tvCategory).setThrottleOnClickListener {
            if (rvProjects.visibility == View.VISIBLE) {
                rvProjects.visibility = View.GONE
            } else {
                rvProjects.visibility = View.VISIBLE
            }
        }

        // In detail mode the content block's margins are zeroed, so it sits flush with the row
        // edges.
        if (isOfferDetail) {
            (helper.getView<LinearLayout>(R.id.layoutContent).layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                0,
                0,
                0
            )
        }
    }


    class NewMaintainOfferDetailProjectAdapter() :
        BaseQuickAdapter<CommonProjectItem, BaseViewHolder>(R.layout.qd_item_new_maintain_quote_project) {
        var serviceModule: String? = null

        /**
         * When the module is insurance, or this is the first project (position 0), the divider
         * above the project is removed.
         */
        override fun convert(helper: BaseViewHolder, item: CommonProjectItem) {
            // 名称布局，项目名称，项目位置，项目价格，项目零部件列表
            val layoutProjectName = helper.getView<LinearLayout>(R.id.layoutProjectName)
            val tvProjectName = helper.getView<TextView>(R.id.tvProjectName)
            val tvProjectPosition = helper.getView<TextView>(R.id.tvProjectPosition)
            val tvProjectPrice = helper.getView<TextView>(R.id.tvProjectPrice)
            val rvMaterials = helper.getView<RecyclerView>(R.id.rvMaterials)

            tvProjectName.text = item.item.safeValueDef()
            // The label uses the 1-based position through toChinese, e.g. position 0 shows 项目
            // followed by toChinese(1).
            tvProjectPosition.text = """项目${(helper.adapterPosition + 1).toChinese()}"""
            // A null price leaves just the ¥ sign with nothing after it.
            tvProjectPrice.text = """¥${item.price?.safePrice() ?: ""}"""

            //保养列表需显示项目位置
            tvProjectPosition.visibility =
                if (ServiceModule.isInsurance(serviceModule ?: "0") || ServiceModule.isDiscount(
                        serviceModule ?: "0"
                    ) ||
                    ServiceModule.isWash(
                        serviceModule ?: "0"
                    )
                ) {
                    // A null module is checked as "0"; insurance, discount and wash lists hide the
                    // position label, and every other module shows it.
                    View.GONE
                } else {
                    View.VISIBLE
                }
            //设置分线
            helper.setGone(
                R.id.divider,
                helper.adapterPosition == 0 || ServiceModule.isInsurance(serviceModule ?: "0")
            )


            // 保险报价底部没有间隔
            if (ServiceModule.isInsurance(serviceModule ?: "0")) {
                // Insurance projects drop the name row's margins, so there is no gap under each
                // project.
                layoutProjectName.layoutParams =
                    (layoutProjectName.layoutParams as LinearLayout.LayoutParams).apply {
                        setMargins(0, 0, 0, 0)
                    }
                // The arrow and the toggle are only set up when there are materials to expand; an
                // empty or null list shows no arrow.
                if (!item.materials.isNullOrEmpty()) {
                    val insuranceArrow = helper.getView<ImageView>(R.id.insuranceArrow)
                    insuranceArrow.visibility = View.VISIBLE
                    layoutProjectName.setThrottleOnClickListener {
                        // The arrow rotation reads the visibility before it is flipped below, so
                        // the arrow direction follows the state being left.
                        GuiHelper.rotateArrowAnimation(
                            rvMaterials.visibility == View.VISIBLE,
                            insuranceArrow,
                            R.drawable.qd_arrow_up,
                            R.drawable.qd_arrow_down
                        )
                        rvMaterials.visibility =
                            if (rvMaterials.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                }
            }
            // With null materials no materials adapter is attached, while an empty list still gets
            // one.
            if (item.materials == null) {
                return
            }
            //项目零部件
            if (ServiceModule.isInsurance(serviceModule.orEmpty())) {
                // The insurance material adapter gets no serviceModule, because its convert never
                // reads it.
                val adapter = NewInsuranceMaterialAdapter()
                rvMaterials.layoutManager = LinearLayoutManager(context)
                adapter.addData(item.materials!!)
                rvMaterials.adapter = adapter
            } else {
                // Maintenance and settlement materials need the module to decide which price and
                // hour fields to hide.
                val adapter = NewMaintainOfferDetailMaterialsAdapter()
                adapter.serviceModule = serviceModule
                adapter.addData(item.materials!!)
                rvMaterials.layoutManager = LinearLayoutManager(context)
                rvMaterials.adapter = adapter
            }
        }
    }

    /**
     * 保养报价、理算报价零部件adapter
     */
    class NewMaintainOfferDetailMaterialsAdapter() :
        BaseQuickAdapter<CommonMaterials, BaseViewHolder>(R.layout.qd_item_new_maintain_quote_material) {
        var serviceModule: String? = null

        /**
         * Each numeric field goes through a safe helper, so null values render with the helper's
         * fallback instead of failing.
         */
        override fun convert(helper: BaseViewHolder, item: CommonMaterials) {
            helper.setText(R.id.tvMaterialName, item.material.safeValueDef())
                .setText(R.id.tvMaterialNumber, "x${item.materialNum.safeInt()}")
                .setText(R.id.tvMaterialPrice, "¥${item.materialPrice.safeDouble()}")
                .setText(R.id.tvWorkNumber, "${item.hour.safeDouble()}工时")
                .setText(R.id.tvWorkPrice, "¥${item.hourPrice.safeDouble()}")

            // 第一项去掉外边距
            if (helper.adapterPosition == 0) {
                // Only the first material row loses its name-row margins, so the list starts flush
                // with its project.
                val layoutMaterialName = helper.getView<LinearLayout>(R.id.layoutMaterialName)
                layoutMaterialName.layoutParams =
                    (layoutMaterialName.layoutParams as LinearLayout.LayoutParams).apply {
                        setMargins(0, 0, 0, 0)
                    }
            }
            // 最后一项隐藏分割线
            helper.setVisible(R.id.divider, helper.adapterPosition != (data.size - 1))
            // Insurance hides the hours block and quantity, and fixed-price hides both prices; a
            // module matching neither shows every field.
            helper.setGone(R.id.layoutHours, ServiceModule.isInsurance(serviceModule.orEmpty()))
                .setGone(R.id.tvMaterialNumber, ServiceModule.isInsurance(serviceModule.orEmpty()))
                .setGone(R.id.tvMaterialPrice, ServiceModule.isFixed(serviceModule.orEmpty()))
                .setGone(R.id.tvWorkPrice, ServiceModule.isFixed(serviceModule.orEmpty()))
        }
    }

    /**
     * Insurance material rows show only the name, the price and an optional label.
     */
    class NewInsuranceMaterialAdapter() :
        BaseQuickAdapter<CommonMaterials, BaseViewHolder>(R.layout.qd_item_new_insurance_quote_material) {
        var serviceModule: String? = null

        override fun convert(helper: BaseViewHolder, item: CommonMaterials) {
            // The label shows only when offerItemId is exactly -1; null or any other id, e.g. 12,
            // hides it.
            helper.setText(R.id.tvMaterialName, item.material.safeValueDef())
                .setText(R.id.tvMaterialPrice, "¥${item.materialPrice.safeDouble()}")
                .setGone(
                    R.id.tvLabel,
                    item.offerItemId == null || item.offerItemId != -1
                )
        }
    }
}
