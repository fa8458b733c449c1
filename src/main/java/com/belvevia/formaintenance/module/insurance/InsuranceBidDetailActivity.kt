/*
 * Shows the detail of one car-insurance inquiry, identified by a bid number that must be set
 * before the view initialises. Once the view is ready it shows a loading layer, wires the back and
 * photo taps, and asks the presenter for the detail. The presenter answers through either the
 * success or the error callback. Success fills the screen and stores the two licence photo paths
 * in a shared list that the photo taps read. The companion launcher builds the instance, sets the
 * bid number and style, and hands it to WhiteContainerActivity.
 */
package com.belvevia.formaintenance.module.insurance

import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.ListUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.jallalor.msc.database.DatabaseHelper
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

class InsuranceBidDetailActivity : BaseFragmentV4<InsuranceBidDetailViewV4.Presenter>(),
    InsuranceBidDetailViewV4.View, IPicker {

    /**
     * Set by launch before the screen starts and read by initData and by the success callback;
     * launch turns a null argument into an empty string.
     */
    private var bidNumber: String? = null
    /**
     * Holds the licence photos in fixed positions: index 0 is the front and index 1 is the
     * reverse, matching the preview index each tap passes.
     */
    private val imageItems = ArrayList<ImageItem>()

    override fun createPresenter(): InsuranceBidDetailViewV4.Presenter = InsuranceBidDetailPresenterV4()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.act_insurance_bid_detail, null, false)
    }

    /**
     * The order matters: the loading layer is shown before the request is sent, and the success
     * callback hides it again.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<TextView>(R.id.tv_title).text = "询价详情"
        view!!.findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        view!!.findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.VISIBLE

        setListener()
        initData()
    }

    fun setBidNumber(bidNumber: String) {
        this.bidNumber = bidNumber
    }

    fun initData() {
        mPresenter?.getInsuranceOrderDetail(bidNumber)
    }

    /**
     * Each photo tap opens a preview only when its slot in imageItems exists. That list is filled
     * only in the renewal branch, so for a new car both taps do nothing.
     */
    fun setListener() {
        view!!.findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            pop()
        }

        view!!.findViewById<ImageView>(R.id.imgFront).setOnClickListener {
            if (imageItems.size > 0){
                ImagePickerManager.showPreview(this, imageItems, 0, false)
            }
        }

        view!!.findViewById<ImageView>(R.id.imgReverse).setOnClickListener {
            if (imageItems.size > 1){
                ImagePickerManager.showPreview(this, imageItems, 1, false)
            }
        }
    }

    /**
     * Fills either the new-car block or the renewal block, chosen by carInsuranceFile.type, then
     * the parts shared by both.
     */
    override fun getInsuranceDetailSuccess(data: CarInsuranceInfoDto?) {
        // Runs before the null check below, so the record is updated even when data is null and
        // the method throws.
        DatabaseHelper.updateJpushMessageRecord(bidNumber)
        view!!.findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        data ?: throw NullPointerException()
        data.apply {
            // type 20 is a new car, anything else a renewal
            if (carInsuranceFile.type == 20) {
                view!!.findViewById<TextView>(R.id.tvInsuranceTypeVal).text = "新车"
                view!!.findViewById<RelativeLayout>(R.id.layoutLicenseMessage).visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.layoutCarInfoMessage).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvGetCarTimeKeyVal).text = carInsuranceFile.getCarTime
                // Appends the unit to the raw price, so a carPrices of 12.5 is shown as "12.5万".
                view!!.findViewById<TextView>(R.id.tvGetCarPriceKeyVal).text = StringBuilder().append(carInsuranceFile.carPrices).append("万").toString()
                view!!.findViewById<TextView>(R.id.tvGetCarVinKeyVal).text = carInsuranceFile.vin
            } else {
                view!!.findViewById<TextView>(R.id.tvInsuranceTypeVal).text = "续保"
                view!!.findViewById<RelativeLayout>(R.id.layoutLicenseMessage).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.layoutCarInfoMessage).visibility = View.GONE

                // Adding "" makes the path a non-null String, so a null frontImg reaches the
                // loader as the text "null".
                ImageLoader.build()
                    .load(carInsuranceFile.frontImg + "")
                    .context(context)
                    .placeholder(R.drawable.img_ad_banner_def)
                    .error(R.drawable.img_ad_banner_def)
                    .into(view!!.findViewById(R.id.imgFront))
                ImageLoader.build()
                    .load(carInsuranceFile.reverseImg + "")
                    .context(context)
                    .placeholder(R.drawable.img_ad_banner_def)
                    .error(R.drawable.img_ad_banner_def)
                    .into(view!!.findViewById(R.id.imgReverse))
                var imageItem1 = ImageItem()
                var imageItem2 = ImageItem()
                imageItem1.path = carInsuranceFile.frontImg
                imageItem2.path = carInsuranceFile.reverseImg
                imageItems.add(imageItem1)
                imageItems.add(imageItem2)

                view!!.findViewById<TextView>(R.id.tvPlateVal).text = carInsuranceFile.plateNum
                view!!.findViewById<TextView>(R.id.tvNameVal).text = carInsuranceFile.ownerName
                view!!.findViewById<TextView>(R.id.tvRegisterVal).text = carInsuranceFile.registerTime
            }

            view!!.findViewById<TextView>(R.id.tvCityVal).text = carInsuranceBase.city
            view!!.findViewById<TextView>(R.id.tvInsuranceCompanyVal).text = carInsuranceFile.insuranceCompany
            // Clearing the container first keeps rows from an earlier success call from stacking
            // up with the new ones.
            view!!.findViewById<LinearLayout>(R.id.layoutServiceItems).removeAllViews()
            // Builds one inflated row per entry of the list that
            // ListUtils.removeDuppliccateInsuranceItem returns for carInsuranceItems.
            for (item in ListUtils.removeDuppliccateInsuranceItem(carInsuranceItems)) {
                val item1 = layoutInflater.inflate(R.layout.item_insurances, null)
                val tvInsuranceCompany = item1.findViewById<TextView>(R.id.tvInsuranceCompany)
                val tvInsuranceType = item1.findViewById<TextView>(R.id.tvInsuranceType4)
                val tvProperty = item1.findViewById<TextView>(R.id.tvProperty)
                tvInsuranceCompany.text = item.insuranceItem
                // INVISIBLE, rather than GONE, keeps the label's space, so rows with and without
                // the type-4 marker keep the same layout.
                if (item.type == 4) {
                    tvInsuranceType.visibility = View.VISIBLE
                } else {
                    tvInsuranceType.visibility = View.INVISIBLE
                }
                tvProperty.text = item.property
                view!!.findViewById<LinearLayout>(R.id.layoutServiceItems).addView(item1)
            }

            view!!.findViewById<TextView>(R.id.tvBidNumberVal).text = carInsuranceBase.orderNumber
            view!!.findViewById<TextView>(R.id.tvBidCreateTimeVal).text =
                TimeUtils.longToTime(carInsuranceBase.createTime, -1)
            view!!.findViewById<TextView>(R.id.tvBidTypeVal).text = "车险竞价"
        }
    }

    /**
     * Shows the error layer without touching the loading layer; the error text is not displayed
     * here.
     */
    override fun getInsuranceDetailError(error: String?) {
        view!!.findViewById<RelativeLayout>(R.id.layoutError).visibility = View.VISIBLE
    }

    companion object {
        /**
         * Opens the inquiry of the given bid number in a new container.
         */
        @JvmStatic
        fun launch(context: Context, bidNumber: String?) {
            // The bid number is set on the instance before it is started, so initData, which runs
            // from onLazyInitView, already sees it.
            WhiteContainerActivity.start(InsuranceBidDetailActivity().apply {
                setBidNumber(bidNumber ?: "")
                style { style = R.style.AppThemeV4_Light }
            }, context)
        }
    }
}
