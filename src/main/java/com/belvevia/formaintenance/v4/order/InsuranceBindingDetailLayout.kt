/*
 * Fills an inflated insurance-detail panel from a CarInsuranceInfoDto and lets the user open the
 * licence photos in a full-screen preview. showBiddingDetails writes the city and company,
 * rebuilds one row per insurance item, and then shows either the new-car block or the renewal
 * block, chosen by the file type. The renewal block loads the front and back licence images with
 * Glide and stores them in imageItems, which the two click handlers pass to ImagePickerManager.
 * The view acts as the IPicker for that preview by handing over the Activity behind its context.
 */
package com.belvevia.formaintenance.v4.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.ListUtils
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class InsuranceBindingDetailLayout : FrameLayout , IPicker{
    /**
     * Front and back licence images for the preview, in that order. It is only filled by the
     * renewal branch and stays empty until then.
     */
    private val imageItems = ArrayList<ImageItem>()
    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        init()
    }
    /**
     * Delegates with a default style of 0, so init runs exactly once for each constructor path.
     */
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)

    private fun init() {
        // The layout is attached to this view, so every findViewById call in showBiddingDetails
        // searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.qd_inflate_insurance_binding,this)


    }



    /**
     * Safe to call again with new data: the item list is cleared before rows are added, and
     * imageItems is cleared before it is refilled.
     */
    fun showBiddingDetails(info: CarInsuranceInfoDto) {
        findViewById<TextView>(R.id.tvInsuranceCityValue)!!.text = info.carInsuranceBase.city
        findViewById<TextView>(R.id.tvInsuranceCompanyValue)!!.text = info.carInsuranceFile.insuranceCompany
        //险种项目
        findViewById<LinearLayout>(R.id.layoutInsuranceProjects)!!.removeAllViews()
        // Rows are built from the list returned here, in its order, rather than from
        // carInsuranceItems directly.
        val reverseItems = ListUtils.removeDuppliccateInsuranceItem(info.carInsuranceItems)
        reverseItems.forEachIndexed { index, carInsuranceItemDto ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_insurances, null)
            val layoutItemInsurance=item.findViewById<RelativeLayout>(R.id.layoutItemInsurance)!!
            val tvInsuranceCompany=item.findViewById<TextView>(R.id.tvInsuranceCompany)!!
            val tvInsuranceType4=item.findViewById<TextView>(R.id.tvInsuranceType4)!!
            val tvProperty=item.findViewById<TextView>(R.id.tvProperty)!!
            tvInsuranceCompany.text = carInsuranceItemDto.insuranceItem
            if (index==0){
                // Only the first row has its margins set to zero, so the list starts flush with
                // its container while later rows keep the margins from the item layout. The cast
                // requires layoutItemInsurance's parent to be a LinearLayout.
                val paramsInsurance=layoutItemInsurance.layoutParams as LinearLayout.LayoutParams
                paramsInsurance.setMargins(0,0,0,0)
                layoutItemInsurance.layoutParams=paramsInsurance
            }
            //险种类型为4时显示标记
            if (carInsuranceItemDto.type==4){
                tvInsuranceType4.visibility=View.VISIBLE
            }else{
                // INVISIBLE rather than GONE keeps the space of the tag, so rows with and without
                // it stay aligned.
                tvInsuranceType4.visibility=View.INVISIBLE
            }

            tvProperty.text = carInsuranceItemDto.property
            findViewById<LinearLayout>(R.id.layoutInsuranceProjects)!!.addView(item)
        }

        //保险文件类型20新车，其余续保
        if (info.carInsuranceFile.type==20){
            //新车
            findViewById<LinearLayout>(R.id.layoutInsuranceTypeNew)!!.visibility=View.VISIBLE
            // Type 20 is treated as a new car; any other value, including 0, falls to the renewal
            // branch.
            findViewById<LinearLayout>(R.id.layoutInsuranceTypeOld)!!.visibility=View.GONE

            findViewById<TextView>(R.id.tvInsuranceTypeValue)!!.text="新车"
            findViewById<TextView>(R.id.tvInsuranceTimeValue)!!.text=info.carInsuranceFile.getCarTime
            // The price is shown with the unit 万 appended, so a carPrices of 12.5 is displayed as
            // 12.5万.
            findViewById<TextView>(R.id.tvInsuranceCarPriceValue)!!.text=info.carInsuranceFile.carPrices.toString()+"万"
            findViewById<TextView>(R.id.tvInsuranceCarVINValue)!!.text=info.carInsuranceFile.vin

        }else{
            //续保
            findViewById<LinearLayout>(R.id.layoutInsuranceTypeNew)!!.visibility=View.GONE
            findViewById<LinearLayout>(R.id.layoutInsuranceTypeOld)!!.visibility=View.VISIBLE

            findViewById<TextView>(R.id.tvInsuranceTypeValue)!!.text="续保"

            //车险信息
            val transformation: MultiTransformation<Bitmap> =
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        8,
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                )
            Glide.with(context)
                .load(info.carInsuranceFile.frontImg+"").apply(RequestOptions.bitmapTransform(transformation)
                    .placeholder(R.drawable.img_ad_banner_def))
                .into(findViewById<ImageView>(R.id.ivCarLicense)!!)

            Glide.with(context)
                .load(info.carInsuranceFile.reverseImg+"").apply(RequestOptions.bitmapTransform(transformation)
                    .placeholder(R.drawable.img_ad_banner_def))
                .into(findViewById<ImageView>(R.id.ivCarLicenseRevert)!!)


            val picvoFront=ImageItem()
            val picvoBack=ImageItem()
            picvoFront.path=info.carInsuranceFile.frontImg
            picvoBack.path=info.carInsuranceFile.reverseImg
            // Clearing first keeps exactly two entries after repeated calls, so index 0 is always
            // the front image and index 1 the back image. These indexes match the two click
            // handlers.
            imageItems.clear()
            imageItems.add(picvoFront)
            imageItems.add(picvoBack)
            findViewById<TextView>(R.id.tvInsuranceCarPlatNumValue)!!.text=info.carInsuranceFile.plateNum
            findViewById<TextView>(R.id.tvInsuranceCarUserNameValue)!!.text=info.carInsuranceFile.ownerName
            findViewById<TextView>(R.id.tvInsuranceCarUserRegisterValue)!!.text=info.carInsuranceFile.registerTime

            //查看大图
            findViewById<ImageView>(R.id.ivCarLicense)!!.setThrottleOnClickListener {
                // The bounds checks guard the preview index against a list that has fewer entries
                // than expected.
                if (imageItems.size>0){
                    ImagePickerManager.showPreview(this, imageItems,0,false)
                }


            }

            findViewById<ImageView>(R.id.ivCarLicenseRevert)!!.setThrottleOnClickListener {
                if (imageItems.size>1){
                    ImagePickerManager.showPreview(this, imageItems,1,false)
                }

            }
        }

    }


    /**
     * Required by IPicker. It resolves the Activity that hosts this view's context so the picker
     * can launch its screens from it.
     */
    override fun getActivity(): Activity {
        return GuiHelper.getActivity(context)
    }

    /**
     * Forwards to the hosting Activity, so the result arrives in that Activity's onActivityResult
     * and not in this view.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
         GuiHelper.getActivity(context).startActivityForResult(intent, requestCode);
    }


}
