/*
 * Binds order list items to rows of a RecyclerView. Each row shows a service type, title, price,
 * insurance label, descriptions, an optional image, either a live countdown or a state text, and
 * up to four action buttons. OrderAdapter creates one ViewHolder per row, and ViewHolder.setData
 * copies each value from an IOrderListUI into the inflated layout. Each running countdown is
 * stored as a tag on the row's countdown container and also in the adapter's shared
 * CompositeDisposable. The tag lets a later rebind of the same recycled view cancel the old
 * countdown first. Button and row clicks run the item's actions against the IOrderOperationContext
 * given at construction, while bindView repeats the display logic for any view without buttons or
 * removal on expiry.
 */
package com.belvevia.formaintenance.v4.bid.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.day
import com.jallalor.arch.common.extension.min
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.second
import com.jallalor.arch.common.extension.setImageResourceOrInvisible
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.string.hour
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.math.RoundingMode
import java.text.DecimalFormat

class OrderAdapter(context: Context, val orderOperationContext:IOrderOperationContext) : RecyclerArrayAdapter<IOrderListUI>(context) {
    /**
     * Collects every countdown started by any row so they can all be stopped through this one
     * object; a row removes its own entry when it cancels a still-running timer on rebind.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Every view type gets the same ViewHolder layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<IOrderListUI>(parent!!, R.layout.v4_recycler_item_bid) {
        /**
         * Runs on each binding of a recycled row, so every view is set in both branches of each
         * condition; a missing else would leave values from the previous order on screen. A null
         * item leaves the row untouched.
         */
        override fun setData(data: IOrderListUI?) {
            super.setData(data)
            data?.let {
                itemView.findViewById<TextView>(R.id.tvServiceName).text = it!!.type()
                itemView.findViewById<NoPaddingTextView>(R.id.tvTitle).text = it!!.title()
                val price = it!!.price()
                if (price != null) {
                    itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.VISIBLE
                    // Rounds to two decimals half up, e.g. a price whose string is 12.345 shows as
                    // ¥12.35 and 8 shows as ¥8.00.
                    itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).text = "¥" + (price.toString().safeBigDecimal().setScale(2, RoundingMode.HALF_UP))
                } else {
                    itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.GONE

                }
                // Insurance type codes "20" and "10" choose a label text with a green or yellow
                // background; any other value, including null, hides the label.
                if (it!!.insuranceType() == "20") {
                    itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "新车"
                    itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_green)
                    itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.VISIBLE
                } else if (it!!.insuranceType() == "10") {
                    itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "续保"
                    itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_yellow)
                    itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.ivDesc1).setImageResourceOrInvisible(it!!.desc1Icon())
                itemView.findViewById<TextView>(R.id.tvDesc1).text = it!!.desc1()
                itemView.findViewById<ImageView>(R.id.ivDesc2).setImageResourceOrInvisible(it!!.desc2Icon())
                itemView.findViewById<TextView>(R.id.tvDesc2).text = it!!.desc2()

                // Stop the countdown left over from a previous binding of this view
                var disposable = itemView.findViewById<LinearLayout>(R.id.llRemainingTime).getTag(R.id.text) as? Disposable
                // Only a timer that is still running is disposed and taken out of the shared set;
                // one that has already finished is left as it is.
                if (disposable != null) {
                    if (!disposable!!.isDisposed) {
                        disposable!!.dispose()
                        compositeDisposable.remove(disposable!!)
                    }
                }

                val desc3 = it!!.desc3()
                itemView.findViewById<TextView>(R.id.tvDesc3).text = desc3
                // The image loads only for a non-empty address, with the same small default icon
                // while loading and on error; an empty value hides the view so an older image does
                // not stay visible.
                if (!TextUtils.isEmpty(data.imgDesc3())) {
                    ImageLoader.build().load(data.imgDesc3()).context(context).placeholder(R.drawable.def_icon_small).error(R.drawable.def_icon_small).into(itemView.findViewById<ImageView>(R.id.imgDesc3))
                    itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.GONE
                }


                // A null remaining time counts as zero, which sends the row to the state-text
                // branch below.
                val remainTime = it?.remainTime() ?: 0L
                if (data.showRemainTime() && remainTime > 0) {
                    itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.GONE
                     // Ticks once per second for remainTime / 1000 ticks, e.g. 90500 gives 90
                     // ticks. Each tick re-reads data.remainTime() instead of counting down
                     // locally, and completion removes this order from the adapter.
                     disposable = countDown(period = 1000L, count = remainTime / 1000, onNext = {
                        val t = data.remainTime() ?: 0L
                        val hours = t.day() * 24 + t.hour()
                        val minutes = t.min()
                        val second = t.second()
                        itemView.findViewById<NoPaddingTextView>(R.id.tvHour).text = DecimalFormat("00").format(hours)
                        itemView.findViewById<NoPaddingTextView>(R.id.tvMin).text = DecimalFormat("00").format(minutes)
                        itemView.findViewById<NoPaddingTextView>(R.id.tvSecond).text = DecimalFormat("00").format(second)
                    }, onComplete = {
                        this@OrderAdapter.remove(data)
                    })

                    // The tag lets the next setData on this same view find and cancel this timer
                    // before starting another.
                    itemView.findViewById<LinearLayout>(R.id.llRemainingTime).setTag(R.id.text,disposable)
                    compositeDisposable.add(disposable)

                } else {
                    itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.GONE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvState).text = data.stateDesc()

                }

                // divider2 stays visible in both branches; only the button bar depends on whether
                // any action exists.
                val actions = data.actions()
                if (actions.isNotEmpty()) {
                    itemView.findViewById<View>(R.id.divider2).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.llButtons).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.divider2).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
                }

                // Buttons are listed from bt4 down to bt1, so the first action lands on bt4; at
                // most four actions are shown.
                val buttons = arrayListOf(itemView.findViewById<TextView>(R.id.bt4),
                        itemView.findViewById<TextView>(R.id.bt3),
                        itemView.findViewById<TextView>(R.id.bt2),
                        itemView.findViewById<TextView>(R.id.bt1))
                buttons.forEachIndexed { index, bt ->
                    val action = actions.getOrNull(index)
                    if (action != null) {
                        bt.visibility = View.VISIBLE
                        bt.text = action.name()
                        bt.setOnClickListener({
                            action.doAction(orderOperationContext)
                        })
                    } else {
                        // Clearing the listener stops a recycled button from running an action of
                        // a previous order, and INVISIBLE rather than GONE keeps the button's
                        // space in the layout.
                        bt.setOnClickListener(null)
                        bt.visibility = View.INVISIBLE
                    }
                }
                // Tapping the row runs only the first entry of actionsNormal() and does nothing
                // when that list is empty.
                itemView.setOnClickListener({
                    data.actionsNormal().firstOrNull()?.doAction(orderOperationContext)
                })
            }
        }
    }

    /**
     * Fills the same row layout from this item into the given view, with the same rules as setData
     * for text, price, label, image and countdown. It always hides the button bar, sets no click
     * listeners and leaves the item in place when the countdown ends.
     */
    fun IOrderListUI.bindView(
        itemView: View,
        context: Context,
        compositeDisposable: CompositeDisposable
    ) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tvServiceName)
        tvTitle.text = type()

        val tvMainTitle = itemView.findViewById<NoPaddingTextView>(R.id.tvTitle)
        tvMainTitle.text = title()

        val price = price()
        if (price != null) {
            itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.VISIBLE
            itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).text =
                "¥${price.toString().safeBigDecimal().setScale(2, RoundingMode.HALF_UP)}"
        } else {
            itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.GONE
        }




        //标签
        if (this.insuranceType() == "20") {
            itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "新车"
            itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_green)
            itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility =
                View.VISIBLE
        } else if (this.insuranceType() == "10") {
            itemView.findViewById<TextView>(R.id.tvTitleLabel).text = "续保"
            itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_yellow)
            itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility =
                View.VISIBLE
        } else {

            itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility =
                View.GONE
        }

        itemView.findViewById<ImageView>(R.id.ivDesc1)
            .setImageResourceOrInvisible(desc1Icon())
        itemView.findViewById<TextView>(R.id.tvDesc1).text = desc1()

        itemView.findViewById<ImageView>(R.id.ivDesc2)
            .setImageResourceOrInvisible(desc2Icon())
        itemView.findViewById<TextView>(R.id.tvDesc2).text = desc2()

        //倒计时
        var disposable: Disposable? = itemView.findViewById<LinearLayout>(R.id.llRemainingTime).getTag(R.id.orderDetailCountDownDisposable) as? Disposable
        // Timers here are stored under the orderDetailCountDownDisposable tag key rather than the
        // R.id.text key that ViewHolder uses, so each path only cancels timers it started itself.
        disposable?.takeIf {
            !it.isDisposed
        }?.run {
            dispose()
            compositeDisposable.remove(this)
        }

        itemView.findViewById<TextView>(R.id.tvDesc3).text = desc3()

        if (!TextUtils.isEmpty(imgDesc3())) {
            ImageLoader.build().load(imgDesc3()).context(context)
                .placeholder(R.drawable.def_icon_small)
                .error(R.drawable.def_icon_small)
                .into(itemView.findViewById(R.id.imgDesc3))
            itemView.findViewById<ImageView>(R.id.imgDesc3).visibility =
                View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.imgDesc3).visibility =
                View.GONE
        }

        // A null remaining time counts as zero, so the state text is shown instead of the
        // countdown.
        val remainTime = remainTime() ?: 0L

        if (showRemainTime() && remainTime > 0) { //有倒计时
            itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility =
                View.VISIBLE
            itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.GONE

            // Same tick rule as setData: remainTime / 1000 one-second ticks, each re-reading
            // remainTime().
            disposable = countDown(period = 1000, count = remainTime / 1000, onNext = {
                remainTime().let {
                    val total = it ?: 0L
                    // Days are folded into the hour field, e.g. day() 1 and hour() 3 give 27.
                    // DecimalFormat("00") pads each part to at least two digits, so 5 shows as 05
                    // while 120 stays 120.
                    val hour = total.day() * 24 + total.hour()
                    val minute = total.min()
                    val second = total.second()
                    itemView.findViewById<NoPaddingTextView>(R.id.tvHour).text = DecimalFormat("00").format(hour)
                    itemView.findViewById<NoPaddingTextView>(R.id.tvMin).text = DecimalFormat("00").format(minute)
                    itemView.findViewById<NoPaddingTextView>(R.id.tvSecond).text = DecimalFormat("00").format(second)
                }
            }, onComplete = {

            })
                .apply {
                    // Tagging the view lets the next bindView on it cancel this timer, and adding
                    // it to the passed CompositeDisposable lets the caller stop it with the rest.
                    itemView.findViewById<LinearLayout>(R.id.llRemainingTime).setTag(R.id.orderDetailCountDownDisposable, this)
                    compositeDisposable.add(this)
                }
        } else {
            itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.GONE
            itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.VISIBLE
            itemView.findViewById<NoPaddingTextView>(R.id.tvState).text = stateDesc()

        }
        // Unlike setData, the divider is shown and the button bar hidden without looking at
        // actions().
        itemView.findViewById<View>(R.id.divider2).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
    }
}
