/*
 * A tab title view for order filters that shows a module name, a module icon fetched by URL, and
 * an order count badge. serviceModule(String) should be called first: it stores the module, sets
 * the name text and loads the unselected icon, and both setDrawableRes and updateCount read that
 * stored module. onSelected and onDeselected restyle the background, the name and the badge, and
 * reload the icon with the matching selected flag. onLeave and onEnter only blend the name colour
 * between orange and white during scrolling.
 */
package com.belvevia.formaintenance.widget.indicators

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.magicindicator.buildins.ArgbEvaluatorHolder
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import kotlinx.android.synthetic.main.qd_item_order_indicator.view.*

class OrderIndicatorView : FrameLayout, IPagerTitleView {

    constructor(context: Context) : super(context) {
        init()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_item_order_indicator, this)
    }

    // Assigning this property directly does not refresh the name text or the icon; only
    // serviceModule(String) does that.
    var serviceModule: String? = null


    override fun onSelected(index: Int, totalCount: Int) {
        layoutBG.background = ContextCompat.getDrawable(context, R.drawable.qd_rect_order_filter)
        tvOrderServiceModule.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
        tvOrderCount.background = ContextCompat.getDrawable(context, R.drawable.qd_circle_yellow_appoint)
        tvOrderCount.setTextColor(ContextCompat.getColor(context, R.color.qd_white))

        setDrawableRes(true)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // The deselected tab is left with no backdrop, unlike the selected tab's filter shape.
        layoutBG.background = null
        tvOrderServiceModule.setTextColor(ContextCompat.getColor(context, R.color.qd_white))
        tvOrderCount.background = ContextCompat.getDrawable(context, R.drawable.qd_circle_white)
        tvOrderCount.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))

        setDrawableRes()
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        val color = ArgbEvaluatorHolder.eval(leavePercent,
            ContextCompat.getColor(context, R.color.qd_companyOrange),
            ContextCompat.getColor(context, R.color.qd_white))
        tvOrderServiceModule.setTextColor(color)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        val color = ArgbEvaluatorHolder.eval(enterPercent,
            ContextCompat.getColor(context, R.color.qd_white),
            ContextCompat.getColor(context, R.color.qd_companyOrange))
        tvOrderServiceModule.setTextColor(color)
    }


    fun serviceModule(serviceModule: String) {
        this.serviceModule = serviceModule
        tvOrderServiceModule.text = ServiceModule.moduleName(serviceModule)
        setDrawableRes()

    }

    // Icon name: prefix + last two chars of the module (full module for "3030_" ones) + "_" + selected flag
    private fun setDrawableRes(select: Boolean = false) {
        // When no module is set, no load is started and the icon view keeps whatever it last
        // showed.
        this.serviceModule?.let {
            var imgUrl = "img/"
            // isPlat() decides which of the two file name prefixes is used.
            if (isPlat()) {
                imgUrl += "ims_qd_ic_order_filter_"
            } else {
                imgUrl += "qd_ic_order_filter_"
            }

            // An empty module falls back to "00".
            val name = if (it.isEmpty()) {
                "00"
            } else {
                it.substring(it.length - 2, it.length)
            }
            val selectFlag = if (select) {
                "1"
            } else {
                "0"
            }
            var imgName: String
            // For example, module "1002" selected with the non-isPlat prefix gives
            // img/qd_ic_order_filter_02_1. A module starting with "3030_" keeps its full text
            // before the flag.
            if (it.startsWith("3030_")) {
                imgName = "${imgUrl}${it}_${selectFlag}"
            } else {
                imgName = "${imgUrl}${name}_${selectFlag}"
            }
            // The placeholder and error images follow the same selected flag, so a slow or failed
            // load still shows a loading icon that matches the tab state.
            ImageLoader.build()
                .load("http://assets.example/download/static/" + imgName + ".png")
                .context(context)
                .placeholder(if (select) R.drawable.qd_ic_order_filter_loading_1 else R.drawable.qd_ic_order_filter_loading_0)
                .error(if (select) R.drawable.qd_ic_order_filter_loading_1 else R.drawable.qd_ic_order_filter_loading_0)
                .into(ivServiceModule)

        }
    }

    fun updateCount(count: Int) {
        // Without a module the badge stays hidden whatever the count. With a module, a count of
        // zero or less also hides it.
        if (this.serviceModule.isNullOrEmpty()) {
            tvOrderCount.visibility = View.GONE
        } else {
            tvOrderCount.text = count.toString()
            tvOrderCount.visibility = if (count > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }


    }


}
