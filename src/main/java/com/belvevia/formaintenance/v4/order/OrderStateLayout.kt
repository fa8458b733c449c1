/*
 * Renders an order's status badge: a status text with its color and left icon, a right-side image,
 * a background drawable, and a remaining-time countdown for unpaid orders. Three setOrderState
 * overloads take a bidding state string, an offer state number or a CommonOrderState and map it to
 * one of a few styles: a gray one for ended orders and an orange/yellow one for active ones. The
 * CommonOrderState overload stores the caller's IView in fragView and, only for WaitPay, calls
 * startCountDown, which binds the countdown to that view's lifecycle. The running countdown's
 * Disposable is kept as a tag on the remaining-time label, so each later bind or countdown start
 * can dispose the earlier one first.
 */
package com.belvevia.formaintenance.v4.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.drawableLeftAdapter
import com.belvevia.formaintenance.module.common.kt.setImageAdapter
import com.belvevia.formaintenance.v4.base.constant.BiddingState
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CommonOrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.remainTime
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.timeDiff
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.day
import com.jallalor.arch.common.extension.hour
import com.jallalor.arch.common.extension.min
import com.jallalor.arch.common.extension.second
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.ui.widget.NoPaddingTextView

import io.reactivex.disposables.Disposable

import java.text.DecimalFormat

class OrderStateLayout : FrameLayout {
    /**
     * Written only by the CommonOrderState overload of setOrderState and read only by
     * startCountDown for its lifecycle binding. A countdown started before any such call, or after
     * one that passed null, gets a null binding.
     */
    var fragView: IView? = null

    /**
     * Code-only path. It calls init itself instead of delegating, so init still runs exactly once
     * per instance.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Delegates with defStyleAttr 0, so the XML path calls init once, from the three-argument
     * constructor, and not here as well.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Inflates the state layout with this view as parent and attaches it, so the child ids used by
     * every setOrderState overload resolve through findViewById on this view. Each call attaches
     * another copy, and findViewById then returns the first match, so it is meant to run once from
     * a constructor. The remaining-time label starts hidden, and only a countdown tick makes it
     * visible.
     */
    fun init() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.qd_layout_order_state, this)
        view.findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).visibility = View.GONE

    }

    /**
     * 根据竞价状态设置订单状态显示
     */
    fun setOrderState(serviceModule: String, bindingState: String) {
        // Checks the bidding state against each BiddingState value in turn. The four ended states
        // (Invalid, Cancel, ChoiceBusinessTimeout, QuoteTimeout) each apply the full gray style:
        // color qd_text_99, left icon status_2, right image status_22 and the light gray
        // background. This overload never touches the remaining-time label or a countdown stored
        // on it.
        if (bindingState == BiddingState.Invalid.value) {//已失效
            findViewById<TextView>(R.id.tvOrderState).text = "已失效"
            findViewById<TextView>(R.id.tvOrderState).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.qd_text_99
                )
            )
            findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
            findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
            findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
        } else if (bindingState == BiddingState.Cancel.value) {//车主已取消
            findViewById<TextView>(R.id.tvOrderState).text = "车主已取消"
            findViewById<TextView>(R.id.tvOrderState).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.qd_text_99
                )
            )
            findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
            findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
            findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
        } else if (bindingState == BiddingState.ChoiceBusinessTimeout.value) {//车主选择超时
            findViewById<TextView>(R.id.tvOrderState).text = "车主选择超时"
            findViewById<TextView>(R.id.tvOrderState).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.qd_text_99
                )
            )
            findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
            findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
            findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
        } else if (bindingState == BiddingState.QuoteTimeout.value) {//报价超时
            findViewById<TextView>(R.id.tvOrderState).text = "报价超时"
            findViewById<TextView>(R.id.tvOrderState).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.qd_text_99
                )
            )
            findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
            findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
            findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
        } else if (bindingState == BiddingState.WaitDetection.value) {//待检测
            // WaitDetection, DetectionCompleted and the fallback branch change only the text.
            // Color, icons and background stay as the layout defines them or as an earlier call
            // set them, so a reused view that last showed a gray state keeps the gray look with
            // the new text.
            findViewById<TextView>(R.id.tvOrderState).text = "待检测"
        } else if (bindingState == BiddingState.DetectionCompleted.value) {//检测完成
            findViewById<TextView>(R.id.tvOrderState).text = "检测完成"
        } else {
            // Any bidding state not matched above lands here, including an empty or unknown
            // string. The label then depends only on the module: 待报价 when ServiceModule.isBid
            // returns true, otherwise 待抢单.
            findViewById<TextView>(R.id.tvOrderState).text =
                if (ServiceModule.isBid(serviceModule)) "待报价" else "待抢单"
        }
    }

    /**
     * The parameter order is the reverse of the bidding overload's, and the overloads are told
     * apart by the Int type of the first argument. Every branch here sets the text, color, both
     * icons and the background, so nothing carries over from an earlier call except the
     * remaining-time label, which this overload leaves alone.
     */
    fun setOrderState(offerState: Int, serviceModule: String) {
        // Picks the first OfferState constant whose value converts to the same Int. A number with
        // no matching constant gives null, which falls to the else branch and is shown exactly
        // like Invalid.
        when (OfferState.values().find { it.value.toInt() == offerState }) {
            // Invalid and Robbed share one gray 已失效 display with the unmatched case.
            OfferState.Invalid,
            OfferState.Robbed -> {
                findViewById<TextView>(R.id.tvOrderState).text = "已失效"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
            }
            OfferState.WaitingChoice,
            OfferState.WaitingSure -> {
                // Both waiting states show the same active style. The text comes from the module:
                // 已报价 when ServiceModule.isBid returns true, otherwise 已抢单.
                findViewById<TextView>(R.id.tvOrderState).text =
                    if (ServiceModule.isBid(serviceModule)) "已报价" else "已抢单"

                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_companyOrange
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_12")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_11")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
            }
            // Cancel and OwnerCancel differ only in their text (已撤销 versus 车主已取消). Both use the
            // gray style.
            OfferState.Cancel -> {
                findViewById<TextView>(R.id.tvOrderState).text = "已撤销"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
            }
            OfferState.OwnerCancel -> {
                findViewById<TextView>(R.id.tvOrderState).text = "车主已取消"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
            }
            OfferState.Deal,
            OfferState.WaitPay -> {
                // Deal and WaitPay both show 待支付 in the orange style. Unlike WaitPay in the
                // CommonOrderState overload, no countdown is started here.
                findViewById<TextView>(R.id.tvOrderState).text = "待支付"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_companyOrange
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_12")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_11")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
            }
            OfferState.WaitService -> {
                findViewById<TextView>(R.id.tvOrderState).text = "待服务"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_companyOrange
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_12")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_11")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
            }
            OfferState.WaitEvaluation -> {
                findViewById<TextView>(R.id.tvOrderState).text = "待评价"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_companyOrange
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_12")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_11")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
            }
            // Done keeps the light yellow background but uses the status_5 and status_50 images,
            // the same pair the CommonOrderState overload uses for its Done state.
            OfferState.Done -> {//已完成
                findViewById<TextView>(R.id.tvOrderState).text = "已完成"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_companyOrange
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_5")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_50")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
            }
            else -> {
                findViewById<TextView>(R.id.tvOrderState).text = "已失效"
                findViewById<TextView>(R.id.tvOrderState).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
                findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
                findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
                findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
            }
        }
    }

    /**
     * fragView is stored first so that startCountDown, reached from the WaitPay branch, binds to
     * the lifecycle passed in this call and not to an earlier one. Both states are converted with
     * toString() and compared against the constants' value strings.
     */
    fun setOrderState(data: CommonOrderState, fragView: IView?) {
        this.fragView = fragView
        // A countdown from an earlier bind is stopped and its label hidden before the new state is
        // applied.
        (findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).getTag(R.id.tvOrderRemainTime) as? Disposable)?.dispose()
        findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).visibility = View.GONE
        // Any cancel state other than NotCancelled, whatever its value, takes the gray 订单已失效
        // branch, and orderState is then not read at all.
        if (data.cancelState.toString() == CancelState.NotCancelled.value) {
            // This when has no else branch. An order state that is not listed leaves every other
            // view exactly as the previous call left it.
            when (data.orderState.toString()) {
                // WaitPay, WaiteEvaluate and Accept share the status_1 and status_11 images on the
                // yellow background. Only Done switches to status_5 and status_50.
                OrderState.WaitPay.value -> {
                    findViewById<TextView>(R.id.tvOrderState).text = "等待付款"
                    findViewById<TextView>(R.id.tvOrderState).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_companyOrange
                        )
                    )
                    findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_1")
                    findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_11")
                    findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
                    // Only WaitPay starts a countdown. The label was hidden and the old countdown
                    // disposed above, so every other path leaves no remaining-time label on
                    // screen.
                    startCountDown(data)
                }
                OrderState.WaiteEvaluate.value -> {
                    findViewById<TextView>(R.id.tvOrderState).text = "等待车主评价"
                    findViewById<TextView>(R.id.tvOrderState).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_companyOrange
                        )
                    )
                    findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_1")
                    findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_11")
                    findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
                }
                OrderState.Done.value -> {//服务完成
                    findViewById<TextView>(R.id.tvOrderState).text = "服务完成"
                    findViewById<TextView>(R.id.tvOrderState).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_companyOrange
                        )
                    )
                    findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_5")
                    findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_50")
                    findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
                }
                OrderState.Accept.value -> {
                    findViewById<TextView>(R.id.tvOrderState).text = "支付完成,待服务"
                    findViewById<TextView>(R.id.tvOrderState).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.qd_companyOrange
                        )
                    )
                    findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_1")
                    findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_11")
                    findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_yellow)
                }
            }
        } else {
            // The cancelled style matches the ended states of the other overloads: color
            // qd_text_99, status_2, status_22 and the light gray background.
            findViewById<TextView>(R.id.tvOrderState).text = "订单已失效"
            findViewById<TextView>(R.id.tvOrderState).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.qd_text_99
                )
            )
            findViewById<TextView>(R.id.tvOrderState).drawableLeftAdapter("qd_ic_order_quote_status_2")
            findViewById<ImageView>(R.id.ivStateRight).setImageAdapter("qd_ic_order_quote_status_22")
            findViewById<RelativeLayout>(R.id.layoutStateBg).setBackgroundResource(R.drawable.qd_rect_light_gray)
        }
    }

    /**
     * Public, so it can be called without setOrderState. It disposes any earlier countdown itself
     * instead of relying on the caller. It reads fragView at call time, so the lifecycle binding
     * is whichever view the last CommonOrderState bind stored.
     */
    fun startCountDown(data: CommonOrderState) {
        // 取消之前保存在控件上的倒计时
        (findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).getTag(R.id.tvOrderRemainTime) as? Disposable)?.dispose()
        // Ticks once per 1000 ms, with remainTime() / 1000 as the tick count. Each tick recomputes
        // the text from data.remainTime() instead of from the tick number, so the label follows
        // the actual remaining time even if ticks are delayed. Hours add 24 × day(), so the hour
        // field does not wrap at a day. For example, day() = 1, hour() = 2, min() = 5 and second()
        // = 9 display as "剩余:  26小时05分09秒". DecimalFormat("00") pads each field to at least two
        // digits, and 100 hours or more print in full. bindLifecycle is null when no fragView was
        // given. The local clock's lead on the server's is taken once, as the countdown starts.
        val timeDiff = data.timeDiff()
        // The tick count is fixed once by integer division. For example, a remainTime of 90,500 ms
        // gives 90 ticks, and the leftover 500 ms is not counted. The label stays hidden until the
        // first tick runs. onFinish is empty, so after the final tick the label keeps whatever
        // text the last tick wrote until the next bind hides it.
        var disposable = countDown(
            0,
            1000L,
            data.remainTime(timeDiff) / 1000,
            onCount = { _ ->
                val t = data.remainTime(timeDiff)
                val hours = t.hour() + 24 * t.day()
                val mins = t.min()
                val seconds = t.second()
                findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).visibility = View.VISIBLE
                findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).text =
                    "剩余:  " +
                            DecimalFormat("00").format(hours) +
                            "小时" +
                            DecimalFormat("00").format(mins) +
                            "分" + DecimalFormat("00").format(seconds) + "秒"
            },
            onFinish = {},
            bindLifecycle = fragView?.bindLifecycle()
        )
        // Keying the tag by the label's own id lets setOrderState and the next startCountDown find
        // this Disposable on the same view and dispose it. Because every countdown start disposes
        // the earlier one first, at most one countdown stored here writes into the label.
        findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).setTag(
            R.id.tvOrderRemainTime, disposable
        )
    }
}
