/*
 * Drives the business home screen. On lazy init it wires click listeners, builds two three-column
 * entrance grids and observes the repository's user name and business info. It also asks the
 * presenter for location, the version check, statistics and banners. The presenter answers through
 * the view methods, which fill the grids, counters, city label and banners; showUnReadCount also
 * tags each entrance with waiting and today counts and feeds the message badge. When the
 * service-staff flag is 1, an IM presenter logs in as the business id, and conversation unread
 * counts are added to the server count on the badge. EventBus subscribers, registered in
 * onLazyInitView and dropped in onDestroyView, reload data on relogin, pushes and city changes,
 * and route notification taps and sticky web-launch events to detail screens.
 */
package com.belvevia.formaintenance.v4.main.index

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.BusinessHomeAdapter
import com.belvevia.formaintenance.launcher.OpenParams
import com.belvevia.formaintenance.module.common.kt.isAppForeground
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.banner.IndexBannerBean
import com.belvevia.formaintenance.module.common.transferdata.JPushMessageExtra
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.common.transferdata.ReLoginEvent
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeInputActivity
import com.belvevia.formaintenance.module.message.MessageCenterFragment
import com.belvevia.formaintenance.update.VersionUpdate
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.MessageServiceModule
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.UnreadMessage
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getTodayWaiteServiceCount
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getTotalWaiteServiceCount
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getWaiteServiceCount
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.common.EvaluateFragment
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.main.turnover.TurnOverHomeFragment
import com.belvevia.formaintenance.v4.maintain.quote.NewMaintainQuoteFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.v4.personal.AssetsFragment
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.belvevia.formaintenance.v4.web.H5LauncherParams
import com.belvevia.formaintenance.widget.AutoVerticalScrollView
import com.belvevia.formaintenance.widget.BannerImageLoader
import com.belvevia.t.v4.login.LoginFragment
import com.formaintaince.annotations.AuthFilter
import com.google.gson.JsonSyntaxException
import com.jallalor.arch.common.extension.moveTaskToForeground
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.setUnReadNum
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.framework.fragment.style
import com.jallalor.jpush.event.JPushNotificationEvent
import com.jallalor.jpush.event.JPushNotificationOpenEvent
import com.jallalor.mds.im.IView.ImView
import com.jallalor.mds.im.app.GenerateTestUserSig
import com.jallalor.mds.im.presenter.ImPresenter
import com.jallalor.utils.gson.GsonUtils
import com.lzy.imagepickers.util.Utils
import com.lzy.imagepickers.view.GridSpacingItemDecoration
import com.orhanobut.logger.Logger
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.zaaach.citypicker.model.City

import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP
import io.reactivex.Observable

import kotlinx.android.synthetic.main.qd_main_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as both the index presenter's view and the IM view. Every screen it opens goes through
 * startWithRoot, and most first get a style applied.
 */
class NewIndexFragment : BaseFragmentV4<IIndexContract.Presenter>(), IIndexContract.View, ImView {

    /**
     * Kept so onActivityResult can resume installing the downloaded package when a
     * RESULT_RETURN_INSTAL request comes back OK.
     */
    private var update: VersionUpdate? = null
    /**
     * Last unread data seen by showUnReadCount; that method turns a null result into all zeros.
     * onLoadBusinessEntranceSuccess and getV2TIMConversationResult reuse it, so counts survive a
     * later entrance reload or IM update.
     */
    private var mUnreadMessage: UnreadMessage? = null

    /**
     * The adapter below holds this same list instance, so the list is cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private var businessEntranceList: MutableList<DiscountServiceCateEntrance> = ArrayList()
    private var mBusinessHomeAdapter = BusinessHomeAdapter(businessEntranceList)

    /**
     * Same in-place rule as businessEntranceList, for the bid entrance grid.
     */
    private var bidBusinessEntranceList: MutableList<DiscountServiceCateEntrance> = ArrayList()
    private var mBidBusinessHomeAdapter = BusinessHomeAdapter(bidBusinessEntranceList)

    /**
     * Dismissed in onDestroyView when still showing, so no dialog window outlives the view.
     */
    var cityDialog: Dialog? = null
    private var mUserName: String? = null

    /**
     * Badge total for staff accounts: the sum of conversation unread counts plus
     * mUnreadMessage.count. It is reset to 0 on resume and on refresh and rebuilt by
     * getV2TIMConversationResult.
     */
    private var unReadCount: Int = 0

    override fun createPresenter(): IIndexContract.Presenter {
        return IndexPresenter()
    }


    override fun initRootView(): Any {
        return R.layout.qd_main_index
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Unregistered in onDestroyView. The sticky subscribers below receive at once any
        // push-open or H5 event that was posted before this registration.
        EventBus.getDefault().register(this)

        setListener()

        // IM is started only when the staff flag is 1; other accounts rely on the server unread
        // count alone.
        if (JBTSharedFileUtils.getServiceStaff() == 1) {
            imPresenter?.initIMSDK(context)
        }

        layoutRefresh.setEnableLoadMore(false)

        // Both grids use the same adapter class and are told apart by adapterType: 2 for ordinary
        // entrances, 1 for bid entrances.
        mBusinessHomeAdapter.adapterType = 2

        rvBidBusinessEntrance.layoutManager = GridLayoutManager(activity, 3)
        // Item decorations accumulate on a RecyclerView, so this guard keeps a repeated setup from
        // stacking the 15dp spacing twice.
        if (rvBidBusinessEntrance.itemDecorationCount == 0) {
            rvBidBusinessEntrance.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    Utils.dp2px(activity, 15f),
                    false
                )
            )
        }
        rvBidBusinessEntrance.adapter = mBidBusinessHomeAdapter
        mBidBusinessHomeAdapter.adapterType = 1
        rvBusinessEntrance.layoutManager = GridLayoutManager(activity, 3)
        if (rvBusinessEntrance.itemDecorationCount == 0) {
            rvBusinessEntrance.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    Utils.dp2px(activity, 15f),
                    false
                )
            )
        }
        // Cached so the business-info observer below can pass it to getMainEmployeeList.
        getRepository().userName().observe(
            this,
            object : Observer<String> {
                override fun onChanged(s: String?) {
                    mUserName = s!!
                }
            })
        rvBusinessEntrance.adapter = mBusinessHomeAdapter

        // The view is bound before the presenter calls that follow, because they report back
        // through this fragment.
        mPresenter?.bindView(this)
        mPresenter?.updateLocation()
        mPresenter?.checkUpdateVersion(activity!!)
        // Each non-null business info reloads the unread counts for the shown city, the statistics
        // for the selected period, the employee list and the IM login. A null value only resets
        // the title.
        getRepository().businessInfo().observe(this, object :
            Observer<BusinessInfo> {
            override fun onChanged(u: BusinessInfo?) {
                if (u == null) {
                    tvCompanyName.text = "首页"
                }
                if (u != null) {
                    businessInfo = u
                    mPresenter?.loadUnReadCount(null, tvCity.text.toString().trim())
                    // TimeUtils.timeSLot turns the period label into an array; its first two
                    // entries are passed as the statistics range arguments.
                    val timeSlot = tvTimeSelect?.text.toString()
                        .run { TimeUtils.timeSLot(trim()) }
                    mPresenter?.loadBusinessStatistical(timeSlot[0], timeSlot[1])
                    tvCompanyName.text = u.company
                    mPresenter?.getMainEmployeeList(mUserName!!)

                    imLogin(u)
                }

            }

        })
        // The first data load happens here, after the listeners and observers are in place.
        refreshData()
    }


    /**
     * Keeps the IM session matched to the current business. It logs in when no one is logged in,
     * switches accounts when a different user is logged in, does nothing when the same id is
     * already logged in, and logs out for non-staff accounts. The signature is generated locally
     * from the business id, or from an empty string when the id is null.
     */
    fun imLogin(businessInfo: BusinessInfo) {
        if (JBTSharedFileUtils.getServiceStaff() == 1) {
            if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
                imPresenter?.IMLogin(
                    businessInfo.businessId,
                    GenerateTestUserSig.genTestUserSig(businessInfo.businessId ?: "")
                )
            } else {
                // 当前已登录账户
                val loginUser = V2TIMManager.getInstance().loginUser
                // After a switch to another business, the old IM session is closed before logging
                // in with the new id.
                if (!loginUser.equals(businessInfo.businessId)) {
                    imPresenter?.IMLogout()
                    imPresenter?.IMLogin(
                        businessInfo.businessId,
                        GenerateTestUserSig.genTestUserSig(businessInfo.businessId ?: "")
                    )
                }
            }
        } else {
            imPresenter?.IMLogout()
        }
    }

    /**
     * For staff, every resume creates a new ImPresenter and conversation listener, so the IM
     * callbacks below go to the current instance. The badge sum restarts at 0.
     */
    override fun onResume() {
        super.onResume()
        unReadCount = 0
        if (JBTSharedFileUtils.getServiceStaff() == 1) {
            imPresenter = ImPresenter(this)
            imPresenter?.setConversationListener()
        }
    }


    /**
     * Set by the repository observer. getUsersInfoSuccess needs it to push the company name and
     * header image into the IM profile.
     */
    private var businessInfo: BusinessInfo? = null

    /**
     * Handle to the opened mini program. It is closed before the login screen opens and whenever
     * the event callback or the open call throws.
     */
    private var iUniMP: IUniMP? = null

    private fun setListener() {
        layoutRefresh.setOnRefreshListener {
            refreshData()
        }
        tvCity.setThrottleOnClickListener(CityPickerLauncher(this))

        // Opens OrderDoneActivity first and then calls the AuthFilter-annotated aspectTest.
        tvRQCoder.setThrottleOnClickListener {
            OrderDoneActivity.launch(activity)
            aspectTest()
        }
        layoutMsg.setThrottleOnClickListener {
            gotoMessageCenter()
        }
        // Passes -1 instead of an entrance's discountsType, together with the full ordinary
        // entrance list.
        tvAllOrder.setThrottleOnClickListener {
            CommonOrderControllerFragment.gotoOrder(this, -1, businessEntranceList)
        }
        mBusinessHomeAdapter.onclick = {
            CommonOrderControllerFragment.gotoOrder(
                this, it.discountsType, businessEntranceList
            )
        }
        mBidBusinessHomeAdapter.onclick = {
            CommonOrderControllerFragment.gotoOrder(
                this, it.discountsType, businessEntranceList
            )
        }
        tvTimeSelect.setThrottleOnClickListener {
            startWithRoot(TurnOverHomeFragment())
        }

        // One SDK-wide callback for mini program events, acting only on the listed appid. It
        // answers a guid request through the callback, opens a bidding order from the msg
        // parameter, or replaces the mini program with a login screen. onDestroyView clears it
        // again.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack { appid, event, params, callback ->
            Log.d("cs", "onUniMPEventReceive    event=" + event)
            // A params object that is not a fastjson JSONObject throws at the cast, is caught
            // below and closes the mini program.
            try {
                if ("__UNI__754A5AE" == appid && event == "data_guid_event") {
                    callback?.invoke(getRepository().guid)
                } else if ("__UNI__754A5AE" == appid && event == "jump_biddingOrder_event") {
                    if (params != null) {
                        val jsonObject = params as com.alibaba.fastjson.JSONObject
                        val msg = jsonObject!!.getString("msg");
                        val style = CommonOrderFragment.create(
                            ServiceModule.RepairBid.value, msg, "", "", CommonOrderFragment.FROM_WHERE_JCC
                        )
                        style(style, SetListenerNineStyle)
                        com.jallalor.arch.framework.activity.WhiteContainerActivity.start(style)
                    }
                } else  if ("__UNI__754A5AE" == appid && event == "login_event"){
                    // The mini program is closed first, and login then opens in its own white
                    // container activity.
                    iUniMP?.closeUniMP()
                    val loginFragment = LoginFragment()
                    loginFragment.onLoginSuccess = PostReLoginEvent
                    loginFragment.onLoginCancel = PostAppExitEvent
                    com.jallalor.arch.framework.activity.WhiteContainerActivity.start(loginFragment)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                iUniMP?.closeUniMP()
            }
        }
        // Widens the join-in touch area by 50 on each side before its click listener is set.
        CommonUtils.expandViewTouchDelegate(layoutMainJoinIn, 50, 50, 50, 50)
        layoutMainJoinIn.setThrottleOnClickListener {
            // A failed open is logged, and any handle left from an earlier open is closed.
            try {
                iUniMP = DCUniMPSDK.getInstance()
                    .openUniMP(this@NewIndexFragment.context, "__UNI__754A5AE");
            } catch (e: Exception) {
                e.printStackTrace();
                iUniMP?.closeUniMP()
            }
        }
    }

    /**
     * Reloads the statistics for the selected period and the banners. A successful result also
     * replays any stored IMS bidding parameters once.
     */
    private fun refreshData() {

        unReadCount = 0
        val timeSlot = tvTimeSelect.text.toString()
            .run { TimeUtils.timeSLot(trim()) }
        mPresenter?.refreshData(timeSlot[0], timeSlot[1],
            object : UiObserver<Array<Any>>() {
                override fun onNext(t: Array<Any>) {
                    super.onNext(t)
                    // The refresh indicator stops here with success, and in onError with failure.
                    layoutRefresh.finishRefresh(true)
                    //处理暂存的IMS业务数据
                    val imsBiddingData = JBTSharedFileUtils.getIMSBiddingData()
                    var openParams: OpenParams? = null
                    try {
                        openParams = GsonUtils.fromJson(imsBiddingData, OpenParams::class.java)
                    } catch (classCastException: ClassCastException) {
                        classCastException.printStackTrace()
                    } catch (jsonSyntaxException: JsonSyntaxException) {
                        jsonSyntaxException.printStackTrace()
                    }
                    if (openParams != null) {
                        onAuthLoginEvent(openParams)
                        JBTSharedFileUtils.setIMSBiddingData(null)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    layoutRefresh.finishRefresh(false)
                }

            })

        mPresenter?.loadBanners(activity!!)
    }

    /**
     * A null result becomes an all-zero UnreadMessage so later lookups and the IM total still
     * work. Staff accounts get the badge once the conversation list returns; others get it
     * directly from count. Bid entrances take counts by category checks on discountsType; ordinary
     * entrances take them from matching otherOrderCount entries.
     */
    override fun showUnReadCount(unreadMessage: UnreadMessage?) {
        mUnreadMessage =
            unreadMessage
                ?: UnreadMessage(0, 0, 0, 0, 0, 0, 0, ArrayList(), ArrayList(), ArrayList())
        if (JBTSharedFileUtils.getServiceStaff() == 1) {
            imPresenter?.getConversationList(0, 50)
        } else {
            tvMessageUnRead.setUnReadNum(mUnreadMessage!!.count)
        }
        // Example: a bid entrance whose discountsType string passes ServiceModule.isRepair gets
        // the Repair waiting and today counts. One that passes none of the three checks keeps its
        // previous counts.
        for (data in bidBusinessEntranceList) {
            if (data.discountsType.toString()
                    .run { ServiceModule.isRepair(this) }
            ) {
                data.indexMessageCount =
                    mUnreadMessage?.run { getWaiteServiceCount(this, MessageServiceModule.Repair) }
                        ?: 0
                data.indexTodayOrderCount =
                    mUnreadMessage?.run { getTodayWaiteServiceCount(this, MessageServiceModule.Repair) }
                        ?: 0

            } else if (data.discountsType.toString()
                    .run { ServiceModule.isMaintain(this) }
            ) {
                data.indexMessageCount =
                    mUnreadMessage?.run { getWaiteServiceCount(this, MessageServiceModule.Maintain) }
                        ?: 0
                data.indexTodayOrderCount =
                    mUnreadMessage?.run {
                        getTodayWaiteServiceCount(
                            this,
                            MessageServiceModule.Maintain
                        )
                    }
                        ?: 0
            } else if (data.discountsType.toString()
                    .run { ServiceModule.isInsurance(this) }
            ) {
                data.indexMessageCount =
                    mUnreadMessage?.run {
                        getWaiteServiceCount(
                            this,
                            MessageServiceModule.Insurance
                        )
                    }
                        ?: 0
                data.indexTodayOrderCount =
                    mUnreadMessage?.run {
                        getTodayWaiteServiceCount(
                            this,
                            MessageServiceModule.Insurance
                        )
                    }
                        ?: 0
            }
        }
        mBidBusinessHomeAdapter.notifyDataSetChanged()
        // Ordinary entrances are matched when otherOrderCount type equals discountsType; entrances
        // with no match keep their old values.
        for (data in businessEntranceList) {
            // Reads the raw argument, so a null result leaves the previous ordinary counts in
            // place.
            unreadMessage?.otherOrderCount?.forEach {
                if (data.discountsType == it.type) {
                    data.indexMessageCount = it.waitingCount
                    data.indexTodayOrderCount = it.todayCount
                }
            }
        }
        mBusinessHomeAdapter.notifyDataSetChanged()
        // Starts with the plain label. A positive total becomes HTML with only the number in the
        // accent colour; for example, a total of 3 renders the label followed by (3). A null
        // argument keeps the plain label.
        tvTotalWaitServiceOrder.text = "待处理订单"
        if (unreadMessage != null) {
            if (getTotalWaiteServiceCount(unreadMessage) > 0) {
                val totalString =
                    "<font color=\"#222222\">待处理订单(</font>" +
                            "<font color=\"#ED6D00\">" + "${
                                getTotalWaiteServiceCount(unreadMessage)
                            }" + "</font>" +
                            "<font color=\"#222222\">)</font>"
                tvTotalWaitServiceOrder.text = Html.fromHtml(totalString)
            } else {
                tvTotalWaitServiceOrder.text = "待处理订单"
            }
        }
    }

    override fun showBusinessInfo(businessInfo: BusinessInfo?) {
        if (businessInfo != null) {
            tvCompanyName.text = businessInfo.company
        } else {
            tvCompanyName.text = "首页"
        }
    }

    override fun showBusinessStatistical(statistical: BusinessStatisticalData?) {
        if (statistical == null) {
            tvTotalCount.setText(0)
            tvBidCount.setText(0)
            tvSellCount.setText(0)
            return
        }
        // The total is bidding plus optional after safeInt conversion; for example, 4 bidding and
        // 6 optional show 10, 4 and 6.
        tvTotalCount.setText(statistical.totalBidding.safeInt() + statistical.totalOptional.safeInt())
        tvBidCount.setText(statistical.totalBidding.safeInt())
        tvSellCount.setText(statistical.totalOptional.safeInt())
    }

    override fun gotoMessageCenter() {
        var style = MessageCenterFragment()
        style(style, GotoMessageCenterStyle)
        startWithRoot(style)
    }

    override fun showCity(city: String, cityCode: String) {
        // Only the city name is shown; cityCode is not stored here.
        tvCity?.run { this.text = city }
    }


    //切换了城市
    override fun tipCityChange(city: String, cityCode: String): Observable<Boolean> {
        // The presenter receives the Boolean that CityChangeSubscribe emits for this city and
        // code.
        return Observable.create(CityChangeSubscribe(this, city, cityCode))
    }

    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        var style = KnotCodeOrderDetailsFragment()
        style.orderInfo = resp
        style.knotCode = checkCode
        style(style, GotoOrderDetailsStyle)
        startWithRoot(style)
    }

    override fun updateApk(checkUpdate: CheckUpdateResp) {
        // Kept in the update field so onActivityResult can call installApk on the same instance.
        update = VersionUpdate(this, checkUpdate)
        update!!.checkUpdateInfo()
    }

    /**
     * Auto-play every 5000 ms with the accordion transition. A tap opens the attachment url of
     * that position in AssetsFragment; banners without a url do nothing. The listener reads
     * bannerDatas from this call, so positions index the list that was last set.
     */
    override fun loadBannerSuccess(bannerDatas: List<IndexBannerBean>) {
        banner.isAutoPlay(true)
        banner.setDelayTime(5000)
        banner.setImageLoader(BannerImageLoader())
        banner.setImages(bannerDatas)
        banner.setBannerAnimation(Transformer.Accordion)
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                bannerDatas[position].attachment.url?.let {
                    val style = AssetsFragment()
                    style(style, LoadBannerSuccessStyle)
                    style.url = it
                    startWithRoot(style)
                }
            }
        })
        banner.start()
    }

    override fun loadAdBannerSuccess(bannerDatas: List<IndexBannerBean>) {
        // The ad strip becomes visible only once ad data arrives.
        layoutAdBanners.visibility = View.VISIBLE
        adBanners.start(bannerDatas)
        adBanners.setmOnScrollViewItemClickListener(object :
            AutoVerticalScrollView.OnScrollViewItemClickListener {
            override fun onClick(bean: IndexBannerBean) {
                // Items without an attachment url ignore taps.
                bean.attachment.url?.let {
                    var style = AssetsFragment()
                    style(style, LoadAdBannerSuccessStyle)
                    style.url = it
                    startWithRoot(style)
                }
            }
        })
    }

    /**
     * A null list keeps the previous bid entrances; a non-null one replaces the contents in place
     * so the shared adapter sees them.
     */
    override fun onLoadBidBusinessEntranceSuccess(
        businessEntrance: List<DiscountServiceCateEntrance>?
    ) {
        businessEntrance?.let {
            bidBusinessEntranceList.clear()
            bidBusinessEntranceList.addAll(it)
        }
    }

    override fun onLoadBusinessEntranceSuccess(
        businessEntrance: List<DiscountServiceCateEntrance>?
    ) {
        // A null list keeps the old entrances, but the counts below are still re-applied.
        businessEntrance?.let {
            businessEntranceList.clear()
            businessEntranceList.addAll(it)
            mBusinessHomeAdapter.notifyDataSetChanged()
        }
        // Counts are re-applied from the last unread data because the new entrance objects replace
        // the ones that carried them.
        for (data in businessEntranceList) {
            mUnreadMessage?.otherOrderCount?.forEach {
                if (data.discountsType == it.type) {
                    data.indexMessageCount = it.waitingCount
                    data.indexTodayOrderCount = it.todayCount
                }
            }
        }
        mBidBusinessHomeAdapter.notifyDataSetChanged()
        mBusinessHomeAdapter.notifyDataSetChanged()
    }

    fun refreshFragment() {
        layoutRefresh.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the install request resumes installing the package already
        // downloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == VersionUpdate.RESULT_RETURN_INSTAL) {
            // 继续安装已下载的安装包
            update?.installApk(false)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReLogin(event: ReLoginEvent) {
        // After a relogin, the whole index is reloaded with the current period.
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadedEvent(event: MessageReadedEvent) {
        // Counts are reloaded with a null first argument and the city label currently shown.
        mPresenter?.loadUnReadCount(null, tvCity.text.toString().trim())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJPushNotificationEvent(event: JPushNotificationEvent) {
        mPresenter?.loadUnReadCount(null, tvCity.text.toString().trim())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKontSuccess(event: EvenTag) {
        // Dispatches on event.tag. A city pick gets the 市 suffix appended when missing before
        // changeCity, so a name without it gains it and one with it is passed unchanged.
        // upDateIndexStatics reloads the data, and knotCodeInput opens the code input screen.
        if ("city" == event.tag) {
            (event.`val` as City)?.let { city ->
                val format = if (!city.cityName.endsWith("市")) city.cityName + "市" else city.cityName
                mPresenter?.changeCity(
                    format,
                    city.cityCode, false
                )
            }
        } else if ("upDateIndexStatics" == event.tag) {
            refreshData()
        } else if ("knotCodeInput" == event.tag) {
            val activity = KnotCodeInputActivity()
            style(activity, OnKontSuccessStyle)
            startWithRoot(activity)
        }
    }


    override fun gotoOrderDetail(
        serviceModule: String?,
        biddingNumber: String?,
        offerId: String?,
        orderNum: String?
    ) {
        // An offerId of "0" is passed as null and a null serviceModule as an empty string; the
        // screen is told it was opened from FROM_WHERE_QD.
        val style = CommonOrderFragment.create(
            serviceModule ?: "",
            biddingNumber,
            if ("0".equals(offerId)) null else offerId,
            orderNum,
            CommonOrderFragment.FROM_WHERE_QD
        )
        style(style, GotoOrderDetailStyle)
        startWithRoot(style)
    }

    /**
     * Sticky with priority 100, so a web-launch event posted before registration still opens
     * AssetsFragment once this fragment registers. Removing the sticky copy stops it reopening on
     * the next registration.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun h5LoginEven(event: H5LauncherParams) {
        val style = AssetsFragment()
        style(style, H5LoginEvenStyle)
        style.url = event.url
        startWithRoot(style)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Routes stored bidding parameters by serviceModule. Repair fixed or bid opens
     * RepairQuoteFragment with BID or FIXED pricing, maintain opens NewMaintainQuoteFragment, and
     * insurance opens InsuranceOfferPriceActivity with code 1001. Any other module does nothing.
     */
    private fun onAuthLoginEvent(event: OpenParams) {
        Log.d("TAG1", event.toJson())
        if (event.serviceModule == ServiceModule.RepairFixed.value || event.serviceModule == ServiceModule.RepairBid.value) {
            val mServiceModule = event.serviceModule
            // isBid picks the price mode; for example, a RepairBid module opens the quote with
            // ThePrice.BID.
            val isBidding = ServiceModule.isBid(mServiceModule)
            //维修报价
            val style = RepairQuoteFragment.create(
                event.biddingNumber,
                null,
                if (isBidding) ThePrice.BID else ThePrice.FIXED,
                mServiceModule
            )
            style(style, OnAuthLoginEventStyle)
            startWithRoot(style)
        } else if (event.serviceModule == ServiceModule.MaintainFixed.value || event.serviceModule == ServiceModule.MaintainBid.value) {
            //保养报价
            val biddingNumber = event.biddingNumber
            val style = NewMaintainQuoteFragment()
            style.biddingNumber = biddingNumber
            startWithRoot(style)
        } else if (event.serviceModule == ServiceModule.InsuranceFixed.value || event.serviceModule == ServiceModule.InsuranceBid.value) {
            //保险报价界面
            val biddingNumber = event.biddingNumber
            val insuranceOfferPriceActivity = InsuranceOfferPriceActivity()
            insuranceOfferPriceActivity.onGetBunlde(1001, biddingNumber)
            startWithRoot(insuranceOfferPriceActivity)
        }
    }

    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onJPushNotificationOpenEvent(event: JPushNotificationOpenEvent) {
        Logger.d("###MainActivity onJPushNotificationOpenEvent:${event.isDisposed}")
        if (event.isDisposed) {
            return
        }
        var extra: JPushMessageExtra? = null
        if (event.getExtra() != null) {
            try {
                extra = GsonUtils.fromJson(event.getExtra(), JPushMessageExtra::class.java)
            } catch (classCastException: ClassCastException) {
                classCastException.printStackTrace()
            } catch (jsonSyntaxException: JsonSyntaxException) {
                jsonSyntaxException.printStackTrace()
            }
        }
        if (extra == null) {
            event.isDisposed = true
            EventBus.getDefault().removeStickyEvent(event)
            return
        }
        // A background app is brought to the foreground before any screen is opened.
        if (!isAppForeground()) {
            Logger.d("###MainActivity isAppForeground false")
            moveTaskToForeground()
        }
        if (extra.msgType == JPushMessageExtra.MSG_TYPE_ORDER || extra.msgType == JPushMessageExtra.MSG_TYPE_BIDDING
        ) {
            val orderMsg = extra.orderMsg
            // Order and bidding messages without orderMsg open nothing but are still disposed
            // below.
            if (orderMsg != null) {
                mPresenter?.loadMessageDetail(
                    extra.msgId,
                    false,
                    orderMsg,
                    JPushNotificationObserver()
                )
            }
        } else if (extra.msgType == JPushMessageExtra.MSG_TYPE_EVALUATION) {
            var style = EvaluateFragment()
            style(style, OnJPushNotificationOpenStyle)
            val orderMsg = extra.orderMsg
            style.setOrderNumData(orderMsg?.orderNum?.toString() ?: "")
            startWithRoot(style)
        }
        // Every handled path ends here, so the same notification never routes twice.
        event.isDisposed = true
        EventBus.getDefault().removeStickyEvent(event)
    }


    override fun onDestroyView() {
        super.onDestroyView()

        cityDialog?.let {
            if (it.isShowing) {
                cityDialog?.dismiss()
            }
        }
        EventBus.getDefault().unregister(this)
        // Clears the SDK-wide callback so it holds no reference to this fragment once its view is
        // gone.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null)
    }


    /**
     * After IM login, fetches the own profile with isSelf true; getUsersInfoSuccess then writes
     * the company name and header image into it.
     */
    override fun loginSuccess(userId: String) {
        //获取自身用户资料
        imPresenter!!.getFriendsInfo(userId, true)
    }

    override fun loginError() {

    }

    override fun onConnecting() {

    }

    override fun onConnectSuccess() {

    }

    override fun onConnectFailed() {

    }

    /**
     * Sums unread counts over the returned conversations and adds the server count. For example,
     * conversations with 2 and 3 unread plus a server count of 4 show 9 on the badge. A null
     * result counts only the server part.
     */
    override fun getV2TIMConversationResult(v2TIMConversationResult: V2TIMConversationResult?) {
        val conversationList: List<V2TIMConversation>? = v2TIMConversationResult?.conversationList
        unReadCount = 0
        if (conversationList != null) {
            for (conversation in conversationList) {
                unReadCount += conversation.unreadCount
            }
        }
        if (mUnreadMessage != null) {
            unReadCount += mUnreadMessage?.count!!
        }
        tvMessageUnRead.setUnReadNum(unReadCount)
    }

    override fun getV2TIMConversationResultFail() {
    }

    /**
     * A new conversation re-requests the list with the same arguments, so the badge sum is
     * recomputed.
     */
    override fun onNewConversation(conversationList: List<V2TIMConversation>?) {
        imPresenter!!.getConversationList(0, 50)
    }

    /**
     * Returns the badge total from getV2TIMConversationResult, or 0 after a resume or refresh
     * until that callback runs again.
     */
    fun getUnReadCount(): Int {
        return unReadCount
    }

    fun setUnReadCount(unReadCount: Int) {
        this.unReadCount = unReadCount
    }

    /**
     * A changed conversation also re-requests the list, keeping the badge sum current.
     */
    override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {
        imPresenter!!.getConversationList(0, 50)
    }

    override fun getUsersInfoSuccess(result: V2TIMUserFullInfo, isSelf: Boolean) {
        // Only the own profile is changed; without business info, nothing is sent.
        if (isSelf) {
            if (businessInfo == null) return
            result.faceUrl = businessInfo?.headerImage
            result.nickname = businessInfo?.company
            imPresenter!!.setSelfInfo(result)
        }
    }

    override fun getUsersInfoError() {

    }

    @AuthFilter
    fun aspectTest() {

    }
}
