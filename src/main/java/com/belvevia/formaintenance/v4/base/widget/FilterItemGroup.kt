/*
 * Builds a horizontal row of sort tabs plus one filter tab, and keeps the chosen sort order and
 * the multi-filter values in its fields. setStyle must be called first, since it creates the
 * children, wires their clicks to this group and seeds orderBy. A sort-tab click takes that tab's
 * orderBy, and a filter callback stores its four values. Both then report the full current state
 * through onFilterChange, and a click makes the clicked tab the only selected one.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.Client
import com.belvevia.formaintenance.v4.base.constant.Customer
import com.belvevia.formaintenance.v4.base.constant.OrderBy
import com.belvevia.formaintenance.v4.base.constant.ServiceMode

/**
 * 筛选条件排序
 */
class FilterItemGroup : LinearLayout, View.OnClickListener {
    /**
     * This stays null until setStyle runs. Both callbacks dereference it with !!, so they expect
     * setStyle to have been called.
     */
    var orderBy: OrderBy? = null
    var serviceMode: ServiceMode? = null
    var allowContact: AllowContact? = null
    var customer: Customer? = null
    var client: Client? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var onFilterChange:
            ((orderBy: OrderBy, serviceMode: ServiceMode?, allowContact: AllowContact?, customer: Customer?, client: Client?) -> Unit)? =
        null

    fun setStyle(isBid: Boolean) {
        // Clearing first lets setStyle be called again to switch between the bid and non-bid
        // layouts without duplicating tabs.
        removeAllViews()

        super.setOrientation(HORIZONTAL)
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Every child is added with this params object and weight 1, so the tabs split the row's
        // width evenly.
        lp.weight = 1F

        val defaultView = OrderByItemView(context)
        defaultView.showIcon = false
        defaultView.setData("默认", null)
        defaultView.setData(
            OrderBy.CreateTimeDesc,
            OrderBy.CreateTimeDesc,
            OrderBy.CreateTimeDesc
        )
        addView(defaultView, lp)

        val distanceView = OrderByItemView(context)
        distanceView.setData("距离", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
        distanceView.setData(
            OrderBy.DistanceDesc,
            OrderBy.DistanceDesc,
            OrderBy.DistanceAsc
        )
        addView(distanceView, lp)

        // In bid mode the third tab sorts by creation time; otherwise it is a budget tab sorting
        // by price.
        if (isBid) {
            val timeView = OrderByItemView(context)
            timeView.setData("时间", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
            timeView.setData(
                OrderBy.CreateTimeDesc,
                OrderBy.CreateTimeDesc,
                OrderBy.CreateTimeAsc
            )
            addView(timeView, lp)
        } else {
            val priceView = OrderByItemView(context)
            priceView.setData("预算", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
            priceView.setData(
                OrderBy.PriceDesc,
                OrderBy.PriceDesc,
                OrderBy.PriceAsc
            )
            addView(priceView, lp)
        }

        val levelView = OrderByItemView(context)
        levelView.setData("等级", context.resources.getDrawable(R.mipmap.v4_ic_orderby))
        levelView.setData(
            OrderBy.DistanceDesc,
            OrderBy.DistanceDesc,
            OrderBy.DistanceAsc
        )
        addView(levelView, lp)

        val filterView = MultipleFilterItemView(context)
        filterView.setData("筛选", null)
        // The filter view reports its selections here. They are kept so that later sort clicks
        // resend them together with the current orderBy.
        filterView.onMultipleFilter = { serviceMode, allowContact, customer, client ->
            this.serviceMode = serviceMode
            this.allowContact = allowContact
            this.customer = customer
            this.client = client
            onFilterChange?.invoke(
                this.orderBy!!,
                serviceMode,
                allowContact,
                customer,
                client
            )
        }
        addView(filterView, lp)


        // This matches the state to the default tab, so the first report carries CreateTimeDesc
        // even if no sort tab has been clicked.
        defaultView.isSelected = true
        orderBy = OrderBy.CreateTimeDesc

        // Click listeners are attached only after all children exist, so sort and filter tabs
        // alike route to onClick.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        if (v is OrderByItemView) {
            // The tab handles its own click before its orderBy is read, so the reported value is
            // the one after that click.
            v.onItemClick()
            orderBy = v.orderBy
            onFilterChange?.invoke(orderBy!!, serviceMode, allowContact, customer, client)
        } else if (v is MultipleFilterItemView) {
            v.show(this)
        }

        // This runs for every click, so opening the filter panel also moves the selection to the
        // filter tab.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isSelected = v == child
        }
    }
}
