/*
 * Draws a tappable car-type tile in one of three looks: enabled, disabled or selected. Whether it
 * shows the small car or the SUV is fixed at construction from the smallCar XML attribute.
 * setSelectState records the enable flag, draws the enabled or disabled look, and clears select.
 * setSelect draws the orange selected look and sets select. A tap does not change the tile itself.
 * It only reports the current washVehicleEnable and select values to onPicker, so the caller
 * decides which of the two setters to call next.
 */
package com.belvevia.formaintenance.widget.wash

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class WashCarVehicle2 : FrameLayout {

    /**
     * This is true only after setSelect and is reset to false by every setSelectState call.
     * Assigning it directly changes what taps report but does not redraw the tile.
     */
    var select: Boolean = false
    /**
     * This is read once from the smallCar attribute and has no setter. A tile built with the
     * one-argument constructor therefore always shows the small car.
     */
    private var smallCar = true
    /**
     * This receives the flags as they are at tap time. While it is null, taps do nothing.
     */
    var onPicker: ((washVehicleEnable: Boolean, select: Boolean) -> Unit)? = null
    var washVehicleEnable = true

    /**
     * This constructor does not delegate, so it repeats the inflate and click wiring and skips the
     * attribute read that sets smallCar.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_car_vehicle2, this)
        findViewById<RelativeLayout>(R.id.layoutProject).setThrottleOnClickListener {
            onPicker?.invoke(washVehicleEnable, select)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_car_vehicle2, this)
        findViewById<RelativeLayout>(R.id.layoutProject).setThrottleOnClickListener {
            onPicker?.invoke(washVehicleEnable, select)
        }


        // The attributes are read after inflation. The TypedArray is recycled right away because
        // only one value is needed.
        val a = context.obtainStyledAttributes(attrs, R.styleable.WashCarVehicle2)
        smallCar = a.getBoolean(R.styleable.WashCarVehicle2_smallCar, true)
        a.recycle()
    }

    /**
     * The four drawing branches come from smallCar × enable. For example, smallCar=false with
     * enable=false gives the suv_unvalidate icon, the disable text color and the disable
     * background. The check mark is hidden in every branch, so this call always removes a selected
     * look.
     */
    fun setSelectState(enable: Boolean) {
        this.washVehicleEnable = enable
        if (smallCar) {
            if (enable) {
                findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_five_seat else R.drawable.qd_ic_wash_car_five_seat)
                findViewById<TextView>(R.id.tvVehicle).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )
                findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker_enable)
            } else {
                findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_five_seat_unvalidate else R.drawable.qd_ic_wash_car_five_seat_unvalidate)
                findViewById<TextView>(R.id.tvVehicle).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_color_disable
                    )
                )
                findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker_disable)
            }
            // The label is written after the inner branch because enabled and disabled tiles share
            // the same text.
            findViewById<TextView>(R.id.tvVehicle).text = "五座轿车"
        } else {
            if (enable) {
                findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_suv else R.drawable.qd_ic_wash_car_suv)
                findViewById<TextView>(R.id.tvVehicle).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )
                findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker_enable)
            } else {
                findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_suv_unvalidate else  R.drawable.qd_ic_wash_car_suv_unvalidate)
                findViewById<TextView>(R.id.tvVehicle).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_color_disable
                    )
                )
                findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker_disable)
            }
            findViewById<TextView>(R.id.tvVehicle).text = "SUV/MPV"
        }
        // This clears select even if the tile was selected, which keeps the flag in step with the
        // hidden check mark.
        this.select = false
    }

    /**
     * This changes only the icon, the text color, the check mark and the background.
     * washVehicleEnable and the label text stay as the last setSelectState call left them.
     */
    fun setSelect() {
        if (smallCar) {
            findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_five_seat_select else R.drawable.qd_ic_wash_car_five_seat_select)
            findViewById<TextView>(R.id.tvVehicle).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.qd_companyOrange
                )
            )
            findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker)
        } else {
            findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_suv_select else R.drawable.qd_ic_wash_car_suv_select)
            findViewById<TextView>(R.id.tvVehicle).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.qd_companyOrange
                )
            )
            findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker)
        }
        this.select = true
    }
}
