/*
 * Lets the user pick and submit a factory-entry time for one order. After the enter animation it
 * asks the presenter for the grab-order details. loadSuccess takes the creation time of the order
 * variant that matches serviceModule and sets up a date-time picker on tvTime, whose choice must
 * lie between that time and now. The submit button sends the chosen text. On success an update
 * event is posted and the tracking home screen opens.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.os.Bundle
import cn.qqtheme.framework.pickers.DateTimePicker
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.ordertrack.presenter.ComeStoreTimePresenter
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.framework.view.ProgressView
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.qd_frag_set_comestoretime.*
import org.greenrobot.eventbus.EventBus

class ComeStoreTimeFragment : BaseFragmentV4<ComeStoreTimeContract.Presenter>(),
    ComeStoreTimeContract.View {

    /**
     * The submit handler asserts this non-null, and the detail fetch is skipped when it is null.
     */
    var orderNum: String? = null
    /**
     * Picks which order variant's createTime bounds the picker; null is passed to the
     * ServiceModule checks as an empty string.
     */
    var serviceModule: String? = null
    override fun createPresenter(): ComeStoreTimeContract.Presenter {
        return ComeStoreTimePresenter()
    }

    override fun initRootView(): Any = R.layout.qd_frag_set_comestoretime

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setTitle("修车跟踪")
        toolBar?.setNavigationOnClickListener { pop() }
        setListener()
        // The loading view stays until loadSuccess or loadError replaces it.
        layoutSmart.showLoadingView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Fetching waits for the enter animation; with a null orderNum no request is made and
        // loading stays on screen.
        orderNum?.let { mPresenter?.fetchGrabOrderDetails(it) }
    }

    private fun setListener() {
        tvNext.setThrottleOnClickListener {
            if (checkForm()) {
                // Runs only when checkForm finds a time in tvTime, and orderNum must already be
                // set.
                mPresenter?.addFactoryTime(orderNum!!, tvTime.textTrim())
            }
        }
    }

    private fun checkForm(): Boolean {
        if (StringUtils.isTextViewEmpty(tvTime)) {
            showToast("请选择进厂时间")
            return false
        }
        return true
    }

    override fun getProgeressView(): ProgressView {
        return this
    }

    override fun loadSuccess(orderInfo: GrabOrderDetailsResponse) {
        // If no module check matches, createTime stays 0, and both the picker bounds and the
        // lower-bound check use that value.
        var createTime = 0L
        if (ServiceModule.isRepair(serviceModule ?: "")) {
            createTime = orderInfo.data.biddingOrder.createTime
        } else if (ServiceModule.isMaintain(serviceModule ?: "")) {
            createTime = orderInfo.data.maintainOrder.createTime
        } else if (ServiceModule.isSprayPaint(serviceModule ?: "")) {
            createTime = orderInfo.data.metalOrder.createTime
        }
        // Dashes between every field let split give six parts, so times[0] to times[4] are the
        // creation year, month, day, hour and minute, and seconds are ignored.
        val pattern = "yyyy-MM-dd-HH-mm-ss"
        val dateformat = SimpleDateFormat(pattern)
        val times = dateformat.format(createTime).split("-")

        tvTime.setThrottleOnClickListener {
            val picker = DateTimePicker(activity, 3)
            // Years run from the creation year to the current year as reported by
            // TimeUtils.getTodayStr.
            picker.setRange(
                times[0].safeInt(),
                TimeUtils.getTodayStr().get("year").safeInt()
            )//年份范围
            // The picker opens on the order's creation minute.
            picker.setSelectedItem(
                times[0].toInt(),
                times[1].toInt(),
                times[2].toInt(),
                times[3].toInt(),
                times[4].toInt()
            )
            picker.setOnDateTimePickListener(object :
                DateTimePicker.OnYearMonthDayTimePickListener {
                override fun onDateTimePicked(
                    year: String?,
                    month: String?,
                    day: String?,
                    hour: String?,
                    minute: String?
                ) {
                    // The lower check uses second 59 and the upper check second 0, so a minute is
                    // accepted if any part of it lies between createTime and now. Picking the
                    // creation minute passes because its :59 stamp is not below createTime, and
                    // picking the current minute passes because its :00 stamp is not after the
                    // current time.
                    val data = "$year-$month-$day $hour:$minute:59"
                    if (TimeUtils.dateToStamp(data) < createTime) {
                        showToast("进厂时间不能小于下单时间")
                    } else if (TimeUtils.dateToStamp("$year-$month-$day $hour:$minute:00") > System.currentTimeMillis()) {
                        showToast("进厂时间不能大于当前时间")
                    } else {
                        tvTime.text = data
                    }
                }
            })
            picker.show()
        }
        layoutSmart.showNormal()
    }

    override fun loadError() {
        layoutSmart.showErrorView()
    }

    /**
     * Posts an orderUpdate event with the order number, opens OrderTractHomeFragment through
     * startWithRoot as an unfinished order with the same number, and then pops this fragment.
     */
    override fun addFactoryTimeSuccess() {
        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
        startWithRoot(OrderTractHomeFragment().apply {
            isOrderFinish = false
            orderNum = this@ComeStoreTimeFragment.orderNum
        })
        pop()
    }
}
