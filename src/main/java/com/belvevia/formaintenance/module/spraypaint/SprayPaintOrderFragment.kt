/*
 * Shows a list of MetalOrder items through BaseOrderFragment and opens a detail screen when an
 * order is chosen. The detail fragment gets the order plus two callbacks that route its edits and
 * removals back into this list's updateOrder and removeOrder, so the list stays in step with
 * changes made on the detail page.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.module.main.order.base.BaseOrderFragment

/**
 * <pre>
 *     @description  喷漆工单列表
 * </pre>
 */
open class SprayPaintOrderFragment : BaseOrderFragment<MetalOrder>(), IBaseMvpView, ISprayPaintOrderOption {
    init {
        // Runs at construction, before any view exists; the safe calls skip the hiding when
        // toolBarConfig or its customView is null.
        toolBarConfig?.customView?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.spraypaint_fragment_order, null, false)
    }

    override fun title(): String {
        return "订单列表"
    }

    override fun orderDetail(data: MetalOrder) {
        val detailFragment = SprayPaintOrderDetailFragment()
        detailFragment.data = data
        detailFragment.updateOrder = { updateOrder(it) }
        detailFragment.removeOrder = { removeOrder(it) }
        // The context!! throws if the fragment is not attached when an order is tapped.
        LightActivity.start(this@SprayPaintOrderFragment.context!!, detailFragment)
    }
}
