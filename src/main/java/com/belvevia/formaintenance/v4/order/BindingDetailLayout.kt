/*
 * Fills a foldable card with the details of one bidding order taken from a CommonBidingMessage.
 * Every constructor inflates the same layout, then showBiddingDetails marks the message read,
 * picks which rows and ViewStub sections to show from the service module and service mode, and
 * wires the click actions for folding, copying the VIN, calling the owner, navigation, the
 * diagnosis report and image preview. setCanFoldLayout changes the fold click only if it runs
 * before showBiddingDetails, because the title listener is attached only when isCanFold is true at
 * that moment. As an IPicker, the view gives the image preview the host activity found from its
 * context.
 */
package com.belvevia.formaintenance.v4.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.model.appointmentTypeDescFormCode
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.safeValueDef
import com.belvevia.formaintenance.module.common.kt.safeVinValue
import com.belvevia.formaintenance.module.common.kt.setImageAdapter
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CommonBidingMessage
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairImageAdapter
import com.belvevia.formaintenance.view.SelectNavPopupWindow2
import com.jallalor.arch.common.extension.secretPhoneNum
import com.jallalor.arch.common.extension.secretPlateNum
import com.jallalor.arch.common.extension.call
import com.jallalor.arch.common.extension.safePrice
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.common.extension.toDate
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.msc.database.DatabaseHelper
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import com.lzy.imagepickers.util.Utils
import com.lzy.imagepickers.view.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.qd_inflate_maintain_binding.view.*

import org.greenrobot.eventbus.EventBus

class BindingDetailLayout : FrameLayout, IPicker{
    /**
     * Assigned only inside showBiddingDetails when the message has images, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var imageAdapter: RepairImageAdapter
    /**
     * Starts as true and is read once in showBiddingDetails to decide whether tapping the title
     * toggles the content.
     */
    private var isCanFold = true
    /**
     * Passed to DatabaseHelper.updateJpushMessageRecord, so it must be set before
     * showBiddingDetails runs.
     */
    var biddingNum: String? = ""
    /**
     * Receives the diagnostic id when the report row is tapped; while it is null, the tap does
     * nothing.
     */
    var gotoDiagnosisReport:((String) -> Unit)? = null
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Passing this as the root attaches the inflated views as children, and the synthetic view
     * properties used below look them up there.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_inflate_maintain_binding, this)
    }

    fun showBiddingDetails(info: CommonBidingMessage) {
        // Posts a read event, updates the stored push record for biddingNum, then posts the event
        // again after the record has changed.
        EventBus.getDefault().post(MessageReadedEvent(null))
        DatabaseHelper.updateJpushMessageRecord(biddingNum)
        EventBus.getDefault().post(MessageReadedEvent(null))
        if (isCanFold)
            // The arrow rotation gets the visibility from before the toggle, and isPlat picks
            // which icon set is used; the next line then flips the content, so VISIBLE becomes
            // GONE and the reverse.
            layoutBidingTittle.setThrottleOnClickListener {
                GuiHelper.rotateArrowAnimation(
                    layoutContent.visibility == View.VISIBLE,
                    ivBindingArrow,
                    if (isPlat()) R.drawable.ims_qd_arrow_up else R.drawable.qd_arrow_up,
                    if (isPlat()) R.drawable.ims_qd_arrow_down else R.drawable.qd_arrow_down
                )
                layoutContent.visibility = if (layoutContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        // Discount services are keyed by their discount type
        val serviceModule = if (info.discountServiceType != null && info.discountServiceType!! > 0) {
            "3030_" + info.discountServiceType
        } else {
            info.serviceModule ?: "0"
        }
        // The resulting key picks the type label, e.g. discountServiceType 5 gives "3030_5", while
        // a null or 0 type falls back to serviceModule, or "0" when that is null.
        tvType.text = ServiceModule.moduleNameOrderDetail(serviceModule)


        tvPlate.text = info.plateNum.secretPlateNum()
        tvCarModel.text = info.vehicleName.safeValueDef()
        tvCarVIN.text = info.vin.safeVinValue()
        // The copy action is wired only for a non-empty VIN of at most 17 characters; otherwise
        // the copy button is hidden.
        if (!info.vin.isNullOrEmpty()) {
            if (info.vin!!.length <= 17)
                tvCopy.setThrottleOnClickListener {
                    CommonUtils.copyFont(info.vin)
                }
            else {
                tvCopy.visibility = View.GONE
            }
        } else {
            tvCopy.visibility = View.GONE
        }

        // The number is shown and made callable when a contact exists and either the owner allows
        // contact or biddingState is 50 or more; a null state counts as 0, so a state of 60 shows
        // it even without permission.
        if (!TextUtils.isEmpty(info.contact) && (info.allowContact == AllowContact.YES.value || (info.biddingState ?: 0) >= 50)) {
            tvTel.text = info.contact.secretPhoneNum()
            tvTel.drawableRight(if (isPlat()) R.drawable.ims_qd_ic_quote_phone else R.drawable.qd_ic_quote_phone)
            tvTel.setThrottleOnClickListener {
                info.contact?.let {
                    it.call(activity)
                }
            }
        } else {
            // Otherwise a grey notice replaces the number and the phone icon is removed; no call
            // listener is set in this branch.
            tvTel.text = Html.fromHtml("<font color='#999999'>（车主未允许商家联系）</font>")
            tvTel.drawableRight(null)
        }

        tvOrderNum.text = info.orderNumber
        tvCreateTime.text = info.createTime?.toDate()
        // Finds the ServiceMode whose value matches, leaving the label empty when none does.
        val serviceModeDesc = ServiceMode.values().find { it.value == info.serviceMode }?.description ?: ""
        tvSeviceMode.text = serviceModeDesc
        // Only home delivery shows the address row; tapping it opens a navigation popup at the
        // bottom of the window using the message's latitude and longitude, or shows a toast when
        // no address is present.
        if (info.serviceMode == ServiceMode.HomeDelivery.value) {
            llAddress.visibility = View.VISIBLE
            tvAddress.text = info.userAddressDetail
            tvAddress.setThrottleOnClickListener {
                if (info.userAddressDetail != null) {
                    val navPopupWindow = SelectNavPopupWindow2(
                            activity, activity,
                            info.latitude, info.longitude)
                    navPopupWindow.showAtLocation(
                            activity.window.decorView,
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                } else
                    context.showToast("导航信息不存在")
            }
        } else {
            llAddress.visibility = View.GONE
        }
        // Uses the raw serviceModule, not the key built above; wash and discount orders show
        // expiry and appointment type instead of the appointment time.
        if (ServiceModule.isWash(info.serviceModule ?: "") || ServiceModule.isDiscount(info.serviceModule ?: "")) {
            layoutAppointTime.visibility = View.GONE
            layoutMaturityTime.visibility = View.VISIBLE
            layoutAppointmentType.visibility = View.VISIBLE
            tvMaturityTime.text = discountServiceIndateDesc(info.maturityTime ?: "")
            tvAppointmentType.text = info.appointmentType.appointmentTypeDescFormCode()
        } else {
            // For other modules, the appointment time row appears only when arriveTime is
            // non-empty.
            layoutAppointTime.visibility = if (!TextUtils.isEmpty(info.arriveTime)) View.VISIBLE else View.GONE
            tvAppointmentTime.text = info.arriveTime
            layoutMaturityTime.visibility = View.GONE
            layoutAppointmentType.visibility = View.GONE
        }
        // The repair stub is inflated only for a repair order that has a diagnostic id, and the id
        // is shown as the report row text.
        if (ServiceModule.isRepair(info.serviceModule ?: "")) {
            info.diagnosticId?.let {
                viewSubRepair?.inflate()
                llReport.visibility = View.VISIBLE
                tvReport.text = it
                llReport.setOnClickListener {
                    gotoDiagnosisReport(info.diagnosticId!!)
                }
            }
        }
        if (ServiceModule.isMaintain(info.serviceModule ?: "") &&
                info.maintainMessage != null) {
            viewSubMaintain?.inflate()
            layoutMaintainMessage.visibility = View.VISIBLE
            val message = info.maintainMessage!!
            // Appends a km suffix, e.g. "12000" becomes "12000km", and shows a dash placeholder
            // when the mileage is empty.
            tvKilometres.text = if (!TextUtils.isEmpty(message.mileage)) "${message.mileage}km" else "-- --"
            tvBuyCarTime.text = message.buyCarTime.safeValueDef()
            tvLastMaintainKilometre.text = if (!TextUtils.isEmpty(message.lastMileage)) "${message.lastMileage.safeValueDef()}km" else "-- --"
            tvLastMaintainTime.text = message.lastTime.safeValueDef()
        }

        if (ServiceModule.isInsurance(info.serviceModule ?: "0")) {
            viewSubInsurance?.inflate()
            layoutInsuranceDetail.visibility = View.VISIBLE
            // Insurance orders delegate to the nested insurance layout and hide the VIN row;
            // insuranceMessage must be non-null here or the !! throws.
            layoutInsuranceDetail.showBiddingDetails(info.insuranceMessage!!)
            layoutVIN.visibility = View.GONE
        }

        if (info.images != null &&
                info.images!!.isNotEmpty()) {
            viewSubImages?.inflate()
            layoutImages.visibility = View.VISIBLE
            val ctx = context
            imageAdapter = RepairImageAdapter(ctx)
            imageAdapter.corners = true
            // Three-column grid; the spacing decoration is added only when none exists, so
            // repeated calls do not stack extra gaps.
            recyclerImgs.recyclerView.layoutManager = GridLayoutManager(ctx, 3)
            if (recyclerImgs.recyclerView.itemDecorationCount == 0) {
                recyclerImgs.addItemDecoration(GridSpacingItemDecoration(3, Utils.dp2px(context, 7.5f), false))
            }
            recyclerImgs.adapter = imageAdapter
            // Builds an ImageItem for every path in the adapter and opens the preview at the
            // tapped index, passing this view as the IPicker.
            imageAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                override fun onItemClick(view: RecyclerView?, holder: RecyclerView.ViewHolder?, i: Int, l: Long) {
                    val imagePick = ArrayList<ImageItem>()
                    for (path in imageAdapter.allData) {
                        imagePick.add(ImageItem().also {
                            it.path = path
                        })
                    }
                    ImagePickerManager.showPreview(
                        this@BindingDetailLayout,
                        imagePick, i, false
                    )
                }
            })
            // Clearing first makes a repeated call replace the images instead of appending to
            // them.
            imageAdapter.clear()
            imageAdapter.addAll(info.images)
        }
        if (!TextUtils.isEmpty(info.description)) {
            viewSubDesc?.inflate()
            layoutDesc.visibility = View.VISIBLE
            tvDesc.text = info.description
        }
        if (ServiceModule.isFixed(info.serviceModule ?: "0")) {
            viewSubFixPrice?.inflate()
            // A null price leaves only the currency sign.
            tvFixPrice.text = "¥" + (info.price?.safePrice() ?: "")
            layoutFixPrice.visibility = if (ServiceModule.isFixed(info.serviceModule ?: "0")) View.VISIBLE else View.GONE
        }
        // The location row is shown only for maintain or repair orders with shop service and a
        // user address whose city is non-empty; it shows city, region and street joined with no
        // separator.
        if (ServiceModule.isMaintain(info.serviceModule ?: "") || ServiceModule.isRepair(info.serviceModule ?: "")) {
            if (info.serviceMode == ServiceMode.ShopService.value) {
                if (info.userAddress != null) {
                    info.userAddress?.let {
                        if (!TextUtils.isEmpty(it.city)) {
                            tvLocationAddress.text = it.city + it.region + it.street
                            linearLocationAddress.visibility = View.VISIBLE
                        } else {
                            linearLocationAddress.visibility = View.GONE
                        }
                    }
                } else {
                    linearLocationAddress.visibility = View.GONE
                }
            } else {
                linearLocationAddress.visibility = View.GONE
            }
        } else {
            linearLocationAddress.visibility = View.GONE
        }
    }

    /**
     * Resolves the host activity from the view's context; the call action, the navigation popup
     * and the image preview all use it.
     */
    override fun getActivity(): Activity {
        return GuiHelper.getActivity(context)
    }

    /**
     * Forwards to the host activity so picker results come back through that activity's
     * onActivityResult.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        GuiHelper.getActivity(context).startActivityForResult(intent, requestCode)
    }

    /**
     * true collapses the content and shows the down arrow; false only hides the arrow and leaves
     * the content's visibility as it is.
     */
    fun setCanFoldLayout(canFold: Boolean) {
        isCanFold = canFold
        if (canFold) {
            ivBindingArrow.visibility = View.VISIBLE
            layoutContent.visibility = View.GONE
            ivBindingArrow.setImageAdapter("qd_arrow_down")
        } else {
            ivBindingArrow.visibility = View.GONE
        }
    }

    /**
     * Called from the report row click; does nothing while the public callback is null.
     */
    private fun gotoDiagnosisReport(diagnosticId: String) {
        gotoDiagnosisReport?.invoke(diagnosticId)
    }

}
