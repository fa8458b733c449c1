/*
 * Shows one order in a shared detail layout that concrete subclasses extend with a title and their
 * own content block. An order assigned to data before the view exists is drawn in onViewCreated.
 * Later changes go through updateOrder, which redraws the screen, opens a success screen when the
 * order reaches DONE, and then calls the updateOrder callback. showOrder fills the state buttons,
 * the order fields and the vehicle fields, then the subclass content, and hides the button row
 * when fromDoneOrder was set.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.absoluteSizeSpan
import com.belvevia.formaintenance.module.common.kt.plus
import com.belvevia.formaintenance.module.common.kt.strikethroughSpan
import com.belvevia.formaintenance.module.main.order.knotorder.KnotSuccessFragment
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.NoPaddingTextView

abstract class BaseOrderDetailFragment<T : BaseOrder> : StyleFragment(),
    IOrderOption<T> {

    /**
     * 订单更新回调
     */
    var updateOrder: ((data: T) -> Unit)? = null
    /**
     * 订单删除回调
     */
    var removeOrder: ((data: T) -> Unit)? = null

    /**
     * Order on screen; findOrderOrNull matches against its id, and each updateOrder replaces it.
     */
    var data: T? = null

    /**
     * When non-null, onDoneClick passes it to doCompleteOrder and returns without calling the
     * inherited onDoneClick.
     */
    var knotCode:String? =null
    /**
     * Set through fromDoneOrder; when true, showOrder hides the llButtons row.
     */
    private var fromDoneOrder = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_fragment_detail, null, false)
    }

    abstract fun title(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(title())
        // Draws only if data was set before the view was created; otherwise drawing waits for
        // updateOrder.
        data?.let { showOrder(it) }
    }

    fun fromDoneOrder(done: Boolean?){
        // A null argument keeps the previous flag, which starts as false.
        if(done != null)fromDoneOrder = done
    }

    abstract fun showContent(parent: ViewGroup, data: T)
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        handleKnotCodeResult(requestCode,resultCode,data)
    }
    /**
     * Every step reads views through requireView, so this must run only while the view exists, and
     * the !! lookups assume the layout holds these ids.
     */
    fun showOrder(data: T) {
        bindOrderState(data)
        showOrderInfo(data)
        showVehicleInfo(data)
        showContent(requireView().findViewById<LinearLayout>(R.id.llContent)!!, data)
        if(fromDoneOrder){
            requireView().findViewById<LinearLayout>(R.id.llButtons)!!.visibility = View.GONE
        }
    }

    fun showOrderInfo(data: T) {
        requireView().findViewById<NoPaddingTextView>(R.id.tvOrderNum)!!.text =
            data.orderNum()
        requireView().findViewById<NoPaddingTextView>(R.id.tvCreateTime)!!.text =
            data.createTime()
        requireView().findViewById<NoPaddingTextView>(R.id.tvArriveTime)!!.text =
            data.appointmentText()
        requireView().findViewById<TextView>(R.id.tvPriceReal)!!.text =
            "实收: ".absoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.qd_text_28)) plus "¥${data.price()}"

        requireView().findViewById<TextView>(R.id.tvPriceOrg)!!.text =
            "原价: ¥${data.originalPrice()}".strikethroughSpan()
    }

    fun showVehicleInfo(data: T) {
        requireView().findViewById<NoPaddingTextView>(R.id.tvPlate)!!.text =
            data.plate()
        requireView().findViewById<NoPaddingTextView>(R.id.tvVehicle)!!.text =
            data.vehicleType()
        requireView().findViewById<NoPaddingTextView>(R.id.tvMileage)!!.text =
            data.vehicleMileageText()
    }

    fun bindOrderState(data: T) {
        // The order sets up the four buttons and the status label itself; the cast requires the
        // concrete subclass to implement OnOrderClickListener.
        data.bindState(
            requireView().findViewById<TextView>(R.id.bt1)!!,
            requireView().findViewById<TextView>(R.id.bt2)!!,
            requireView().findViewById<TextView>(R.id.bt3)!!,
            requireView().findViewById<TextView>(R.id.bt4)!!,
            requireView().findViewById<NoPaddingTextView>(R.id.tvOrderState),
            this as OnOrderClickListener<T>
        )
    }

    /**
     * Stores and redraws the new order before notifying the outside callback, so listeners see the
     * screen already updated.
     */
    override fun updateOrder(data: T) {
        this.data = data
        showOrder(data)
        if(data.orderState() == OrderState.DONE){
            // A DONE order also pushes a success screen carrying its order number, but only when
            // navigation is non-null.
            KnotSuccessFragment().apply {
                orderNum = data.orderNum()
            }.run {
                navigation?.pushFragment(this)
            }
        }
        updateOrder?.invoke(data)
    }

    override fun removeOrder(data: T) {
        // Notifies the owner before pop closes this screen.
        removeOrder?.invoke(data)
        pop()
    }

    override fun findOrderOrNull(id: String): T? {
        // With no order loaded, data?.id() is null, so any non-null id finds nothing.
        return if (id == data?.id()) {
            data
        } else {
            null
        }
    }

    override fun onDoneClick(data: T) {
        knotCode?.let {
            doCompleteOrder(data,it)
            return
        }
        super.onDoneClick(data)
    }

    override fun getFrameWorkContext(): Context? {
        // Null once the fragment is detached.
        return context
    }
}
