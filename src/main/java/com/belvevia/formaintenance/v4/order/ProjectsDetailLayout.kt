/*
 * Shows a collapsible offer detail panel for a CommonProjectMessage inside a FrameLayout. The
 * three-argument constructor inflates the child layout and wires a tap on the title row that flips
 * the detail content between shown and hidden. showOfferDetails then fills the text fields,
 * chooses which sections are visible from the service module, service mode and description, and
 * binds the project items to a RecyclerView. No view references are cached, so each step looks its
 * views up again with findViewById.
 */
package com.belvevia.formaintenance.v4.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.NewMaintainOfferDetailAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CommonProjectMessage
import com.jallalor.arch.common.extension.hideVerticalScrollBar
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safePrice
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import java.math.BigDecimal

class ProjectsDetailLayout:FrameLayout {
    constructor(context: Context):super(context)
    /**
     * Delegates to the three-argument constructor with a zero default style, so it also runs
     * init().
     */
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_inflate_maintain_offer_layout,this)

        // Toggle the offer detail content and rotate the arrow accordingly
        findViewById<RelativeLayout>(R.id.layoutProjectTittle).setThrottleOnClickListener {
            // The arrow helper receives the visibility from before the toggle below, so this call
            // must stay ahead of the assignment that flips it.
            GuiHelper.rotateArrowAnimation(findViewById<LinearLayout>(R.id.layoutOfferDetailContent).visibility == View.VISIBLE,findViewById<ImageView>(R.id.ivOfferArrow),R.drawable.qd_arrow_up,R.drawable.qd_arrow_down)
            findViewById<LinearLayout>(R.id.layoutOfferDetailContent).visibility = if(findViewById<LinearLayout>(R.id.layoutOfferDetailContent).visibility == View.VISIBLE){
                View.GONE
            }else{
                View.VISIBLE
            }
        }
    }

    fun showOfferDetails(info: CommonProjectMessage) {

        info.let {
            findViewById<TextView>(R.id.tvShoNameValue).text = it.company

            // TextUtils.isEmpty treats null and "" alike, so either one hides both the insurance
            // label and its value.
            if (!TextUtils.isEmpty(info.insuranceCompany)) {
                findViewById<TextView>(R.id.tvInsuranceCompanyValue).text = it.insuranceCompany
                findViewById<TextView>(R.id.tvInsuranceCompanyKey).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvInsuranceCompanyValue).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvInsuranceCompanyKey).visibility = View.GONE
                findViewById<TextView>(R.id.tvInsuranceCompanyValue).visibility = View.GONE
            }

            // These prices are concatenated as they arrive, with no rounding or formatting, unlike
            // the total price below.
            findViewById<TextView>(R.id.tvMaterialPriceValue).text =
                "¥" + it.totalMaterial

            findViewById<TextView>(R.id.tvHourPriceValue).text =
                "¥" + it.totalHour

            findViewById<TextView>(R.id.tvInStorePriceValue).text =
                "¥" + it.visitPrice

            findViewById<RelativeLayout>(R.id.layoutHomeService).visibility = if (it.serviceModule != ServiceMode.ShopService.value) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The total is rounded to two places with half-up rounding, so "12.345" is shown as
            // "¥12.35". A null price leaves only "¥".
            findViewById<TextView>(R.id.tvTotalPrice).text = "¥" + (it.price?.safeBigDecimal()?.setScale(2, BigDecimal.ROUND_HALF_UP) ?: "")
            findViewById<TextView>(R.id.tvTotalOldPrice).text =
                "¥" + it.originalPrice?.safePrice()
            findViewById<TextView>(R.id.tvOfferDescValue).text = it.description

            findViewById<RelativeLayout>(R.id.layoutOfferDesc).visibility = if (TextUtils.isEmpty(it.description)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // INVISIBLE rather than GONE keeps the divider's space in the layout while it is
            // hidden.
            findViewById<View>(R.id.viewOfferDescDivider).visibility = if (TextUtils.isEmpty(it.description)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            // A null serviceModule is checked as "0". The price block is hidden for insurance,
            // wash, spray paint and discount modules.
            findViewById<LinearLayout>(R.id.layoutPrice).visibility = if (ServiceModule.isInsurance(it.serviceModule ?: "0") ||
                ServiceModule.isWash(it.serviceModule ?: "0") || ServiceModule.isSprayPaint(it.serviceModule ?: "0")
                || ServiceModule.isDiscount(it.serviceModule ?: "0")
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // This is the last write to layoutHomeService in this method, so it decides the
            // visibility that remains: shown only for home delivery or home pickup.
            findViewById<RelativeLayout>(R.id.layoutHomeService).visibility = if (ServiceMode.HomeDelivery.value == it.serviceMode || ServiceMode.HomePick.value == it.serviceMode) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val itemList = it.itemList
            // When itemList is null, the RecyclerView keeps whatever adapter and layout manager it
            // already had.
            if (itemList != null) {
                // Each call builds a new adapter over a fresh mutable copy of the items, and the
                // flags are set before the adapter is attached.
                val newMaintainOfferDetailAdapter = NewMaintainOfferDetailAdapter(itemList.toMutableList())
                newMaintainOfferDetailAdapter.isOfferDetail = true
                newMaintainOfferDetailAdapter.serviceModule = it.serviceModule
                findViewById<RecyclerView>(R.id.rvProjects).hideVerticalScrollBar()
                findViewById<RecyclerView>(R.id.rvProjects).layoutManager = LinearLayoutManager(context)
                findViewById<RecyclerView>(R.id.rvProjects).adapter = newMaintainOfferDetailAdapter
            }
        }
    }
}
