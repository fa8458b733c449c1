/*
 * Shows a car-type tile whose icon and label switch between a five-seat car and an SUV/MPV. Each
 * constructor inflates the layout into this frame, and isSmallCar redraws the tile.
 */
package com.belvevia.formaintenance.widget.wash

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat

class WashCarVehicle : FrameLayout {

    /**
     * This constructor calls super directly instead of delegating, so it must inflate the layout
     * itself.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_car_vehicle, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_car_vehicle, this)
    }

    /**
     * This sets the tile's look rather than returning anything. The isPlat() check chooses between
     * the ims_ drawable set and the default drawable set. The label text is fixed for each branch.
     */
    fun isSmallCar(smallCar: Boolean) {
        if (smallCar) {
            findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_five_seat else R.drawable.qd_ic_wash_car_five_seat)
            findViewById<TextView>(R.id.tvVehicle).text = "五座轿车"
        } else {
            findViewById<ImageView>(R.id.ivVehicle).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_wash_car_suv else R.drawable.qd_ic_wash_car_suv)
            findViewById<TextView>(R.id.tvVehicle).text = "SUV/MPV"
        }
    }

}
