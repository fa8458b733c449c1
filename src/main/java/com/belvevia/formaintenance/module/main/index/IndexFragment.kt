/*
 * Runs the index screen: it binds its views, shows order counts and statistics, tracks the
 * selected date range and city, and sends taps on to other screens. ViewUtils.inject binds the
 * annotated fields in onCreateView. LiveData observers, tab listeners, EventBus registration and
 * the location request start in onViewCreated, and onDestroyView undoes the registration and the
 * location client. The text of timeSelectView holds the date range: the observer, visibility and
 * event paths parse it with DateRangeUtil.parse and hand the result to queryStatisticsByRange. A
 * LoadingDialog shown in initViews or after a range pick is closed, along with the swipe spinner,
 * by whichever success or error callback comes back.
 */
package com.belvevia.formaintenance.module.main.index

import android.annotation.SuppressLint
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.AppCityPickerActivity
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.activity.wash.WashOrderActivity
import com.belvevia.formaintenance.data.AppDataStore
import com.belvevia.formaintenance.listener.OnTimeSelectedListener
import com.belvevia.formaintenance.model.CityChangeEvent
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.dialog.ConfirmDialogUtil
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfo
import com.belvevia.formaintenance.module.common.repository.bean.GetOrderByCheckCodeDot
import com.belvevia.formaintenance.module.common.repository.bean.StatisticalDataBean
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.freedetection.FreeDetectionActivity
import com.belvevia.formaintenance.module.insurance.InsturanceOrderActivity
import com.belvevia.formaintenance.module.insurance.InsuranceServiceHomeActivity
import com.belvevia.formaintenance.module.main.order.FinishOrderActivity
import com.belvevia.formaintenance.module.main.order.bidding.BiddingOrderActivity
import com.belvevia.formaintenance.module.main.order.fixedprice.FixedPriceRecordActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeCallbacks
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderActivity
import com.belvevia.formaintenance.util.DateRangeUtil
import com.belvevia.formaintenance.util.TimeSelectDialogUtil
import com.belvevia.formaintenance.util.event.ShopNameUpdateEvent
import com.belvevia.formaintenance.view.LoadingDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.jallalor.framework.mvp.toast
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import com.lidroid.xutils.view.annotation.event.OnClick

import kotlinx.android.synthetic.main.frag_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Its IndexView and KnotCodeCallbacks overrides receive load results, statistics, errors and
 * code-based order lookups; each load result or error ends the loading state.
 */
class IndexFragment : AppBaseFragment(), IndexView, KnotCodeCallbacks {
    @ViewInject(R.id.swRefresh)
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The three counters are filled only by showStatistics.
     */
    @ViewInject(R.id.tvLookCount)
    private lateinit var lookCountView: TextView
    @ViewInject(R.id.tvOrderCount)
    private lateinit var orderCountView: TextView
    @ViewInject(R.id.tvAppointCount)
    private lateinit var appointCountView: TextView

    /**
     * Its text is the selected range label, and refreshes parse it back into the two strings that
     * queryStatisticsByRange needs.
     */
    @ViewInject(R.id.tvTimeSelect)
    private lateinit var timeSelectView: TextView
    @ViewInject(R.id.tvCompanyName)
    private lateinit var companyNameView: TextView

    @ViewInject(R.id.tvRepirPrice)
    private lateinit var repairPriceView: TextView
    @ViewInject(R.id.tvFixPrice)
    private lateinit var fixPriceView: TextView
    /**
     * The indicators sit under the tab labels, and only the active tab's indicator is VISIBLE.
     */
    @ViewInject(R.id.viewRepairPrice)
    private lateinit var repairPriceIndicator: View
    @ViewInject(R.id.viewFixPrice)
    private lateinit var fixPriceIndicator: View


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, which the SuppressLint annotation allows.
        val view = inflater.inflate(R.layout.frag_index, null, false)
        // Binds this fragment's @ViewInject fields and @OnClick handlers to the inflated tree; it
        // must come before initViews, which uses swipeRefreshLayout.
        ViewUtils.inject(this, view)
        initViews()
        // Loading starts before the view is returned; the LoadingDialog shown in initViews stays
        // up until a result or error callback closes it.
        loadAllData()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here and unregistering in onDestroyView pairs each view instance with one
        // registration, since EventBus throws when a subscriber is registered twice.
        EventBus.getDefault().register(this)

        //监听消息数量更新,显示消息数量
        AppDataStore.unreadCount().observe(viewLifecycleOwner, Observer<Int> { integer ->
            if (integer != null && integer > 0) {
                tvSmallCount.visibility = View.VISIBLE
                tvSmallCount.text = "" + integer
            } else {
                tvSmallCount.visibility = View.GONE
            }
        })

        //监听商家信息更新，显示商家信息
        AppDataStore.businessInfo().observe(viewLifecycleOwner, Observer<BusinessInfo> { info ->
            if (info != null) {
                companyNameView.text = info.company
                // Whenever non-null business info arrives, statistics are fetched again for the
                // range shown in timeSelectView, after trimming the label.
                var selectDate = timeSelectView.text.toString()
                selectDate = selectDate.trim()
                val dataArr = DateRangeUtil.parse(selectDate)
                queryStatisticsByRange(dataArr)
            }
        })

        //显示维修比价/固定工时比价Tab切换
        repairPriceView.setOnClickListener {
            showBidTab()
        }

        fixPriceView.setOnClickListener {
            showFixPriceTab()
        }
        // The bid tab is the first tab selected.
        showBidTab()

        //城市栏,点击跳转到城市选择界面,并定位当前位置为城市
        tvCity.text = AppDataStore.city()
        tvCity.setOnClickListener {
            val intent = Intent(activity, AppCityPickerActivity::class.java)
            startActivityForResult(intent, cityPickerRequestCode)
        }
        // A new location request starts each time the view is created, and its result may open
        // confirmCitySwitch.
        locateCity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Calls b() on the client from locateCity, then drops the reference so the next view
        // creation builds a new one.
        locationClient?.b()
        locationClient = null
    }

    fun initViews() {
        // titleBar() may return null, in which case there is no back button to hide.
        val ab = titleBar()
        if (ab != null) {
            ab.setBackVisible(false)
        }
        LoadingDialog.show(context, "", true, false, null)
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright,
                android.R.color.holo_red_light)
        // Pull-to-refresh runs the same two loads as the first display; the callbacks below stop
        // the spinner.
        swipeRefreshLayout.setOnRefreshListener {
            loadAllData()
        }
    }

    private fun loadAllData() {
        loadOrderCounts()
        loadStatistics()
    }

    /**
     * The load and statistics callbacks all end the same way: they stop the pull spinner and close
     * the loading dialog, whichever comes first.
     */
    override fun onBusinessInfoLoaded(success: BusinessInfo) {
        swipeRefreshLayout.isRefreshing = false
        LoadingDialog.dismiss()
    }

    override fun onLoadError(msg: String?) {
        swipeRefreshLayout.isRefreshing = false
        LoadingDialog.dismiss()
    }

    /**
     * Infix shl binds more loosely than +, so this is 0 shl 18, which equals 0, and
     * onActivityResult compares requestCode with that value.
     */
    val cityPickerRequestCode = 0 shl 16 + 2
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
        // handleActivityResult sees every result first; the city branch acts only for this request
        // code with non-null data.
        if (requestCode == cityPickerRequestCode && data != null) {
            var city = data.getStringExtra("picked_city")
            if (city != null) {
                // For example, "杭州" becomes "杭州市", while a name that already ends in 市 is kept as
                // it is.
                if (!city.endsWith("市")) {
                    city += "市"
                }
                // Picking the current city again does nothing, so there is no save and no
                // CityChangeEvent.
                if (city != AppDataStore.city()) {
                    saveCity(city)
                }
            }
        }
    }

    override fun showKnotCodeOrder(knotCode: String, orderInfo: GetOrderByCheckCodeDot) {
        // The detail fragment gets the code and order data before it is passed to goToFragment; if
        // presenter() is null, nothing is shown.
        val fragment = KnotCodeOrderDetailsFragment()
        fragment.setKnotCode(knotCode)
        fragment.setData(orderInfo)
        presenter()?.goToFragment(fragment)
    }

    override fun showRqResult(result: String) {
        // activity!! throws if the fragment is not attached when the result arrives.
        RQCoderResultActivity.start(activity!!, result)
    }

    private var timeSelectDialog: Dialog? = null
    override fun showStatistics(sData: StatisticalDataBean?) {
        // Requires a non-null sData and writes browseAmount, orderCount and detectCount into the
        // three counters.
        lookCountView.text = sData!!.browseAmount.toString()
        orderCountView.text = sData.orderCount.toString()
        appointCountView.text = sData.detectCount.toString()
        swipeRefreshLayout.isRefreshing = false
        LoadingDialog.dismiss()
    }

    override fun onStatisticsError(msg: String?) {
        swipeRefreshLayout.isRefreshing = false
        LoadingDialog.dismiss()
    }

    private fun queryStatisticsByRange(dataArr: Array<String>?) {
        // dataArr must be non-null with at least two entries; its first and second entries go to
        // fetchStatistics along with the stored guid.
        val guid = AppDataStore.guid()
        fetchStatistics(guid, dataArr!![0], dataArr[1])
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // Each time the fragment becomes visible, the status bar is set and statistics are
        // reloaded for the label's range.
        if (visible) {
            setStatusBar(false)
            val dateStr = timeSelectView.text.toString()
            val selectDate = DateRangeUtil.parse(dateStr.trim())
            queryStatisticsByRange(selectDate)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadedEvent(event: MessageReadedEvent) {
        // A read message changes the counts, so only the order counts are reloaded and statistics
        // are left as they are.
        loadOrderCounts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShopNameUpdate(event: ShopNameUpdateEvent) {
        // Only the action "upDateIndexStatics" triggers a refresh, and other actions on this event
        // are ignored.
        if ("upDateIndexStatics" == event.action) {
            val dateStr = timeSelectView.text.toString()
            val selectDate = DateRangeUtil.parse(dateStr.trim())
            queryStatisticsByRange(selectDate)
        }
    }

    @OnClick(R.id.layoutMag)
    fun layoutMsgClick(view: View) {
        openMessages()
    }

    /**
     * 首页接单扫二维码
     */
    @OnClick(R.id.tvRQCoder)
    fun tvRQCoderClick(view: View) {
        scanQrCode(this)
    }

    /**
     * 输入码接单
     */
    @OnClick(R.id.tvInputCoder)
    fun tvInputCoderClick(view: View) {
        showCodeInput(this)
    }

    /**
     * 接车待确认
     */
    @OnClick(R.id.tvOrderWaitFinish)
    fun tvOrderWaitFinishClick(view: View) {
        FinishOrderActivity.start(activity, FinishOrderActivity.STATUS_UNCONFIRMED)
    }

    @OnClick(R.id.tvOrderRecord)
    fun tvOrderRecordClick(view: View) {
        FinishOrderActivity.start(activity, FinishOrderActivity.STATUS_CONFIRMED)
    }


    /**
     * 时间选择
     */
    @OnClick(R.id.tvTimeSelect)
    fun tvTimeSelectClick(view: View) {
        // The dialog is built on the first click and reused afterwards; its listener keeps a
        // reference to this fragment.
        if (timeSelectDialog == null) {
            timeSelectDialog = TimeSelectDialogUtil.create(activity, object : OnTimeSelectedListener {
                override fun onTimeSelected(select: String?, dataArr: Array<String>?) {
                    // The label is set first, so later refreshes that parse the label query the
                    // same range the user picked.
                    timeSelectView.text = select
                    queryStatisticsByRange(dataArr)
                    // The loading dialog shown here is closed by showStatistics or
                    // onStatisticsError.
                    LoadingDialog.show(context, "", true, false, null)
                }
            })
        }

        timeSelectDialog!!.show()
    }


    /**
     * 竞价/维修/保养/洗车/钣金/更多
     */
    @OnClick(R.id.tvOrderBid)
    fun tvOrderBidClick(view: View) {
        BiddingOrderActivity.start(activity)
    }

    @OnClick(R.id.tvOrderRepair)
    fun tvOrderRepairClick(view: View) {
        FixedPriceRecordActivity.start(activity)
    }

    @OnClick(R.id.tvOrderMaintain)
    fun tvOrderMaintainClick(view: View) {
        startActivity(Intent(context, MaintainOrderActivity::class.java))
    }


    @OnClick(R.id.tvOrderWash)
    fun tvOrderWashClick(view: View) {
        WashOrderActivity.start(activity)
    }

    @OnClick(R.id.tvOrdertCard)
    fun tvOrdertCardClick(view: View) {
        startActivity(Intent(context, InsturanceOrderActivity::class.java))
    }

    @OnClick(R.id.tvOrderAppointCheck)
    fun tvOrderAppointCheckClick(view: View) {
        startActivity(Intent(context, FreeDetectionActivity::class.java))
    }

    @OnClick(R.id.tvOrderPaint)
    fun tvOrderPaintClick(view: View) {
        // These entries have no screen yet and only show a toast.
        toast("努力建设中!")
    }

    @OnClick(R.id.tvOrderMore)
    fun tvOrderMoreClick(view: View) {
        toast("努力建设中!")
    }


    /**
     * 服务报名
     */
    @OnClick(R.id.tvServiceSelect)
    fun tvServiceSelectClick(view: View) {
        startActivity(Intent(context, BiddingRecordActivity::class.java))
    }

    @OnClick(R.id.tvBidServiceRepair)
    fun tvBidServiceRepairClick(view: View) {
        ForRecordActivity.start(activity)
    }

    @OnClick(R.id.tvBidServiceInsurance)
    fun tvBidServiceInsuranceClick(view: View) {
        InsuranceServiceHomeActivity.start(activity)
    }


    @OnClick(R.id.tvPriceRepair)
    fun tvPriceRepairClick(view: View) {
        PricingRecordActivity.start(activity)
    }


    /**
     * The selected tab is disabled and bold, so tapping it again fires no click, and showBidTab is
     * the exact mirror; INVISIBLE keeps the hidden panel's space in the layout, unlike GONE.
     */
    fun showFixPriceTab() {
        repairPriceView.isEnabled = true
        fixPriceView.isEnabled = false
        repairPriceView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        fixPriceView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        rlBid.visibility = View.INVISIBLE
        rlFixPrice.visibility = View.VISIBLE
        repairPriceIndicator.visibility = View.INVISIBLE
        fixPriceIndicator.visibility = View.VISIBLE
    }

    fun showBidTab() {
        repairPriceView.isEnabled = false
        fixPriceView.isEnabled = true
        repairPriceView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        fixPriceView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        rlBid.visibility = View.VISIBLE
        rlFixPrice.visibility = View.INVISIBLE
        repairPriceIndicator.visibility = View.VISIBLE
        fixPriceIndicator.visibility = View.INVISIBLE
    }


    /**
     * Holds the client from the latest locateCity call so onDestroyView can reach it; it is null
     * before locateCity runs and after onDestroyView.
     */
    private var locationClient: AMapLocationClient? = null

    private fun locateCity() {
        // The local locClient is captured by the listener, so the callback uses this exact client
        // even after the field is cleared.
        val locClient = AMapLocationClient(context)
        locationClient = locClient
        val defaultOption = AMapLocationClientOption()
        val locListener = object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                if (amapLocation != null) {
                    // When c() is 0 and i() is non-null, the coordinates and i() are stored, and a
                    // switch is offered only if i() differs from the stored city; any other c() is
                    // logged with d(). Both branches call b(), and a null location is ignored.
                    if (amapLocation.c() == 0) {
                        if (amapLocation.i() != null) {
                            val newCity = amapLocation.i()
                            AppDataStore.setLatitude(amapLocation.getLatitude())
                            AppDataStore.setLongitude(amapLocation.getLongitude())
                            AppDataStore.setLocationCity(newCity)
                            if (AppDataStore.city() != newCity) {
                                confirmCitySwitch(newCity)
                            }
                        }
                        locClient.b()
                    } else {
                        com.belvevia.formaintenance.util.LogUtil.log(
                                "AmapError", "location Error, ErrCode:"
                                + amapLocation.c() + ", errInfo:"
                                + amapLocation.d())
                        locClient.b()

                    }
                }
            }
        }
        // The listener and option values are set on the client before a() is called on it.
        defaultOption.b(true)
        locClient.setLocationListener(locListener)
        defaultOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        defaultOption.a(2000)
        locClient.setLocationOption(defaultOption)
        locClient.a()
    }

    fun confirmCitySwitch(city: String) {
        // The located city fills both placeholders of the question.
        val msg = String.format("系统定位到您在%s,需要切换至%s吗?", city, city)
        ConfirmDialogUtil.show(
                context, null, msg, "是",
                DialogInterface.OnClickListener { dialog, which ->
                    saveCity(city)
                    // "是" saves the city (store, label, event) before closing the dialog, and "否"
                    // only closes it.
                    dialog.dismiss()
                }, "否",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }

    private fun saveCity(city: String) {
        // The store is updated before the event is posted, so CityChangeEvent subscribers that
        // read AppDataStore.city() already see the new value.
        AppDataStore.setCity(city)
        // The safe call skips the label update when the synthetic lookup returns null.
        tvCity?.text = city
        EventBus.getDefault().post(CityChangeEvent(city))
    }
}
