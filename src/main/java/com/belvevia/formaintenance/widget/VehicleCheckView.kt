/*
 * Shows three toggle chips for Sedan, SUV and MPV, with Sedan selected at start. Each click flips
 * one chip, but clearing the last selected chip is refused with a toast. updateSelets writes the
 * selection from the codes "1", "2" and "3", getVehicleSelecteds reads it back, and
 * getVehicleSelectedsDesc joins the codes with commas.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.jallalor.framework.showToast

class VehicleCheckView:FrameLayout {

    constructor(context: Context):super(context)

    @JvmOverloads
    constructor(context: Context,attributeSet: AttributeSet?,defStyle:Int = 0):super(context,attributeSet, defStyle){
        initView()
        setListener()
    }

    private fun initView(){
        // Passing this view as root attaches the inflated children here, so findViewById on this
        // view finds the chips.
        inflate(context, R.layout.qd_view_vehicle_check,this@VehicleCheckView)

        findViewById<TextView>(R.id.tvSedan)?.isSelected =true
        findViewById<TextView>(R.id.tvSUV)?.isSelected = false
        findViewById<TextView>(R.id.tvMPV)?.isSelected = false
    }


    private fun setListener(){

        findViewById<TextView>(R.id.tvSedan)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Selected here while the other two are not means this is the only selection, so
                // toggling it would leave none.
                if (v!!.isSelected && !findViewById<TextView>(R.id.tvSUV).isSelected && !findViewById<TextView>(R.id.tvMPV).isSelected){
                    showToast("至少要选择一种车型")
                    return
                }

                v.isSelected = !v.isSelected



                // The typeface is set on every click, whatever the state, while fake bold follows
                // the new selection.
                findViewById<TextView>(R.id.tvSedan).setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC)//设置字体为无衬线，样式为斜体
                findViewById<TextView>(R.id.tvSedan).paint.isFakeBoldText = v.isSelected
            }
        })


        findViewById<TextView>(R.id.tvSUV)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (v!!.isSelected && !findViewById<TextView>(R.id.tvSedan).isSelected && !findViewById<TextView>(R.id.tvMPV).isSelected){
                    showToast("至少要选择一种车型")
                    return
                }

                v.isSelected = !v.isSelected
                findViewById<TextView>(R.id.tvSUV).paint.isFakeBoldText = v.isSelected
            }
        })

        findViewById<TextView>(R.id.tvMPV)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (v!!.isSelected && !findViewById<TextView>(R.id.tvSedan).isSelected && !findViewById<TextView>(R.id.tvSUV).isSelected){
                    showToast("至少要选择一种车型")
                    return
                }

                v.isSelected = !v.isSelected
                findViewById<TextView>(R.id.tvMPV).paint.isFakeBoldText = v.isSelected
            }
        })


    }

    /**
     * Clears all chips, then selects one per known code; unknown codes are skipped, so
     * ["3","x","3"] selects only MPV. An empty list leaves nothing selected, and bold styling is
     * not touched.
     */
    fun updateSelets(list:List<String>){

        findViewById<TextView>(R.id.tvSedan).apply {
            isSelected = false
        }
        findViewById<TextView>(R.id.tvSUV).apply {
            isSelected = false
        }
        findViewById<TextView>(R.id.tvMPV).apply {
            isSelected = false
        }


        list.forEach {
            when(it){
                "1"->findViewById<TextView>(R.id.tvSedan).apply {
                    isSelected = true
                }
                "2"->findViewById<TextView>(R.id.tvSUV).apply {
                    isSelected = true
                }
                "3"->findViewById<TextView>(R.id.tvMPV).apply {
                    isSelected = true
                }
            }
        }
    }

    /**
     * Codes always come out in the order "1", "2", "3".
     */
    fun getVehicleSelecteds():List<String>{
        var list = mutableListOf<String>()

        if (findViewById<TextView>(R.id.tvSedan).isSelected){
            list.add("1")
        }

        if (findViewById<TextView>(R.id.tvSUV).isSelected){
            list.add("2")
        }

        if (findViewById<TextView>(R.id.tvMPV).isSelected){
            list.add("3")
        }

        return  list
    }

    /**
     * Sedan and MPV give ",1,3", then "1,3"; no selection gives an empty string.
     */
    fun getVehicleSelectedsDesc():String{
        var result = ""
        getVehicleSelecteds().forEach {
            result += ","+it
        }

        if (result.startsWith(",")){
            result = result.substring(1,result.length)
        }
        return result
    }




}
