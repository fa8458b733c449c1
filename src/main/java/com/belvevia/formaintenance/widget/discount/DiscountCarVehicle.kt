/*
 * Shows one selectable vehicle-type tile for a small car, an SUV or an MPV, whose icon, label
 * colour, check mark and background follow the select flag. In the attribute constructors the type
 * comes from the vehicleType XML attribute. Each click on the tile flips select through
 * setSelectState and then passes the new value to onPicker. setSelectState branches on
 * vehicleType, so the type must be set before it is called, and isPlat() picks between the ims_
 * and plain drawable sets each time it styles the tile.
 */
package com.belvevia.formaintenance.widget.discount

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

class DiscountCarVehicle : FrameLayout {


    /**
     * Integer codes that the vehicleType attribute and property are matched against.
     */
    companion object {
        const val VEHICLE_SMALL = 1
        const val VEHICLE_SUV = 2
        const val VEHICLE_MPV = 3
    }


    /**
     * This context-only path inflates the layout and wires the click, but reads no attributes,
     * sets no label and never calls setSelectState, so vehicleType stays VEHICLE_SMALL until it is
     * assigned.
     */
    constructor(context: Context) : super(context) {


        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_car_vehicle2, this)

        // setSelectState runs first, so onPicker receives the toggled value: a tile at false
        // becomes true, and the listener is invoked with true.
        findViewById<RelativeLayout>(R.id.layoutProject).setThrottleOnClickListener {
            setSelectState(!select)
            onPicker?.invoke(select)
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
            setSelectState(!select)
            onPicker?.invoke(select)
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiscountCarVehicle)
        // When the attribute is missing, the value falls back to 1, which is VEHICLE_SMALL.
        vehicleType = typedArray.getInt(R.styleable.DiscountCarVehicle_vehicleType, 1)
        typedArray.recycle()

        // This must follow the vehicleType assignment, since setSelectState picks its drawables by
        // type; it draws the unselected look.
        setSelectState(false)

        // Unknown codes also show MPV here, while setSelectState matches no branch for them and
        // leaves the tile's visuals untouched.
        findViewById<TextView>(R.id.tvVehicle).text = when (vehicleType) {
            VEHICLE_SMALL -> "轿车"
            VEHICLE_SUV -> "SUV"
            VEHICLE_MPV -> "MPV"
            else -> "MPV"
        }

    }

    /**
     * These initializers run right after the super call and before each constructor body, so the
     * attribute value read in the body replaces VEHICLE_SMALL rather than being overwritten by it.
     */
    var vehicleType = VEHICLE_SMALL
    var select = false
    /**
     * Invoked only from the tile click, with the state after toggling; calling setSelectState
     * directly does not invoke it.
     */
    var onPicker: ((Boolean) -> Unit)? = null

    /**
     * Stores the flag before styling. Then, for the current type, it applies one of two looks: the
     * plain icon, qd_text_22 text, a hidden check and the enable background; or the _select icon,
     * orange text, a visible check and the qd_rect_wash_picker background.
     */
    fun setSelectState(vehicleSelect: Boolean) {
        select = vehicleSelect
        when (vehicleType) {
            VEHICLE_SMALL -> {
                if (!vehicleSelect) {

                    findViewById<ImageView>(R.id.ivVehicle).setImageResource(
                        if (isPlat()) {
                            R.drawable.ims_qd_ic_wash_car_five_seat
                        } else {
                            R.drawable.qd_ic_wash_car_five_seat
                        }
                    )
                    findViewById<TextView>(R.id.tvVehicle).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_text_22
                        )
                    )
                    // INVISIBLE keeps the check mark's space in the layout, unlike GONE.
                    findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.INVISIBLE
                    findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker_enable)
                } else {
                    findViewById<ImageView>(R.id.ivVehicle).setImageResource(
                        if (isPlat()) {
                            R.drawable.ims_qd_ic_wash_car_five_seat_select
                        } else {
                            R.drawable.qd_ic_wash_car_five_seat_select
                        }
                    )
                    findViewById<TextView>(R.id.tvVehicle).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_companyOrange
                        )
                    )
                    findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker)
                }
            }

            // These are the same four steps as the small-car branch, using the SUV drawables.
            VEHICLE_SUV -> {
                if (!vehicleSelect) {

                    findViewById<ImageView>(R.id.ivVehicle).setImageResource(
                        if (isPlat()) {
                            R.drawable.ims_qd_ic_wash_car_suv
                        } else {
                            R.drawable.qd_ic_wash_car_suv
                        }
                    )
                    findViewById<TextView>(R.id.tvVehicle).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_text_22
                        )
                    )
                    findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.INVISIBLE
                    findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker_enable)
                } else {
                    findViewById<ImageView>(R.id.ivVehicle).setImageResource(
                        if (isPlat()) {
                            R.drawable.ims_qd_ic_wash_car_suv_select
                        } else {
                            R.drawable.qd_ic_wash_car_suv_select
                        }
                    )
                    findViewById<TextView>(R.id.tvVehicle).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_companyOrange
                        )
                    )
                    findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker)
                }
            }

            // These are the same four steps as the small-car branch, using the MPV drawables.
            VEHICLE_MPV -> {
                if (!vehicleSelect) {

                    findViewById<ImageView>(R.id.ivVehicle).setImageResource(
                        if (isPlat()) {
                            R.drawable.ims_qd_ic_wash_car_mpv
                        } else {
                            R.drawable.qd_ic_wash_car_mpv
                        }
                    )
                    findViewById<TextView>(R.id.tvVehicle).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_text_22
                        )
                    )
                    findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.INVISIBLE
                    findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker_enable)
                } else {
                    findViewById<ImageView>(R.id.ivVehicle).setImageResource(
                        if (isPlat()) {
                            R.drawable.ims_qd_ic_wash_car_mpv_select
                        } else {
                            R.drawable.qd_ic_wash_car_mpv_select
                        }
                    )
                    findViewById<TextView>(R.id.tvVehicle).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_companyOrange
                        )
                    )
                    findViewById<ImageView>(R.id.ivProjectSelect).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.layoutProject).setBackgroundResource(R.drawable.qd_rect_wash_picker)
                }
            }
        }
    }
}
