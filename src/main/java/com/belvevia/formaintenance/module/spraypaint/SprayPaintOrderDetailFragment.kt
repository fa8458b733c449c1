/*
 * Shows a MetalOrder's details, adding to the base detail fragment a list of the order's metal
 * items. Accept, refuse, cancel, complete, delete and load all run the ISprayPaintOrderOption
 * implementations. A lifecycle subject tells subscribers when the fragment is destroyed.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.module.main.order.base.BaseOrderDetailFragment
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.framework.mvp.INavigation

import io.reactivex.subjects.BehaviorSubject

class SprayPaintOrderDetailFragment : BaseOrderDetailFragment<MetalOrder>(), ISprayPaintOrderOption {

    var orderContentView: View? = null

    override fun title() = "订单详情"

    /**
     * These actions are sent explicitly to ISprayPaintOrderOption rather than to the base
     * fragment's versions.
     */
    override fun accepted(data: MetalOrder) = super<ISprayPaintOrderOption>.accepted(data)
    override fun refuse(data: MetalOrder, reason: String) = super<ISprayPaintOrderOption>.refuse(data, reason)
    override fun cancel(data: MetalOrder, reason: String) = super<ISprayPaintOrderOption>.cancel(data, reason)
    override fun completeOrder(data: MetalOrder, code: String) = super<ISprayPaintOrderOption>.completeOrder(data, code)
    override fun delete(data: MetalOrder) = super<ISprayPaintOrderOption>.delete(data)
    override fun loadData(page: Int, pageSize: Int, status: Int) = super<ISprayPaintOrderOption>.loadData(page, pageSize, status)

    /**
     * A BehaviorSubject replays its latest event, so a subscriber that arrives after destruction
     * still receives ON_DESTROY.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * Every call returns the same subject, which emits ON_DESTROY when this fragment is destroyed.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return lifecycleSubject
    }

    override fun onDestroy() {
        // The event is sent before the base class's teardown runs.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    var navigation: INavigation
        get() = TODO("not implemented")
        set(value) {}

    override fun showContent(parent: ViewGroup, data: MetalOrder) {
        // The content is built only once; later calls, even with another order, add nothing and
        // keep the first item list.
        if (orderContentView == null) {
            // With a null root, the layout params come from the addView call below.
            orderContentView = LayoutInflater.from(context).inflate(R.layout.spraypaint_view_order_content, null, false)
            // The item count is shown in the header, for example 3 items gives "(共计3项)".
            orderContentView!!.findViewById<NoPaddingTextView>(R.id.tvItemCount).text = "(共计${data.metalItems.size}项)"
            val recyclerView = orderContentView!!.findViewById<RecyclerView>(R.id.recyclerItems)
            // The fragment must have a context here, or this throws.
            val adapter = SprayPaintOrderDetailItemAdapter(context!!)
            adapter.clear()
            adapter.addAll(data.metalItems)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            parent.addView(orderContentView!!)
        }
    }

    /**
     * Leaves this screen by popping it through the base fragment.
     */
    fun finish() {
        pop()
    }
}
