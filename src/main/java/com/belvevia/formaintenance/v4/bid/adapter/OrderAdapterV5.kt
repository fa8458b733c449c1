/*
 * Binds order rows in a RecyclerView list, through an adapter and through a standalone extension
 * function, from the IOrderListUI fields of each order. The adapter's ViewHolder.setData fills
 * text, labels, images, price and visibility, starts a per-row countdown, and wires click actions.
 * bindView on IOrderListUI fills much the same views for a caller-supplied itemView, but adds no
 * action listeners and does nothing when its timer completes. Each running countdown is kept in
 * two places: as a view tag on llRemainingTime, so the next bind of that view can dispose it, and
 * in a CompositeDisposable, so the owner can dispose all of them together.
 */
package com.belvevia.formaintenance.v4.bid.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.sex
import com.belvevia.formaintenance.v4.bid.order.BiddingDetailsOrderAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.widget.CircleImageView
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.day
import com.jallalor.arch.common.extension.min
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.second
import com.jallalor.arch.common.extension.secretLinkMan
import com.jallalor.arch.common.extension.secretPhoneNum
import com.jallalor.arch.common.extension.setImageResourceOrInvisible
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.string.hour
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Each row's click behaviour is delegated to order actions, which receive orderOperationContext
 * when they run.
 */
class OrderAdapterV5(context: Context, val orderOperationContext: IOrderOperationContext) : RecyclerArrayAdapter<IOrderListUI>(context) {

    /**
     * Holds each countdown started by setData. Entries leave it when their row is rebound, so a
     * caller clearing it stops all timers still running.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Chooses what happens when a row's countdown completes: true hands the item to onCutDownTime,
     * false removes the row from this adapter.
     */
    private var binddingList: Boolean = false
    private var onCutDownTime: ((IOrderListUI) -> Unit)? = null
    /**
     * Takes effect only for countdowns that complete after the call, because the completion lambda
     * reads both fields at that time.
     */
    fun setBinddingList(binddingList: Boolean, onCutDownTime: ((IOrderListUI) -> Unit)?) {
        this.binddingList = binddingList
        this.onCutDownTime = onCutDownTime
    }

    /**
     * Every view type gets the same ViewHolder, so viewType is ignored.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<IOrderListUI>(parent, R.layout.v5_recycler_item_order) {

        /**
         * Every view that the branches below can hide or restyle is set again on each bind.
         * Without that, a recycled row would keep state left by the previous item.
         */
        override fun setData(data: IOrderListUI?) {
            super.setData(data)
            // super.setData still receives null, but a null item leaves all views exactly as they
            // were last bound.
            data?:return;
            itemView.findViewById<NoPaddingTextView>(R.id.tvServiceName).text = data.type()
            itemView.findViewById<NoPaddingTextView>(R.id.tvTitle).text = data.title()
            itemView.findViewById<TextView>(R.id.tvServiceLabel).text = data.orderListServiceModuleLabel();
            itemView.findViewById<TextView>(R.id.tvServiceLabel).setBackgroundResource(data.orderListServiceModuleLabelBackground())
            // Only "20" and "10" show the title label, in green and yellow. Any other value, null
            // included, hides it.
            if (data.insuranceType() == "20"){
                itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "新车"
                itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_green)
                itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.VISIBLE
            }else if (data.insuranceType() == "10"){
                itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "续保"
                itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_yellow)
                itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.GONE
            }
            itemView.findViewById<ImageView>(R.id.ivTittleIcon).setImageResourceOrInvisible(data.tittleIcon())
            itemView.findViewById<ImageView>(R.id.ivDesc1).setImageResourceOrInvisible(data.desc1Icon())
            // The plate number and viewPlatSpace are shown in turn, so exactly one of the two is
            // visible.
            if (!TextUtils.isEmpty(data.platNum())){
                itemView.findViewById<TextView>(R.id.tvPlatNum).text = data.platNum()
                itemView.findViewById<TextView>(R.id.tvPlatNum).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.viewPlatSpace).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tvPlatNum).visibility = View.GONE
                itemView.findViewById<View>(R.id.viewPlatSpace).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.tvDesc1).text = data.desc1()
            itemView.findViewById<ImageView>(R.id.ivDesc2).setImageResourceOrInvisible(data.desc2Icon())
            itemView.findViewById<TextView>(R.id.tvDesc2).text = data.desc2()
            // The previous countdown on this row is stored as a tag keyed by R.id.llRemainingTime.
            // It must be stopped here, or it would keep ticking and writing the old item's time
            // into this recycled row.
            val llRemainingTime = itemView.findViewById<LinearLayout>(R.id.llRemainingTime)
            var tag = llRemainingTime.getTag(R.id.llRemainingTime)
            if (tag != null) {
                val subscription = tag as? Disposable
                // A disposable that has already finished is neither disposed again nor removed
                // from compositeDisposable.
                if (subscription != null && !subscription.isDisposed) {
                    subscription.dispose()
                    compositeDisposable.remove(subscription)
                }
            }

            // tvDesc3 text and colour are reset before the actions are applied, because
            // NaviOrderAction below replaces its text and turns it blue.
            itemView.findViewById<TextView>(R.id.tvDesc3).text = data.desc3()
            itemView.findViewById<TextView>(R.id.tvDesc3).setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))

            if (!TextUtils.isEmpty(data.imgDesc3())) {
                ImageLoader.build()
                        .load(data.imgDesc3())
                        .context(context)
                        .placeholder(R.drawable.def_icon_small)
                        .error(R.drawable.def_icon_small)
                        .into(itemView.findViewById<ImageView>(R.id.imgDesc3))
                itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.VISIBLE;
            } else {
                itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.GONE;
            }



            // A null remainTime counts as 0, which falls through to the state text branch.
            val taskCountDownTime: Long = data.remainTime() ?: 0L // 剩余时间
            // The timer panel and tvState swap places: a live countdown hides the state text,
            // otherwise the state text replaces the panel.
            if (data.showRemainTime() && taskCountDownTime > 0) {
                llRemainingTime.visibility = View.VISIBLE
                itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.GONE
                // The tick count is the remaining milliseconds divided by 1000 with truncation, so
                // 90500 gives 90 ticks one second apart, and 999 gives a count of 0.
                tag = countDown(0, 1000, (taskCountDownTime / 1000), {

                }, {
                    // Each tick reads remainTime() again rather than counting down from a stored
                    // value, so the displayed time follows whatever remainTime() returns at that
                    // moment.
                    val time: Long = data.remainTime() ?: 0 // 剩余时间
                    // Whole days are folded into the hour field, so the hour display can go past
                    // 24.
                    val hour = time.day() * 24 + time.hour()
                    val minute: Int = time.min()
                    val second: Int = time.second()
                    // DecimalFormat("00") pads to at least two digits: 5 becomes "05", while 123
                    // stays "123".
                    itemView.findViewById<NoPaddingTextView>(R.id.tvHour).text = DecimalFormat("00").format(hour)
                    itemView.findViewById<NoPaddingTextView>(R.id.tvMin).text = DecimalFormat("00").format(minute)
                    itemView.findViewById<NoPaddingTextView>(R.id.tvSecond).text = DecimalFormat("00").format(second)
                }, {
                    // binddingList and onCutDownTime are read at completion time, not when the
                    // timer was created.
                    if (binddingList) {
                        onCutDownTime?.invoke(data)
                    } else {
                        // In the default mode, an expired order is removed from this adapter and a
                        // MessageReadedEvent is posted.
                        remove(data)
                        MessageReadedEvent("").post()
                    }
                })
                // The tag is what lets the next bind of this view find and dispose this timer.
                // Adding the timer to compositeDisposable lets the owner stop it even if the row
                // is never rebound.
                llRemainingTime.setTag(R.id.llRemainingTime, tag)
                compositeDisposable.add(tag)

            } else {
                llRemainingTime.visibility = View.GONE
                itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.VISIBLE
                itemView.findViewById<NoPaddingTextView>(R.id.tvState).text = data.stateDesc()
            }

            //默认隐藏导航、距离与车主信息
            itemView.findViewById<ImageView>(R.id.imgNavigation).visibility = View.GONE
            // These views start hidden on every bind, and only NaviOrderAction or ContactAction
            // below shows them again.
            itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.layoutUserInfo).visibility = View.GONE


            itemView.findViewById<TextView>(R.id.tvOrderTime).text = data.createTime()

            // A null or empty appointment time hides the whole appointment row rather than showing
            // a blank value.
            val appointTime = data.appointTime()
            if (appointTime.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.layoutAppointTime).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.layoutAppointTime).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvDesc4).text = data.appointTime()
            }
            itemView.findViewById<TextView>(R.id.tvOrderPriceLabel).text = data.priceServiceModule();
            // setScale(2, HALF_UP) always shows two decimal places, so 12.345 becomes 12.35 and 8
            // becomes 8.00.
            itemView.findViewById<com.belvevia.formaintenance.widget.NoPaddingTextView>(R.id.tvPrice).text = data.price().toString().safeBigDecimal().setScale(2, RoundingMode.HALF_UP).toString()
            // showPrice() returns a View visibility constant, which is applied directly.
            itemView.findViewById<com.belvevia.formaintenance.widget.NoPaddingTextView>(R.id.tvPrice).visibility = data.showPrice();
            // Both bidding-count views get the same text. Each has its own visibility flag, so the
            // item decides which one shows.
            itemView.findViewById<TextView>(R.id.tvBinddingCount).text = data.binddingCountOrCreateTime()
            itemView.findViewById<TextView>(R.id.tvBinddingCount2).text = data.binddingCountOrCreateTime()
            itemView.findViewById<TextView>(R.id.tvBinddingCount).visibility = data.binddingCountOrCreateTimeVisible()
            itemView.findViewById<LinearLayout>(R.id.layoutOrderBiddingCountTimePriceMessage).visibility = data.orderBidingCountTimePriceMessageVisible()
            itemView.findViewById<TextView>(R.id.tvBinddingCount2).visibility = data.biddingCountMessageInButtonVisible()
            val carOwnerInfo = data.carOwnerInfo()
            // With no owner info these views keep their earlier content. They stay hidden unless a
            // ContactAction shows layoutUserInfo.
            if (carOwnerInfo != null) {
                ImageLoader.build()
                    .load(carOwnerInfo.headImage.toString())
                    .context(context)
                    .placeholder(R.drawable.qd_img_avatar)
                    .error(R.drawable.qd_img_avatar)
                    .into(itemView.findViewById<CircleImageView>(R.id.ivBuyerUserAvatar))
                // Shows the masked contact name, falling back to the masked phone number when
                // secretLinkMan() returns null.
                itemView.findViewById<TextView>(R.id.tvCarOwner).text = "车主:${carOwnerInfo.linkman.secretLinkMan() ?: carOwnerInfo.contact.secretPhoneNum()}"
                itemView.findViewById<TextView>(R.id.tvSex).text = carOwnerInfo.sex()
                itemView.findViewById<TextView>(R.id.tvPhone).text = carOwnerInfo.contact.secretPhoneNum()
                // The VIP badge shows only when member is exactly true, so null hides it. isPlat()
                // chooses which of two badge drawables is used.
                itemView.findViewById<ImageView>(R.id.ivVipUser).visibility = if (carOwnerInfo.member == true) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.ivVipUser).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_car_ower_vip else R.drawable.qd_ic_car_ower_vip)
            }

            // actionsNormal drive the navigation, contact and row-click behaviour, while actions
            // below fill the bottom buttons.
            val actionsNormal = data.actionsNormal()
            // Listeners are reset first because only some actions set new ones. Without this,
            // a recycled row would still run the previous item's action.
            itemView.findViewById<TextView>(R.id.tvDesc3).setThrottleOnClickListener { } //先清除监听
            itemView.findViewById<ImageView>(R.id.imgNavigation).setThrottleOnClickListener { }
            itemView.setThrottleOnClickListener { }



            // Actions are applied in list order. If both OrderDetailsAction and
            // BiddingDetailsOrderAction are present, the one later in the list owns the row click.
            // Unknown action types are ignored.
            actionsNormal.forEach {
                when (it) {
                    is NaviOrderAction -> {
                        itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvDesc3).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.imgNavigation).visibility = View.VISIBLE
                        // tvDesc3 shows the navigation action's name in place of desc3(), and both
                        // it and the navigation icon run the same action.
                        itemView.findViewById<TextView>(R.id.tvDesc3).text = it.name()
                        itemView.findViewById<TextView>(R.id.tvDesc3).setTextColor(ContextCompat.getColor(context, R.color.blue))
                        itemView.findViewById<TextView>(R.id.tvDistance).text = data.naviDistance()
                        itemView.findViewById<TextView>(R.id.tvDesc3).setThrottleOnClickListener { _ ->
                            it.doAction(orderOperationContext)
                        }
                        itemView.findViewById<ImageView>(R.id.imgNavigation).setThrottleOnClickListener { _ ->
                            it.doAction(orderOperationContext)
                        }
                    }
                    is ContactAction -> {
                        itemView.findViewById<RelativeLayout>(R.id.layoutUserInfo).visibility = View.VISIBLE
                        // Makes the owner info panel visible, and binds the phone icon to the
                        // contact action.
                        itemView.findViewById<ImageView>(R.id.ivPhone).setThrottleOnClickListener { _ ->
                            it.doAction(orderOperationContext)
                        }
                    }
                    is OrderDetailsAction -> {
                        itemView.setThrottleOnClickListener { _ ->
                            it.doAction(orderOperationContext)
                        }
                    }
                    is BiddingDetailsOrderAction -> {
                        itemView.setThrottleOnClickListener { _ ->
                            it.doAction(orderOperationContext)
                        }
                    }
                    else -> {}
                }
            }


            // The bottom button bar is hidden as a whole when there are no actions.
            val actions = data.actions()
            if (actions.isNotEmpty()) {
                itemView.findViewById<RelativeLayout>(R.id.layoutBottomButtons).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.layoutBottomButtons).visibility = View.GONE
            }
            // The layout is expected to contain bt1, bt2 and bt3, and the !! below fails on any
            // one that is missing. At most three actions are shown.
            val buttons = mutableListOf<View?>(itemView.findViewById(R.id.bt1), itemView.findViewById(R.id.bt2), itemView.findViewById(R.id.bt3))
            buttons.forEachIndexed { index, v ->
                v!!
                // Slot i shows actions[i]. With two actions, bt1 and bt2 are shown and bt3 is
                // cleared and hidden.
                actions.getOrNull(index)?.let { action ->
                    v.visibility = View.VISIBLE
                    // If the action gives no background or text colour, the gray circle drawable
                    // and qd_text_22 are used.
                    v.setBackgroundResource(action.background() ?: R.drawable.qd_circle_edt_gray)
                    v.setThrottleOnClickListener {
                        action.doAction(orderOperationContext)
                    }
                    if (v is TextView) {
                        v.text = action.name()
                        v.setTextColor(ContextCompat.getColor(context, action.textColor() ?: R.color.qd_text_22))
                    }
                } ?: run {
                    // A hidden button also loses its listener, so it cannot run an action from an
                    // earlier bind.
                    v.setThrottleOnClickListener(null as View.OnClickListener?)
                    v.visibility = View.GONE
                }
            }
        }
    }
}

/**
 * 绑定View
 */
fun IOrderListUI.bindView(itemView: View,context: Context,compositeDisposable:CompositeDisposable){
    // Fills an order row like ViewHolder.setData, but for any view built from the same layout,
    // using the caller's CompositeDisposable. It wires no action clicks, hides the owner info,
    // order time and llButtons, and shows createTime() in both bidding-count views.
    itemView.findViewById<NoPaddingTextView>(R.id.tvServiceName).text = type()
    itemView.findViewById<NoPaddingTextView>(R.id.tvTitle).text = title()
    //服务模式标言
    itemView.findViewById<TextView>(R.id.tvServiceLabel).text = orderListServiceModuleLabel()
    itemView.findViewById<TextView>(R.id.tvServiceLabel).setBackgroundResource(orderListServiceModuleLabelBackground())
    //保险类型标签（续保/新车）
    if (insuranceType()=="20"){
        itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "新车"
        itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_green)
        itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.VISIBLE
    }else if (insuranceType()=="10"){
        itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "续保"
        itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_yellow)
        itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.VISIBLE
    }else itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.GONE
    //图标
    itemView.findViewById<ImageView>(R.id.ivTittleIcon).setImageResourceOrInvisible(tittleIcon())
    itemView.findViewById<ImageView>(R.id.ivDesc1).setImageResourceOrInvisible(desc1Icon())
    //车牌号
    if (!TextUtils.isEmpty(platNum())){
        itemView.findViewById<TextView>(R.id.tvPlatNum).text = platNum()
        itemView.findViewById<TextView>(R.id.tvPlatNum).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.viewPlatSpace).visibility = View.GONE
    }else{
        itemView.findViewById<TextView>(R.id.tvPlatNum).visibility = View.GONE
        itemView.findViewById<View>(R.id.viewPlatSpace).visibility = View.VISIBLE
    }
    itemView.findViewById<TextView>(R.id.tvDesc1).text = desc1()
    itemView.findViewById<ImageView>(R.id.ivDesc2).setImageResourceOrInvisible(desc2Icon())
    itemView.findViewById<TextView>(R.id.tvDesc2).text = desc2()
    //移除计时器
    (itemView.findViewById<LinearLayout>(R.id.llRemainingTime).getTag(R.id.llRemainingTime) as? Disposable)?.let {
        // The earlier timer is stopped and removed only if it is not already disposed, matching
        // the adapter's rebind step.
        if (!it.isDisposed) {
            it.dispose()
            compositeDisposable.remove(it)
        }
    }
    // Colour is reset to qd_text_22 so a view bound elsewhere does not keep another colour.
    itemView.findViewById<TextView>(R.id.tvDesc3).text = desc3()
    itemView.findViewById<TextView>(R.id.tvDesc3).setTextColor(ContextCompat.getColor(context,R.color.qd_text_22))
    //描述图片显示
    if (!TextUtils.isEmpty(imgDesc3())){
        ImageLoader.build().load(imgDesc3()).context(context).placeholder(R.drawable.def_icon_small).error(R.drawable.def_icon_small).into(itemView.findViewById<ImageView>(R.id.imgDesc3))
        itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.VISIBLE
    }else{
        itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.GONE
    }
    //处理倒计时
    val  tmpRemaingTime  = remainTime()?:0L
    // Same rule as the adapter: a countdown runs only when showRemainTime() is true and
    // remainTime() is above 0, with null treated as 0.
    if(showRemainTime() && tmpRemaingTime > 0){
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.GONE
        // Each tick re-reads remainTime() and folds whole days into the hour field. The empty
        // onComplete means an expired row here keeps its last display and is not removed.
        val countDown = countDown(period = 1000, count = tmpRemaingTime/1000, onNext = {
            val remaingTime : Long = remainTime()?:0
            val hour : Int = remaingTime.day() * 24 + remaingTime.hour()
            val min : Int = remaingTime.min()
            val second : Int = remaingTime.second()
            itemView.findViewById<NoPaddingTextView>(R.id.tvHour).text = DecimalFormat("00").format(hour)
            itemView.findViewById<NoPaddingTextView>(R.id.tvMin).text = DecimalFormat("00").format(min)
            itemView.findViewById<NoPaddingTextView>(R.id.tvSecond).text = DecimalFormat("00").format(second)
        }, onComplete = {

        })
        // Storing the timer as a tag lets the next bindView on this view dispose it before
        // starting another.
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).setTag(R.id.llRemainingTime,countDown)
        compositeDisposable.add(countDown)
    }else{
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.GONE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).text = stateDesc()
    }
    //导航图标是否显示
    itemView.findViewById<ImageView>(R.id.imgNavigation).visibility = View.GONE
    // These start hidden like in the adapter, but no action pass follows, so navigation and
    // distance stay hidden.
    itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
    itemView.findViewById<RelativeLayout>(R.id.layoutUserInfo).visibility = View.GONE
    itemView.findViewById<TextView>(R.id.tvOrderTime).text = createTime()
    if(appointTime().isNullOrEmpty()){
        itemView.findViewById<LinearLayout>(R.id.layoutAppointTime).visibility = View.GONE
    }else{
        itemView.findViewById<LinearLayout>(R.id.layoutAppointTime).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvDesc4).text = appointTime()
    }
    itemView.findViewById<TextView>(R.id.tvOrderPriceLabel).text = priceServiceModule()
    itemView.findViewById<com.belvevia.formaintenance.widget.NoPaddingTextView>(R.id.tvPrice).text = price().toString().safeBigDecimal().setScale(2, RoundingMode.HALF_UP).toString()
    itemView.findViewById<com.belvevia.formaintenance.widget.NoPaddingTextView>(R.id.tvPrice).visibility = showPrice()
    //bidding count
    itemView.findViewById<TextView>(R.id.tvBinddingCount).text = createTime()
    itemView.findViewById<TextView>(R.id.tvBinddingCount2).text = createTime()
    itemView.findViewById<TextView>(R.id.tvBinddingCount).setTextColor(ContextCompat.getColor(context,R.color.qd_text_22))
    itemView.findViewById<LinearLayout>(R.id.layoutOrderBiddingCountTimePriceMessage).visibility = orderBidingCountTimePriceMessageVisible()

    // tvOrderTime was filled with createTime() above and is hidden here, so the creation time
    // appears only in the bidding-count views.
    itemView.findViewById<TextView>(R.id.tvOrderTime).visibility = View.GONE
    itemView.findViewById<RelativeLayout>(R.id.layoutUserInfo).visibility = View.GONE
    // Empty throttled listeners replace any listener earlier set on these views, so tapping them
    // does nothing after this bind.
    itemView.findViewById<TextView>(R.id.tvDesc3).setThrottleOnClickListener{

    }
    itemView.findViewById<ImageView>(R.id.imgNavigation).setThrottleOnClickListener {

    }

    // The bottom bar's visibility follows whether actions() is empty, but no buttons are filled in
    // here.
    if (actions().isNotEmpty()) {
        itemView.findViewById<RelativeLayout>(R.id.layoutBottomButtons).visibility = View.VISIBLE
    } else{
        itemView.findViewById<RelativeLayout>(R.id.layoutBottomButtons).visibility = View.GONE
    }
    // llButtons is always hidden by this function, whatever actions() holds.
    itemView.findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
}
