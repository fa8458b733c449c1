/*
 * Filter bar item that opens a drop-down PopupWindow under an anchor view with four radio groups
 * (service mode, allow contact, customer, client source) and reports the confirmed choices through
 * onMultipleFilter. show builds the popup once and reuses it. Each time the popup opens, it is
 * measured against the anchor and initUi checks the radio buttons to match the four stored fields.
 * Those fields carry state between openings. Reset clears the groups and fields but keeps the
 * popup open, while Sure reads the groups back into the fields, closes the popup and fires the
 * callback.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.Client
import com.belvevia.formaintenance.v4.base.constant.Customer
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.jallalor.arch.ui.widget.ClearRadioGroup

class MultipleFilterItemView : FilterItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * These four fields are the last confirmed choices; null means nothing is chosen in that
     * group.
     */
    var serviceMode: ServiceMode? = null //取货方式
    var allowContact: AllowContact? = null //允许联系
    var customer: Customer? = null//客户
    var client: Client? = null //客户来源

    /**
     * Called with all four values at once, and any of them may be null.
     */
    var onMultipleFilter: ((ServiceMode?, AllowContact?, Customer?, Client?) -> Unit)? = null

    /**
     * Supplies the width and screen position used for measuring; each show call replaces it.
     */
    var anchor: View = this
    /**
     * Index into the [x, y] array filled by getLocationOnScreen, so it picks the y coordinate.
     */
    val VERTICAL_OFFSET = 1
    /**
     * Cached y of the anchor on screen; 0 is treated as not yet computed.
     */
    private var parentVerticalOffset = 0
    protected var popupWindow: PopupWindow? = null

    /**
     * Width is exactly the anchor's width; height is at most the space from the anchor's bottom to
     * the screen's bottom. For example, a 1920 px screen with an anchor at y 300 that is 100 px
     * tall allows at most 1520 px.
     */
    protected fun measurePopUpDimension(view: View) {
        val displayMetrics = context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels

        // Measure at the anchor's width, limited to the screen space below the anchor.
        view.measure(
            MeasureSpec.makeMeasureSpec(anchor.measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                screenHeight - parentVerticalOffsetValue() - anchor.measuredHeight,
                MeasureSpec.AT_MOST
            )
        )

        popupWindow?.width = view.measuredWidth
        popupWindow?.height = view.measuredHeight
    }

    /**
     * The first positive y is cached and then returned even if a later show passes a different
     * anchor. An anchor at y 0 is looked up again on every call.
     */
    private fun parentVerticalOffsetValue(): Int {
        if (parentVerticalOffset > 0) {
            return parentVerticalOffset
        }

        val pos = IntArray(2)

        anchor.getLocationOnScreen(pos)
        parentVerticalOffset = pos[VERTICAL_OFFSET]
        return parentVerticalOffset
    }

    fun show(anchor: View = this) {
        this.anchor = anchor
        // The popup and its content view are built only on the first show.
        if (popupWindow == null) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.v4_filter_multiple_menu, null, false)

            popupWindow = PopupWindow(context)
            popupWindow?.contentView = contentView
            // Together with the background drawable set below, these let a touch outside the popup
            // close it.
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true

            // Popup elevation exists only from API 21, so older devices get a shadow drawable
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow?.elevation = 16f
                popupWindow?.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        org.angmarch.views.R.drawable.spinner_drawable
                    )
                )
            } else {
                popupWindow?.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        org.angmarch.views.R.drawable.drop_down_shadow
                    )
                )
            }
        }
        popupWindow?.apply {
            // Opening is skipped while the popup already shows, so a repeated tap does not
            // re-measure or reset the groups.
            if (!this.isShowing) {
                val contentView = this.contentView

                measurePopUpDimension(contentView)
                // Runs on every opening so the groups reflect the current fields; it also replaces
                // the button listeners each time.
                initUi()
                this.showAsDropDown(anchor)
            }
        }
    }

    fun initUi() {
        popupWindow?.contentView?.apply {
            val rgServiceMode = findViewById<ClearRadioGroup>(R.id.rgServiceMode)
            val rgAllowContact = findViewById<ClearRadioGroup>(R.id.rgAllowContact)
            val rgCustomer = findViewById<ClearRadioGroup>(R.id.rgCustomer)
            val rgClient = findViewById<ClearRadioGroup>(R.id.rgClient)

            // A null field or any unlisted value leaves the group with nothing checked.
            when (serviceMode) {
                ServiceMode.ShopService -> rgServiceMode.check(R.id.rbServiceModeShopService)
                ServiceMode.HomeDelivery -> rgServiceMode.check(R.id.rbServiceModeHomeDelivery)
                ServiceMode.HomePick -> rgServiceMode.check(R.id.rbServiceModeHomePick)
                else -> rgServiceMode.clearCheck()
            }
            when (allowContact) {
                AllowContact.YES -> rgAllowContact.check(R.id.rbAllowContact)
                else -> rgAllowContact.clearCheck()
            }

            when (customer) {
                Customer.CarEye -> rgCustomer.check(R.id.rbCustomerCarEye)
                else -> rgCustomer.clearCheck()
            }

            when (client) {
                Client.BID -> rgClient.check(R.id.rbClientBid)
                Client.WX -> rgClient.check(R.id.rbClientWx)
                else -> rgClient.clearCheck()
            }

            // Reset nulls the fields at once, so closing the popup afterwards by an outside touch
            // keeps them null without the callback firing.
            findViewById<Button>(R.id.btReset).setOnClickListener {
                rgServiceMode.clearCheck()
                rgAllowContact.clearCheck()
                rgCustomer.clearCheck()
                rgClient.clearCheck()

                serviceMode = null
                allowContact = null
                customer = null
                client = null
            }

            // A group with no checked button maps to null.
            findViewById<Button>(R.id.btSure).setOnClickListener {

                serviceMode =
                    when (rgServiceMode.checkedRadioButtonId) {
                        R.id.rbServiceModeShopService -> ServiceMode.ShopService
                        R.id.rbServiceModeHomeDelivery -> ServiceMode.HomeDelivery
                        R.id.rbServiceModeHomePick -> ServiceMode.HomePick
                        else -> null
                    }

                allowContact =
                    when (rgAllowContact.checkedRadioButtonId) {
                        R.id.rbAllowContact -> AllowContact.YES
                        else -> null
                    }

                customer =
                    when (rgCustomer.checkedRadioButtonId) {
                        R.id.rbCustomerCarEye -> Customer.CarEye
                        else -> null
                    }

                client =
                    when (rgClient.checkedRadioButtonId) {
                        R.id.rbClientBid -> Client.BID
                        R.id.rbClientWx -> Client.WX
                        else -> null
                    }

                // The popup is closed before the callback runs, so the callback sees it dismissed.
                popupWindow?.dismiss()
                onMultipleFilter?.invoke(serviceMode, allowContact, customer, client)
            }
        }

    }
}
