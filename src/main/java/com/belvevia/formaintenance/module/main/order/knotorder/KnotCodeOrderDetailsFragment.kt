/*
 * Shows the details of one order before it is closed with a knot code, and handles what happens
 * after. When the view is created, the order's service module picks one of five order kinds
 * (repair, maintain, wash, spray paint, discount). The matching sub-order is mapped into an
 * OrderListData and drawn by the item UI that OrderFactory returns. Pressing the knot button
 * passes the stored order and code to knotOrder. knotOrderSuccess and the results from other
 * screens then either open the success screen or post a refresh event and go back.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button

import androidx.lifecycle.Lifecycle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.adapter.bindView
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.ui.widget.CenterToolBar

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus

/**
 * orderInfo and knotCode must be assigned before the view is created, because onViewCreated and
 * the knot button read them and never load them again.
 */
class KnotCodeOrderDetailsFragment: ReplaceFragmentV4() , KnotOrderProtocol {
    /**
     * This is read in onViewCreated to pick and draw the order kind. If it is null, no branch
     * matches, the stub stays uninflated, and the knot button does nothing.
     */
    var orderInfo: GrabCheckOrderDetailsResponse? = null
    /**
     * This is only read inside the knot button's click handler. While it is null, a press is
     * silently ignored.
     */
    var knotCode: String? = null

    /**
     * This is matched in onActivityResult. Only a RESULT_OK reply for this request triggers
     * orderChange.
     */
    val REQ_CANCEL_CODE = 1001

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        // Every call returns the base fragment's subject, fed with this fragment's lifecycle
        // events.
        return super.getLifecycleSubject()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent and attachToRoot false means the layout root's layout_*
        // attributes are not resolved against the container. The fragment machinery attaches the
        // returned view itself.
        return  inflater.inflate(R.layout.fragment_knot_code_order_details, null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call only guards the title assignment. The next statement finds the same
        // toolbar without a null check, so the layout must contain R.id.toolBar.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            title = "确认结单"
        }

        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }


        // This is compared against the value of each ServiceModule constant. Each branch below
        // covers the Bid, Fixed and Sell variants of one service kind.
        val serviceModule = orderInfo?.data?.serviceModule

        // Every branch follows the same steps: inflate the vsBidOrder stub, take that kind's
        // sub-order, map it to OrderListData, and bind it into R.id.newOrderItem. An unmatched or
        // null module leaves the stub uninflated and binds nothing.
        when {
        serviceModule == ServiceModule.RepairBid.value ||

        serviceModule == ServiceModule.RepairFixed.value ||
        serviceModule == ServiceModule.RepairSell.value -> {

                val orderView = requireView().findViewById<ViewStub>(R.id.vsBidOrder)
                // A ViewStub can be inflated only once, and this happens before the null check. So
                // even when the sub-order is missing, the stub is already replaced by its layout.
                orderView.inflate()

                val bid = orderInfo?.data?.biddingOrder

                // Returning here also skips the knot button listener set at the end of
                // onViewCreated, so the button gets no click handler for this view.
                if(bid == null) {
                    showToast("数据加载错误")
                    return
                }
                // The bidding order's fields are mapped onto the shared list model; itemCount is
                // the item count as text, e.g. 3 items give "3".
                val orderData = bid.run {
                    OrderListData(
                        biddingNumber = biddingNumber,
                        orderNum = orderNum,
                        offerId = offerId,
                        title = title,
                        price = price,
                        createTime = createTime,
                        refundState = "$refundState",
                        orderState = orderState,
                        serviceType = serviceType,
                        cancelState = cancelState,
                        serviceModule = this.serviceModule,
                        vehicleInfo = this.biddingServiceInfo.vehicleInfo,
                        gps = gps,
                        allowContact = allowContact,
                        tel = tel,
                        repairTrack = repairTrack,
                        arriveTime = arriveTime,
                        appointmentType = appointmentType,
                        itemCount = "${itemList?.size}",
                        readState = null,
                        otherData = null,
                        offerCount = null,
                        carOwnerInfo = null,
                        type = null
                    )
                }
                // create may return null, in which case nothing is bound. A non-null result is
                // cast to IOrderListUI, which throws if the factory returns another type.
                // context!! throws if the fragment is no longer attached.
                OrderFactory.create(orderData)?.let {
                    (it as IOrderListUI).bindView(requireView().findViewById(R.id.newOrderItem), context!!, CompositeDisposable())
                }
    
            }


        serviceModule == ServiceModule.MaintainBid.value ||
        serviceModule == ServiceModule.MaintainFixed.value||
        serviceModule == ServiceModule.MaintainSell.value -> {

            val orderView = requireView().findViewById<ViewStub>(R.id.vsBidOrder)
            orderView.inflate()

            val bid = orderInfo?.data?.maintainOrder

            if(bid == null) {
                showToast("数据加载错误")
                return
            }
            // The maintain order has no bidding number or GPS, so both become empty strings.
            // Numeric or enum fields are turned into text with templates: an orderState of 2
            // becomes "2", and a null value becomes the text "null". itemCount is "0" when
            // itemList is null, unlike the repair branch, where a null list gives "null".
            val orderData = bid.run {
                OrderListData(
                    biddingNumber = "",
                    offerId = offerId,
                    title = title,
                    price = price,
                    createTime = createTime,
                    orderState = "$orderState",
                    serviceType = "$serviceType",
                    orderNum = orderNum,
                    cancelState = "$cancelState",
                    serviceModule = "${this.serviceModule}",
                    refundState = "$refundState",

                    vehicleInfo = vehicleInfo,
                    gps = "",
                            tel = tel,
                    allowContact = "$allowContact",

                    repairTrack = repairTrack,

                    arriveTime = arriveTime,

                            appointmentType = this.maintainOrder,
                    itemCount = if(itemList == null) "0" else  "${itemList.size}",
                    readState = null,
                    otherData = null,
                    offerCount = null,
                    carOwnerInfo = null,
                    type = null
                )
            }

            // Binding is the same as in the repair branch: a fresh CompositeDisposable per call,
            // and a cast to IOrderListUI.
            OrderFactory.create(orderData)?.let {
                (it as IOrderListUI).bindView(requireView().findViewById(R.id.newOrderItem), context!!, CompositeDisposable())
            }


        }


          serviceModule == ServiceModule.WashBid.value ||
        serviceModule == ServiceModule.WashFixed.value ||

            serviceModule == ServiceModule.WashSell.value -> {

                val orderView = requireView().findViewById<ViewStub>(R.id.vsBidOrder)
                orderView.inflate()

                // The wash branch reads carWashOrder and fills the same fields as the maintain
                // branch. Here itemList.size is read without a null check.
                val bid = orderInfo?.data?.carWashOrder

                if(bid == null) {
                    showToast("数据加载错误")
                    return
                }
                val orderData = bid.run {
                    OrderListData(
                        biddingNumber = "",
                        offerId = offerId,
                        title = title,
                        price = price,
                        createTime = createTime,
                        orderState = "$orderState",
                        serviceType = "$serviceType",
                        orderNum = orderNum,
                        cancelState = "$cancelState",
                        serviceModule = "${this.serviceModule}",
                            refundState ="$refundState",
                        vehicleInfo = vehicleInfo,
                        gps = "",
                        tel = tel,
                        allowContact = "$allowContact",
                        repairTrack = repairTrack,
                        arriveTime = arriveTime,
                        appointmentType = appointmentType,
                        itemCount = "${itemList.size}",

                        readState = null,
                        otherData = null,
                        offerCount = null,
                        carOwnerInfo = null,
                        type = null
                    )
                }

                OrderFactory.create(orderData)?.let {
                    (it as IOrderListUI).bindView(requireView().findViewById(R.id.newOrderItem), context!!, CompositeDisposable())
                }

            }

            serviceModule == ServiceModule.SprayPaintBid.value ||
        serviceModule == ServiceModule.SprayPaintFixed.value ||

        serviceModule == ServiceModule.SprayPaintSell.value -> {

                val orderView = requireView().findViewById<ViewStub>(R.id.vsBidOrder)
                orderView.inflate()

                // The spray paint kind is stored in metalOrder. Its mapping matches the wash
                // branch field for field.
                val bid = orderInfo?.data?.metalOrder

                if(bid == null) {
                    showToast("数据加载错误")
                    return
                }
                val orderData = bid.run {
                    OrderListData(
                        biddingNumber = "",
                        offerId = this.offerId,
                        title = this.title,
                        price = this.price,
                        createTime = this.createTime,
                        orderState = "${this.orderState}",
                        serviceType = "${this.serviceType}",
                        orderNum = this.orderNum,
                        cancelState = "${this.cancelState}",
                        serviceModule = "${this.serviceModule}",
                            refundState = "${this.refundState}",
                        vehicleInfo = this.vehicleInfo,
                        gps = "",
                        tel = this.tel,
                        allowContact = "${this.allowContact}",
                        repairTrack = this.repairTrack,
                        arriveTime = this.arriveTime,
                        appointmentType = this.appointmentType,
                        itemCount = "${this.itemList.size}",

                        readState = null,
                        otherData = null,
                        offerCount = null,
                        carOwnerInfo = null,
                        type = null
                    )
                }

                OrderFactory.create(orderData)?.let {
                    (it as IOrderListUI).bindView(requireView().findViewById(R.id.newOrderItem), context!!, CompositeDisposable())
                }


            }
            serviceModule == ServiceModule.DiscountBid.value ||
        serviceModule == ServiceModule.DiscountFixed.value ||
        serviceModule == ServiceModule.DiscountSell.value -> {

                val orderView = requireView().findViewById<ViewStub>(R.id.vsBidOrder)
                orderView.inflate()

                val bid = orderInfo?.data?.discountOrder

                if(bid == null) {
                    showToast("数据加载错误")
                    return
                }
                // Discount orders have no repair track or appointment, so these are fixed to false
                // and null. A null offerId becomes "". Only this branch passes a type into
                // OrderListData.
                val orderData = bid.run {
                    OrderListData(
                        biddingNumber = "",
                        title = this.title,
                        price = this.price,
                        createTime = this.createTime,
                        orderState = "${this.orderState}",
                        serviceType = "${this.serviceType}",
                        orderNum = this.orderNum,
                        cancelState = "${this.cancelState}",
                        serviceModule = "${this.serviceModule}",
                        refundState = "${this.refundState}",
                        vehicleInfo = this.vehicleInfo,
                        gps = "",
                        tel = this.tel,
                        allowContact = "${this.allowContact}",
                        repairTrack = false,
                        offerId = this.offerId ?: "",
                        arriveTime = this.arriveTime,
                        appointmentType = null,
                        itemCount = "${this.itemList.size}",
                        type = this.type,
                        readState = null,
                        otherData = null,
                        offerCount = null,
                        carOwnerInfo = null
                    )
                }

                OrderFactory.create(orderData)?.let {

                    (it as IOrderListUI).bindView(requireView().findViewById(R.id.newOrderItem), context!!, CompositeDisposable())
                }


            }
        }

        // The click handler acts only when both orderInfo and knotCode are non-null, and hands
        // them to knotOrder. Any other state makes the press a no-op.
        requireView().findViewById<Button>(R.id.btKnot).setOnClickListener {
            orderInfo?.let {order ->
                knotCode?.let { code ->
                    knotOrder(order, code)
                }
            }
        }


    }

    /**
     * This picks the order number and a readable pay mode for the success screen, using the same
     * five module groups as onViewCreated. The parameter shadows the orderInfo property, so the
     * order passed in is used, not the field.
     */
    override fun knotOrderSuccess(orderInfo: GrabCheckOrderDetailsResponse) {

        val frag = KnotSuccessFragment()

        val serviceModule = orderInfo?.data?.serviceModule

        // Each branch yields a Pair of orderNum and pay mode description. The description is ""
        // when the sub-order is null or no PayMode value matches. The else branch gives (null, "")
        // for unknown modules.
        val (orderNum, payMode) =

        when {

            serviceModule == ServiceModule.RepairBid.value ||

           serviceModule == ServiceModule.RepairFixed.value ||

           serviceModule == ServiceModule.RepairSell.value -> {

            val bid = orderInfo?.data?.biddingOrder
            val orderData = Pair(bid?.orderNum, bid?.let {
                // The repair branch compares bid.payMode directly with PayMode.value, while the
                // other branches compare payMode.toString(). For example, a payMode of 1 matches a
                // PayMode whose value is "1".
                PayMode.values().find {
                    it.value == bid.payMode
                }?.desc
            } ?: "")
                orderData

        }


            serviceModule == ServiceModule.MaintainBid.value ||
        serviceModule == ServiceModule.MaintainFixed.value||
        serviceModule == ServiceModule.MaintainSell.value -> {
            val bid = orderInfo?.data?.maintainOrder
            val listData = Pair(
                bid?.orderNum,
                orderInfo?.data?.maintainOrder?.let {
                    PayMode.values().find {
                        // If payMode is null, toString() yields "null", which matches no PayMode
                        // value unless one uses that text, and so leads to "".
                        it.value == orderInfo.data?.maintainOrder?.payMode.toString()
                    }?.desc
                } ?: ""
            )
            listData

        }


            serviceModule == ServiceModule.WashBid.value ||
        serviceModule == ServiceModule.WashFixed.value ||

        serviceModule == ServiceModule.WashSell.value -> {


            val bid = orderInfo?.data?.carWashOrder
            val listData = Pair(
                bid?.orderNum, orderInfo?.data?.carWashOrder?.let {
                    PayMode.values().find {
                        it.value == (orderInfo.data?.carWashOrder?.payMode.toString())
                    }?.desc
                } ?: ""
            )
            listData

        }


            serviceModule == ServiceModule.SprayPaintBid.value ||
        serviceModule == ServiceModule.SprayPaintFixed.value ||

        serviceModule == ServiceModule.SprayPaintSell.value -> {


            val bid = orderInfo?.data?.metalOrder
            val orderData = Pair(bid?.orderNum, bid?.let {
                PayMode.values().find {
                    it.value == (bid?.payMode.toString())
                }?.desc
            } ?: "")
            orderData

        }


        serviceModule == ServiceModule.DiscountBid.value ||
        serviceModule == ServiceModule.DiscountFixed.value ||
        serviceModule == ServiceModule.DiscountSell.value

          -> {
            val bid = orderInfo?.data?.discountOrder
            val orderData = Pair(bid?.orderNum, bid?.let {
                PayMode.values().find {
                    it.value == (bid.payMode.toString())
                }?.desc
            } ?: "")
            orderData



        }

            else -> Pair(null, "")

        }




        // orderNum is set before startWithRoot, so the success fragment already holds it when it
        // starts.
        frag.orderNum = orderNum
        // The pay mode description is stored under the "Payment" key, and may be "" when no mode
        // matched.
        GuiglobalService.setGlobalGuiService("Payment", payMode)

                // The success fragment is started first, and only then is this fragment popped.
                startWithRoot(frag)
        pop()
    }

    /**
     * 刷新订单数据，返回上一级
     */
    private  fun orderChange() {
        // The event carries the tag "upDateIndexStatics" and no payload. It goes to the default
        // EventBus, so only subscribers registered there receive it.
        EventBus.getDefault().post(EvenTag.build("upDateIndexStatics", null))
        pop()
    }


    /**
     * Replies are told apart by request code. Result codes that no branch lists are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // For request 2000, RESULT_OK runs knotOrderSuccess with the current orderInfo
            // (skipped if it is null), and result 1000 runs orderChange.
            2000 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        orderInfo?.let {
                            knotOrderSuccess(it)
                        }
                    }
                    1000 -> {
                        orderChange()

                    }
                }
            }
            // For this request, RESULT_OK refreshes and goes back. Any other result, including a
            // cancel, leaves the screen unchanged.
            REQ_CANCEL_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK-> {
                        orderChange()
                    }
                }

            }
        }

    }


}
