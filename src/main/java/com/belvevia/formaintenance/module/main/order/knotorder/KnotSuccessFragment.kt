/*
 * Result screen shown after an order is knotted, with the caller setting orderNum before the view
 * is created. When the view is built it fills in the title and order number, shows the payment
 * note when the global "Payment" value matches a fixed text, and wires the back and confirm
 * controls to pop. It then posts three EventBus events so other screens refresh. Destroying the
 * view resets the global "Payment" value to an empty string.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.model.OrderFinishRefresh
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus

class KnotSuccessFragment : ReplaceFragmentV4() {
    var orderNum:String?=null

    /**
     * Caches the payment type so a recreated view keeps it, even though onDestroyView has already
     * cleared the global value.
     */
    private var shownPaymentType:String?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_knot_success,null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the global value only on the first view creation; the string template turns a null
        // result into the text "null".
        val paymentType= shownPaymentType ?: "${GuiglobalService.getGlobalGuiService("Payment")}".also { shownPaymentType = it }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            setTitle("结单成功")
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            setNavigationOnClickListener {
                pop()
            }
        }
        requireView().findViewById<TextView>(R.id.tvOrderNum)?.apply {
            text = "订单号:${orderNum}"
        }

        // Only this exact text shows the payment note, so an empty or "null" value leaves it as
        // the layout defines it.
        if("线下支付"==paymentType){
            requireView().findViewById<TextView>(R.id.tvPayment).apply {
                visibility=View.VISIBLE
            }
        }

        requireView().findViewById<Button>(R.id.btBidPositive).setOnClickListener {
            pop()
        }
        // These events are sent on every onViewCreated, so a recreated view posts them again.
        EventBus.getDefault().post(EvenTag.build("upDateIndexStatics", null))
        EventBus.getDefault().post(EvenTag.build("orderDone", null))
        EventBus.getDefault().post(OrderFinishRefresh(orderNum, Event.ORDER_FINISH_WASH_DETAIL_ONE))
    }

    override fun onDestroyView() {
        // Cleared here, so a later screen does not see this order's payment type.
        GuiglobalService.setGlobalGuiService("Payment","")
        super.onDestroyView()
    }

}
