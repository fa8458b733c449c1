/*
 * Drives the home screen: IndexFragment inflates the layout, connects the shortcuts and tabs to
 * their target screens, and serves as the view side of IIndexContract for the presenter built by
 * createPresenter. The selected time range lives as text in tvTimeSelect. TimeUtils.timeSLot turns
 * that text into a start and an end for the presenter, and the results come back through the show*
 * callbacks, which fill in counts, company name and city. The presenter is bound and asked for the
 * location in onViewCreated, but the first data load waits for onEnterAnimationEnd. EventBus
 * registration lasts from onViewCreated to onDestroyView, so events can reload the unread count
 * and statistics while the view exists.
 */
package com.belvevia.formaintenance.v4.main.index

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.AppCityPickerActivity
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.activity.wash.WashOrderActivity
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.insurance.InsturanceOrderActivity
import com.belvevia.formaintenance.module.main.order.FinishOrderActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderActivity
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeInput
import com.belvevia.formaintenance.module.message.MessageCenterActivity
import com.belvevia.formaintenance.module.spraypaint.SprayPaintOrderFragment
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.insurance.order.InsuranceOrderFragment
import com.belvevia.formaintenance.v4.insurance.waitbid.InsuranceWaitBidFragment
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionFragment
import com.belvevia.formaintenance.v4.repair.order.RepairOrderFragment
import com.belvevia.formaintenance.v4.repair.waitbid.RepairFixedWaitBidFragment
import com.belvevia.formaintenance.v4.repair.waitbid.RepairWaitBidFragment
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.jpush.event.JPushNotificationEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexFragment : BaseFragmentV4<IIndexContract.Presenter>(), IIndexContract.View {
    var dialog: Dialog? = null
    /**
     * Request code for the city picker started from tvCity; onActivityResult matches it before
     * reading the picked_city extra.
     */
    val REQUEST_CODE_PICK_CITY = 0

    // Lets the time-select listener reach the protected presenter
    internal val indexPresenter: IIndexContract.Presenter?
        get() = mPresenter

    override fun createPresenter(): IIndexContract.Presenter {
        return IndexPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_main_fragment_index, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so the @Subscribe methods below receive
        // events only while this view exists.
        EventBus.getDefault().register(this)

        // Pull-to-refresh reloads everything through refreshData; load-more is turned off, so only
        // the pull gesture starts a load.
        requireView().findViewById<SmartRefreshLayout>(R.id.layoutRefresh).setOnRefreshListener { refreshData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(false)

        // The two tab headers switch between the bid panel and the fixed-price panel; showBidTab
        // also runs once right away, so the bid panel is the starting state.
        requireView().findViewById<LinearLayout>(R.id.linearRepirPrice).setThrottleOnClickListener {
            showBidTab()
        }
        requireView().findViewById<LinearLayout>(R.id.linearFixPrice).setThrottleOnClickListener {
            showFixPriceTab()
        }
        showBidTab()
        requireView().findViewById<TextView>(R.id.tvCity).setThrottleOnClickListener {
            startActivityForResult(Intent(activity, AppCityPickerActivity::class.java), REQUEST_CODE_PICK_CITY)
        }
        requireView().findViewById<FrameLayout>(R.id.layoutMsg).setThrottleOnClickListener {
            gotoMessageCenter()
        }
        requireView().findViewById<TextView>(R.id.tvRQCoder).setThrottleOnClickListener {
            OrderDoneActivity.launch(activity)
        }
        requireView().findViewById<TextView>(R.id.tvInputCoder).setThrottleOnClickListener {
            // The entered code comes back in onActivityResult under REQ_KNOT_CODE.
            navigateKnotCodeInput(this as IStartActivityAble, REQ_KNOT_CODE)
        }
        requireView().findViewById<TextView>(R.id.tvOrderWaitFinish).setThrottleOnClickListener {
            FinishOrderActivity.launch(activity, FinishOrderActivity.WAITE_FINISH_ORDER)
        }
        requireView().findViewById<TextView>(R.id.tvOrderRecord).setThrottleOnClickListener {
            FinishOrderActivity.launch(activity, FinishOrderActivity.FINISH_ORDER)
        }
        // TimeSelectClickListener gets this fragment; TimeSelectListener reaches it again through
        // that listener's fragment property to relabel tvTimeSelect and reload statistics via
        // indexPresenter.
        requireView().findViewById<TextView>(R.id.tvTimeSelect).setThrottleOnClickListener(TimeSelectClickListener(this))

        // Fragment targets are pushed with startWithRoot, while activity targets are started with
        // an Intent or their own launch helper.
        requireView().findViewById<TextView>(R.id.tvOrderBid).setThrottleOnClickListener {
            val fragment = RepairOrderFragment()
            startWithRoot(fragment)
        }

        requireView().findViewById<TextView>(R.id.tvOrderMaintain).setThrottleOnClickListener {
            val intent = Intent(context, MaintainOrderActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tvOrderWash).setThrottleOnClickListener {
            WashOrderActivity.launch(activity)
        }
        requireView().findViewById<TextView>(R.id.tvInsuranceCard).setThrottleOnClickListener {
            val fragment = InsuranceOrderFragment()
            startWithRoot(fragment)
        }
        requireView().findViewById<TextView>(R.id.tvOrdertCard).setThrottleOnClickListener {
            val intent = Intent(context, InsturanceOrderActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tvOrderAppointCheck).setThrottleOnClickListener {
            val fragment = FreeDetectionFragment()
            startWithRoot(fragment)
        }
        requireView().findViewById<TextView>(R.id.tvOrderPaint).setThrottleOnClickListener {
            LightActivity.start(context!!, SprayPaintOrderFragment())
        }
        requireView().findViewById<TextView>(R.id.tvOrderMore).setThrottleOnClickListener {
            showToast("努力建设中!")
        }
        requireView().findViewById<TextView>(R.id.tvBidServiceRepair).setThrottleOnClickListener {
            val fragment = RepairWaitBidFragment()
            startWithRoot(fragment)
        }
        requireView().findViewById<TextView>(R.id.tvBidServiceInsurance).setThrottleOnClickListener {
            val fragment = InsuranceWaitBidFragment()
            startWithRoot(fragment)
        }
        requireView().findViewById<TextView>(R.id.tvPriceRepair).setThrottleOnClickListener {
            val fragment = RepairFixedWaitBidFragment()
            startWithRoot(fragment)
        }
        // The presenter is bound only after every listener is set, and it is asked to update the
        // location only after binding.
        mPresenter?.bindView(this)
        mPresenter?.updateLocation()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load runs here instead of in onViewCreated, so it starts once the base class
        // reports that the enter animation has ended.
        refreshData()
    }

    /**
     * Parses the current tvTimeSelect label with TimeUtils.timeSLot and passes its first two
     * elements as the range for a full presenter refresh. onKontSuccess repeats the same
     * label-to-range step, so the label text is the one place the chosen range is kept.
     */
    fun refreshData() {
        val str = requireView().findViewById<TextView>(R.id.tvTimeSelect).text.toString()
        val time = TimeUtils.timeSLot(str.trim())
        mPresenter?.refreshData(time[0], time[1], object : UiObserver<Array<Any>>() {
            override fun onNext(t: Array<Any>) {
                super.onNext(t)
                // finishRefresh(true) closes the pull-to-refresh header as a success.
                requireView().findViewById<SmartRefreshLayout>(R.id.layoutRefresh).finishRefresh(true)

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On error the header is still closed, with false marking the refresh as failed,
                // so the spinner does not stay on screen.
                requireView().findViewById<SmartRefreshLayout>(R.id.layoutRefresh).finishRefresh(false)
            }
        })

    }

    /**
     * The badge shows the exact count, for example 3 shows "3"; zero or a negative count hides it
     * with GONE, so it takes no space.
     */
    override fun showUnReadCount(count: Int) {
        if (count > 0) {
            requireView().findViewById<TextView>(R.id.tvSmallCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvSmallCount).text = count.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tvSmallCount).visibility = View.GONE
        }
    }

    override fun showBusinessInfo(businessInfo: BusinessInfo?) {
        if (businessInfo != null) {
            requireView().findViewById<TextView>(R.id.tvCompanyName).text = businessInfo.company
        } else {
            // Without business info the title falls back to a fixed home label.
            requireView().findViewById<TextView>(R.id.tvCompanyName).text = "首页"
        }
    }

    override fun showBusinessStatistical(statistical: BusinessStatisticalData?) {
        // Each field goes through a safe call, so a null statistical object hands null to safeInt,
        // and the displayed text then depends on safeInt.
        requireView().findViewById<TextView>(R.id.tvLookCount).text = statistical?.browseAmount.safeInt().toString()
        requireView().findViewById<TextView>(R.id.tvOrderCount).text = statistical?.orderCount.safeInt().toString()
        requireView().findViewById<TextView>(R.id.tvAppointCount).text = statistical?.detectCount.safeInt().toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in onViewCreated; without it, a later upDateIndexStatics event
        // would reach onKontSuccess after the view is gone, and requireView would throw.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAG", "TAG-------------------")
        when {
            // Only a successful result for REQ_KNOT_CODE is handled in this branch; the entered
            // close-order code is read back with getKnotCodeResult.
            resultCode == Activity.RESULT_OK && requestCode == REQ_KNOT_CODE -> {
                val code = getKnotCodeResult(data)
                if (code != null && code.isNotEmpty()) {
                    // If the lookup fails, the code is shown on RQCoderResultActivity; this
                    // observer adds no handling for the success path.
                    mPresenter?.fetchGrabCheck(code, object : UiObserver<GrabCheckOrderDetailsResponse>(this@IndexFragment) {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            RQCoderResultActivity.launch(this@IndexFragment.activity!!, code)
                        }
                    })
                } else {
                    // A null or empty code never reaches the presenter and only raises a toast.
                    toast("结单码为空")
                }


            }
        }
        // The city branch runs apart from the when above and checks only the request code and that
        // data is present.
        if (requestCode == REQUEST_CODE_PICK_CITY && data != null) {
            val city = data.getStringExtra("picked_city")
            if (city != null) {
                // Makes the name end with 市: a picked "广州" becomes "广州市", while "广州市" passes
                // unchanged, so changeCity receives the suffixed form.
                val formatCity = if (!city.endsWith("市")) {
                    city + "市"
                } else {
                    city
                }
                mPresenter?.changeCity(formatCity, false)

            }

        }
    }

    fun showErrorRQcoder(result: String) {
        // Opens RQCoderResultActivity with the given result string.
        RQCoderResultActivity.launch(activity!!, result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadedEvent(event: MessageReadedEvent) {
        // A read-message event and a push notification both only reload the unread count and leave
        // statistics untouched.
        mPresenter?.loadUnReadCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJPushNotificationEvent(event: JPushNotificationEvent) {
        mPresenter?.loadUnReadCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKontSuccess(event: EvenTag) {
        // Reacts only to the upDateIndexStatics tag; unlike refreshData, it reloads statistics
        // alone, using the range parsed from the current label.
        if ("upDateIndexStatics" == event.tag) {
            val str = requireView().findViewById<TextView>(R.id.tvTimeSelect)?.text.toString()

            val times = TimeUtils.timeSLot(str.trim())
            mPresenter?.loadBusinessStatistical(times[0], times[1])
        }
    }


    /**
     * The two tab methods mirror each other: the shown tab's header is disabled so tapping it
     * again does nothing, its title turns bold, and the other panel becomes INVISIBLE, which keeps
     * its layout space.
     */
    fun showFixPriceTab() {
        requireView().findViewById<LinearLayout>(R.id.linearRepirPrice).isEnabled = true
        requireView().findViewById<LinearLayout>(R.id.linearFixPrice).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvRepirPrice).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.tvFixPrice).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        requireView().findViewById<RelativeLayout>(R.id.rlBid).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlFixPrice).visibility = View.VISIBLE
    }

    fun showBidTab() {
        requireView().findViewById<LinearLayout>(R.id.linearRepirPrice).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.linearFixPrice).isEnabled = true
        requireView().findViewById<TextView>(R.id.tvRepirPrice).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        requireView().findViewById<TextView>(R.id.tvFixPrice).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<RelativeLayout>(R.id.rlBid).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlFixPrice).visibility = View.INVISIBLE
    }

    override fun tipCityChange(city: String): Observable<Boolean> {
        // The Observable is cold: nothing is shown until it is subscribed, and each subscription
        // runs TipCityChangeSubscribe's subscribe logic again for this fragment and city.
        return Observable.create(TipCityChangeSubscribe(this, city))
    }

    override fun gotoMessageCenter() {
        val intent = Intent(context, MessageCenterActivity::class.java)
        startActivity(intent)
    }

    override fun showCity(city: String) {
        val tvCity = requireView().findViewById<TextView>(R.id.tvCity)
        if (tvCity != null) {
            tvCity.text = city
        }
    }

    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        val fragment = KnotCodeOrderDetailsFragment()
        // The order details and check code are set on the fragment before LightActivity.start
        // hosts it.
        fragment.orderInfo = resp
        fragment.knotCode = checkCode
        LightActivity.start(context!!, fragment)
    }


}
