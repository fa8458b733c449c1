/*
 * A collapsible card that shows the insured party's papers for an order: a company's name, licence
 * number and licence image, or a person's name, ID number and front and back ID photos.
 * showUserMessage fills the inflated views from a CarInsurancePapersInfoDto, collects the image
 * paths into imageItems for full-screen preview, and wires the title row to show or hide the
 * content. The class also implements IPicker by resolving the Activity from its context.
 */
package com.belvevia.formaintenance.v4.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.setNetImage
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsurancePapersInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.isBusinessInsurance
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

class InsuranceUserMessageLayout : FrameLayout, IPicker {

    /**
     * Paths for the preview, in the order they were added; the click handlers' preview start
     * indexes point into this list.
     */
    private val imageItems = ArrayList<ImageItem>()

    /**
     * Inflates the layout directly.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Delegates to the three-argument constructor with defStyleAttr 0, so this path also runs init
     * exactly once.
     */
    constructor(
        context: Context,
        set: AttributeSet?
    ) : this(context, set, 0)

    private fun init() {
        // Attaches the layout as children of this FrameLayout, so the findViewById calls below
        // search only this card.
        LayoutInflater.from(context)
            .inflate(R.layout.qd_inflate_insurance_user_message, this)
    }

    @SuppressLint("SetTextI18n")
    fun showUserMessage(info: CarInsurancePapersInfoDto) {
        // Chooses which papers to show. The business branch keeps the layout's default key labels
        // and shows one licence image.
        if (info.isBusinessInsurance()) {
            findViewById<TextView>(R.id.tvUserNameValue).text =
                "${info.carInsurancePapersCompany.name}"
            findViewById<TextView>(R.id.tvUserNoValue).text =
                "${info.carInsurancePapersCompany.licenseNum}"
            findViewById<ImageView>(R.id.ivLicense).setNetImage(info.carInsurancePapersCompany.licenseImage, 8)
            // A company has only one licence image, so the second image slot is hidden.
            findViewById<ImageView>(R.id.ivLicenseRevert).visibility = View.GONE
            // After this add, the licence is at index 0, which the click handler below opens.
            val imageItem = ImageItem().apply { path = info.carInsurancePapersCompany.licenseImage }
            imageItems.add(imageItem)
            findViewById<ImageView>(R.id.ivLicense).setThrottleOnClickListener {
                ImagePickerManager.showPreview(
                    this,
                    imageItems,
                    0,
                    false
                )
            }
        } else {
            // For a person the layout's key and title labels are overwritten with person-specific
            // text.
            findViewById<TextView>(R.id.tvUserNameKey).text = "姓名"
            findViewById<TextView>(R.id.tvUserNameValue).text = info.carInsurancePapersPerson.name
            findViewById<TextView>(R.id.tvUserNoKey).text = "身份证号"
            findViewById<TextView>(R.id.tvUserNoValue).text = info.carInsurancePapersPerson.idCardNum
            findViewById<TextView>(R.id.tvLicenseTittle).text = "身份证照片"
            findViewById<ImageView>(R.id.ivLicense).setNetImage(info.carInsurancePapersPerson.cardFront, 8)
            findViewById<ImageView>(R.id.ivLicenseRevert).setNetImage(info.carInsurancePapersPerson.cardReverse, 8)
            val imageItem = ImageItem().apply { path = info.carInsurancePapersPerson.cardFront }
            val imageRevertItem =
                ImageItem().apply { path = info.carInsurancePapersPerson.cardReverse }
            // Front is added before reverse, so the front is at index 0 and the reverse at 1,
            // matching the start indexes in the two handlers below.
            imageItems.add(imageItem)
            imageItems.add(imageRevertItem)
            findViewById<ImageView>(R.id.ivLicense).setThrottleOnClickListener {
                ImagePickerManager.showPreview(
                    this,
                    imageItems,
                    0,
                    false
                )
            }
            findViewById<ImageView>(R.id.ivLicenseRevert).setThrottleOnClickListener {
                ImagePickerManager.showPreview(
                    this,
                    imageItems,
                    1,
                    false
                )
            }
        }
        // Tapping the title row collapses or expands the content and swaps the arrow icon.
        findViewById<RelativeLayout>(R.id.layoutUserMessageTittle).setThrottleOnClickListener {
            // Called before the visibility flip, so it receives the state before the tap. For
            // example, visible content passes true, then the content is set to GONE.
            GuiHelper.rotateArrowAnimation(
                findViewById<RelativeLayout>(R.id.layoutUserMessageContent).visibility == View.VISIBLE,
                findViewById(R.id.ivOfferArrow),
                R.drawable.qd_arrow_up,
                R.drawable.qd_arrow_down
            )
            findViewById<RelativeLayout>(R.id.layoutUserMessageContent).visibility =
                if (findViewById<RelativeLayout>(R.id.layoutUserMessageContent).visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * Part of the IPicker contract. It resolves the hosting Activity from this view's context on
     * each call.
     */
    override fun getActivity(): Activity {
        return GuiHelper.getActivity(context)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        // Forwards picker requests to the resolved Activity, so results come back to that
        // Activity.
        GuiHelper.getActivity(context).startActivityForResult(intent, requestCode)
    }
}
