package com.belvevia.formaintenance.v4.bid.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.setImageResourceOrInvisible
import com.jallalor.arch.common.extension.day
import com.jallalor.arch.common.extension.min
import com.jallalor.arch.common.extension.second
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.framework.string.hour

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 绑定View
 */
fun IOrderListUI.bindView(itemView: View,context: Context,compositeDisposable:CompositeDisposable){
    itemView.findViewById<NoPaddingTextView>(R.id.tvServiceName).text = type()
    itemView.findViewById<NoPaddingTextView>(R.id.tvTitle).text = title()
    //服务模式标言
    itemView.findViewById<TextView>(R.id.tvServiceLabel).text = orderListServiceModuleLabel()
    // Background and text are set on every bind so a reused row never keeps another order's label.
    itemView.findViewById<TextView>(R.id.tvServiceLabel).setBackgroundResource(orderListServiceModuleLabelBackground())
    //保险类型标签（续保/新车）
    if (insuranceType()=="20"){
        // Only "20" and "10" show a label; any other value hides it.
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
        // The tag holds the countdown started by an earlier bind of this same view. Disposing it
        // first stops an old timer from writing another order's time into these fields. Removing
        // it also keeps the composite from holding stopped timers. A timer that already finished
        // is left alone.
        if (!it.isDisposed) {
            it.dispose()
            compositeDisposable.remove(it)
        }
    }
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
    // A null remaining time counts as 0, so the row shows the state text instead of a timer.
    if(showRemainTime() && tmpRemaingTime > 0){
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.GONE
        // Ticks once per second, count = milliseconds / 1000 with the remainder dropped (90 500 ms
        // gives 90 ticks). Hours fold in whole days, so 1 day 3 h shows "27". "00" pads to two
        // digits but never cuts longer values.
        val countDown = countDown(period = 1000, count = tmpRemaingTime/1000, onNext = {
            val remaingTime : Long = remainTime()?:0
            val hour : Int = day(remaingTime) * 24 + hour(remaingTime)
            val min : Int = min(remaingTime)
            val second : Int = second(remaingTime)
            itemView.findViewById<NoPaddingTextView>(R.id.tvHour).text = DecimalFormat("00").format(hour)
            itemView.findViewById<NoPaddingTextView>(R.id.tvMin).text = DecimalFormat("00").format(min)
            itemView.findViewById<NoPaddingTextView>(R.id.tvSecond).text = DecimalFormat("00").format(second)
        }, onComplete = {

        })
        // Stored on the view so the next bind can find and cancel this timer.
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).setTag(R.id.llRemainingTime,countDown)
        // Also added to the composite so the owner can cancel every running timer at once.
        compositeDisposable.add(countDown)
    }else{
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.GONE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).text = stateDesc()
    }
    //导航图标是否显示
    itemView.findViewById<ImageView>(R.id.imgNavigation).visibility = View.GONE
    itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
    itemView.findViewById<RelativeLayout>(R.id.layoutUserInfo).visibility = View.GONE
    itemView.findViewById<TextView>(R.id.tvOrderTime).text = createTime()
    // Null and empty appointment times both hide the whole row.
    if(appointTime().isNullOrEmpty()){
        itemView.findViewById<LinearLayout>(R.id.layoutAppointTime).visibility = View.GONE
    }else{
        itemView.findViewById<LinearLayout>(R.id.layoutAppointTime).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvDesc4).text = appointTime()
    }
    itemView.findViewById<TextView>(R.id.tvOrderPriceLabel).text = priceServiceModule()
    // Rounded to two places, half up: 12.345 shows "12.35" and 5 shows "5.00".
    itemView.findViewById<com.belvevia.formaintenance.widget.NoPaddingTextView>(R.id.tvPrice).text = price().toString().safeBigDecimal().setScale(2, RoundingMode.HALF_UP).toString()
    itemView.findViewById<com.belvevia.formaintenance.widget.NoPaddingTextView>(R.id.tvPrice).visibility = showPrice()
    //bidding count
    itemView.findViewById<TextView>(R.id.tvBinddingCount).text = createTime()
    itemView.findViewById<TextView>(R.id.tvBinddingCount2).text = createTime()
    itemView.findViewById<TextView>(R.id.tvBinddingCount).setTextColor(ContextCompat.getColor(context,R.color.qd_text_22))
    itemView.findViewById<LinearLayout>(R.id.layoutOrderBiddingCountTimePriceMessage).visibility = orderBidingCountTimePriceMessageVisible()

    itemView.findViewById<TextView>(R.id.tvOrderTime).visibility = View.GONE
    itemView.findViewById<RelativeLayout>(R.id.layoutUserInfo).visibility = View.GONE
    itemView.findViewById<TextView>(R.id.tvDesc3).setThrottleOnClickListener{

    }
    itemView.findViewById<ImageView>(R.id.imgNavigation).setThrottleOnClickListener {

    }

    if (actions().isNotEmpty()) {
        itemView.findViewById<RelativeLayout>(R.id.layoutBottomButtons).visibility = View.VISIBLE
    } else{
        itemView.findViewById<RelativeLayout>(R.id.layoutBottomButtons).visibility = View.GONE
    }
    // The button row stays hidden on every bind, even when actions() is non-empty.
    itemView.findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
}
