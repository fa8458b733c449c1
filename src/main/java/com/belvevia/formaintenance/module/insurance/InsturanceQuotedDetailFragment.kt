/*
 * Shows one insurance quote: on lazy init it sets up the toolbar and the collapse toggle, then
 * asks the presenter to load the offer by offerId. The presenter calls back
 * fetchOfferDetailSuccess or fetchOfferDetailsError. Success hides the loading and error layouts
 * and fills every field through updateUI, while an error shows the error layout and a toast.
 * updateUI sorts the offer's items by type into fixed price fields, inflated rows and one combined
 * text row, and totals types 3 and 4 with BigDecimal. setFrgArgs has to run before the fragment
 * reaches onLazyInitView.
 */
package com.belvevia.formaintenance.module.insurance

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceOfferInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse

import java.math.BigDecimal

import kotlinx.android.synthetic.main.insturance_fragment_qutoed_detail.*

import org.greenrobot.eventbus.EventBus

class InsturanceQuotedDetailFragment: BaseFragmentV4<InsuranceQuotedDetailPresenterV4.Presenter>(),
    InsuranceQuotedDetailPresenterV4.View{

    override fun createPresenter(): InsturanceQuotedDetailPresenterV4 {
        return InsturanceQuotedDetailPresenterV4()
    }

    var offerId: String? = null
    /**
     * Stores the id for the later load; it must be called before onLazyInitView, because the
     * presenter asserts that offerId is non-null.
     */
    fun setFrgArgs(offerId: String) {
        this.offerId = offerId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflated without a parent, so the container is not used to build layout params for the
        // root view.
        return inflater.inflate(R.layout.insturance_fragment_qutoed_detail, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar.title = "报价详情"

        toolBar.setNavigationOnClickListener {
            pop()
        }

        setListener()
        mPresenter?.fetchOfferDetails(offerId)
    }

    override fun fetchOfferDetailSuccess(data: GetOfferDetailsResponse?) {
        // Posted on every successful load, before the UI is filled in.
        EventBus.getDefault().post(MessageReadedEvent(null))
        layoutLoading.visibility = View.GONE
        layoutError.visibility = View.GONE
        // Throws if the response or its carInsuranceOfferDetailsBase is null, after the loading
        // and error layouts have already been hidden.
        updateUI(data?.data!!.carInsuranceOfferDetailsBase!!)
    }

    override fun fetchOfferDetailsError(error: String?) {
        layoutLoading.visibility = View.GONE
        layoutError.visibility = View.VISIBLE
        showToast("${error}")
    }

    private fun updateUI(offerBean: CarInsuranceOfferInfoDto){
        val itemCarInfo = offerBean

        //金额处理
        var priceBigdecimalT1 = BigDecimal(itemCarInfo.biddingOfferBase.price)
        tvTotalPriceVal.text = "¥${NumberUtils.sacleNumber(priceBigdecimalT1.toString())}"

        var priceBigdecimalT2 = BigDecimal(itemCarInfo.biddingOfferBase.originalPrice)
        tvOriginalPrice.text = "¥${NumberUtils.sacleNumber(priceBigdecimalT2.toString())}"
        // Adds strike-through while keeping the other paint flags.
        tvOriginalPrice.paint.flags = tvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        //保险公司
        tvInsuranceCompanyVal.text = itemCarInfo.biddingOfferBase.serviceItemBean.name
        //车牌、车架号
        if (itemCarInfo.carInsuranceOrder.type == 10) {
            // Order type 10 shows the plate number; any other type shows the VIN under its own
            // label.
            tvPlateNoKey.text = "车牌号码"
            tvPlateNoVal.text = itemCarInfo.carInsuranceOrder.plateNum
        } else {
            tvPlateNoKey.text = "车架号码"
            tvPlateNoVal.text = itemCarInfo.carInsuranceOrder.vin
        }
        tvCarBranchVal.text = itemCarInfo.carInsuranceOrder.vehicleName
        StringUtils.autoSplitText(tvCarBranchVal)
        //子项金额
        var totalPriceOfBusinessItem = BigDecimal("0.00")
        var isHaveItem = false
        var bujifeiStrBuilder = StringBuilder("")
        //移除原有项目
        layoutItems.removeAllViews()
        itemCarInfo.offerItemList.forEach { item ->
            when (item.type) {
                1 -> {
                    tvTrafficPrice.text = "¥${NumberUtils.sacleNumber(item.price)}"
                }
                2 -> {
                    tvVehicleTax.text = "¥${NumberUtils.sacleNumber(item.price)}"
                }
                3-> {
                    totalPriceOfBusinessItem = totalPriceOfBusinessItem.add(BigDecimal(item.price))
                    var itemLayout = layoutInflater.inflate(R.layout.insturance_view_busines_item, null)
                    itemLayout.findViewById<TextView>(R.id.tvName).text = item.insuranceItem
                    // The row price is shown as received, not passed through sacleNumber like the
                    // totals.
                    itemLayout.findViewById<TextView>(R.id.tvPrice).text = "￥${item.price}"
                    layoutItems.addView(itemLayout)
                    isHaveItem = true
                }

                4 -> {
                    totalPriceOfBusinessItem = totalPriceOfBusinessItem.add(BigDecimal(item.price))
                    bujifeiStrBuilder.append(item.insuranceItem)
                    bujifeiStrBuilder.append("不计免赔 (")
                    bujifeiStrBuilder.append("${item.price}")
                    bujifeiStrBuilder.append("元),")
                    isHaveItem = true
                }
            }

        }



        // The business price row is hidden when there is no type 3 or type 4 item.
        if (isHaveItem) {
            tvBusinessInsurance.text = "¥${NumberUtils.sacleNumber(totalPriceOfBusinessItem.toString())}"
        } else {
            layoutBusinessPrice.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(bujifeiStrBuilder.toString())) {
            // Every type 4 entry ends with a comma, so the last character is dropped. Two entries
            // therefore give "A不计免赔 (10元),B不计免赔 (20元)" with no trailing comma.
            var bujifeiStr = bujifeiStrBuilder.toString().substring(0, bujifeiStrBuilder.length - 1)
            var itemType4 = layoutInflater.inflate(R.layout.insturance_view_busines_item_type4, null)
            itemType4.findViewById<TextView>(R.id.tvType4).text = bujifeiStr
            layoutItems.addView(itemType4)
        }


        //留言
        if (!TextUtils.isEmpty(itemCarInfo.biddingOfferBase.description)) {
            tvDesc.text = itemCarInfo.biddingOfferBase.description
        } else {
            tvDesc.text = "没有填写项目描述"
        }

        //报价号码
        tvOrderNumVal.text = itemCarInfo.biddingOfferBase.orderNumber
        tvOrderTimeVal.text = TimeUtils.longToTime(itemCarInfo.biddingOfferBase.createTime, -1)
    }

    private fun setListener(){
        tvBusinessInsurance.setOnClickListener {
            // Toggles the item list. The divider shows only while the list is collapsed, and the
            // arrow points down when collapsed.
            if (layoutItems.visibility == View.VISIBLE) {
                layoutItems.visibility = View.GONE
                tvBusinessInsurance.drawableRight(R.drawable.icon_arrow_down)
                viewDivider.visibility = View.VISIBLE
            } else {
                layoutItems.visibility = View.VISIBLE
                tvBusinessInsurance.drawableRight(R.drawable.icon_arrow_up)
                viewDivider.visibility = View.GONE
            }
        }
    }

}
