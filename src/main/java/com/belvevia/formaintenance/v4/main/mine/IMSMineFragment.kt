/*
 * Shows the signed-in user's profile page: name, masked phone, a role-based avatar, the current
 * shop card, income figures, order-count badges and entry points to other screens. initData binds
 * observers to repository LiveData, and the business-info observer asks the presenter for the
 * store list, income and order counts. The presenter reports back through the View callbacks
 * further down, which fill in the figures, badges and shop switcher. initData runs on first lazy
 * init, on pull-to-refresh and on every ReLoginEvent, and each run drops its earlier observers
 * before adding new ones. setListener wires every tappable area to open another fragment through
 * startWithRoot.
 */
package com.belvevia.formaintenance.v4.main.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.SettingActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.transferdata.ReLoginEvent
import com.belvevia.formaintenance.module.personal.tech.TechnicianInfoFragment
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderCountOutBean
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeBean
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.isManager
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.userRole
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.hxrecord.HxRecordsFragment
import com.belvevia.formaintenance.v4.login.BusinessBottomSheet
import com.belvevia.formaintenance.v4.main.turnover.TurnOverHomeFragment
import com.belvevia.formaintenance.v4.personal.AssetsFragment
import com.belvevia.formaintenance.v4.personal.employee.EmployeeHomeFrag
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreEditFragmentV4
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4
import com.belvevia.formaintenance.v4.repair.freedetection.FreeDetectionFragment
import com.belvevia.formaintenance.v4.web.WebViewFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.common.extension.secretPhoneNum
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.tencent.imsdk.v2.V2TIMManager
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.ims_frag_mine.*
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View side of IMSMineContract; the presenter comes from createPresenter and is
 * reached through the nullable mPresenter, so every presenter call is skipped while it is null.
 */
class IMSMineFragment : BaseFragmentV4<IMSMineContract.Presenter>(), IMSMineContract.View {

    /**
     * Holds the service category entries from businessServiceEntry and stays empty until that
     * LiveData emits a non-null list. The same list instance is handed to every order screen
     * opened from the order tabs, and it is cleared before refilling so each emission replaces the
     * old contents instead of appending to them.
     */
    private val serviceCateEntranceList = ArrayList<DiscountServiceCateEntrance>()

    override fun createPresenter(): IMSMineContract.Presenter {
        return IMSMinePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // All the synthetic view references used below (layoutSmart, refreshLayout, tv*, layout*)
        // resolve against this layout.
        return inflater.inflate(R.layout.ims_frag_mine, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshStatusColor()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // This setup waits for the lazy-init callback rather than running in onViewCreated.
        // EventBus is registered before initData so a ReLoginEvent posted from then on reaches
        // onReLogin.
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        // The loading state stays up until the business-info observer calls showNormal.
        layoutSmart.showLoadingView()
        setListener()
        initData()

        // Pull-to-refresh reruns initData; the spinner stops only in loadOrderCountSuccess or
        // loadOrderCountError.
        refreshLayout.setOnRefreshListener {
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // The appointment badge starts hidden and is shown only when an unread count above zero
        // arrives.
        tvAppointCount.visibility = View.GONE
        repository.userName().removeObservers(this)
        repository.userName().observe(this) {
            val userInfo = AppProperty.userInfo
            tvUserName.text = it
            val businessInfo = repository.businessInfo().value
            // The default avatar depends on the role in the business info held at the moment the
            // name emits. "super_admin" and "admin" share the super manager image, and
            // "technician" gets the technician image. Null business info or any other role falls
            // back to the generic avatar. For example, a name that arrives before any business
            // info always gets the generic default.
            val def = when (businessInfo?.role?.role) {
                "super_admin" -> {
                    R.drawable.qd_img_avatar_super_manager
                }
                "admin" -> {
                    R.drawable.qd_img_avatar_super_manager
                }
                //技工
                "technician" -> {
                    R.drawable.qd_img_avatar_tech
                }
                else -> {
                    R.drawable.qd_img_avatar
                }
            }
            // When headerImage is null, toString turns it into the literal text "null", so that
            // string is what reaches the loader; def is set as both the placeholder and the error
            // image.
            ImageLoader.build()
                    .load(userInfo?.data?.headerImage.toString())
                    .context(activity)
                    .placeholder(def)
                    .error(def)
                    .into(imgStore)
            // A null tel leaves the phone text empty.
            tvUserPhone.text = userInfo?.data?.tel?.secretPhoneNum()
        }
        repository.businessInfo().removeObservers(this)
        // A non-null value means the user has a shop; null means none. Both branches end by ending
        // the loading state and starting the three presenter loads.
        repository.businessInfo().observe(this) {
            if (it != null) {  //有店铺
                layoutShopEmpty.visibility = View.GONE
                layoutShopMessage.visibility = View.VISIBLE
                tvUserRole.text = it.userRole()
                // CenterCrop runs first and the 18 px rounded corners with zero margin go on
                // afterwards, so the image is cropped to the view before its corners are cut.
                val transformation = MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(18,
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                        )
                )
                Glide.with(requireActivity())
                        .load(it.headerImage + "")
                        .apply(RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.qd_img_def_business).error(R.drawable.qd_img_def_business))
                        .into(ivShopAvatar)
                tvStoreName.text = it.abbreviation
                tvShopAddress.text = it.address
                // Staff management and the money entry appear only for managers according to
                // isManager.
                if (it.isManager()) {
                    layoutStaffManager.visibility = View.VISIBLE
                    layoutMoney.visibility = View.VISIBLE
                } else {
                    layoutStaffManager.visibility = View.GONE
                    layoutMoney.visibility = View.GONE
                }
                // The avatar is loaded again here because this observer may fire after the name
                // observer. When it does, the role from the business info that has just arrived
                // picks the default image.
                val businessInfo = repository.businessInfo().value
                val def = when (businessInfo?.role?.role) {
                    "super_admin" -> {
                        R.drawable.qd_img_avatar_super_manager
                    }
                    "admin" -> {
                        R.drawable.qd_img_avatar_super_manager
                    }
                    //技工
                    "technician" -> {
                        R.drawable.qd_img_avatar_tech
                    }
                    else -> {
                        R.drawable.qd_img_avatar
                    }
                }
                val userInfo = AppProperty.userInfo
                tvUserRole.visibility = View.VISIBLE
                ImageLoader.build()
                        .load(userInfo?.data?.headerImage.toString())
                        .context(activity)
                        .placeholder(def)
                        .error(def)
                        .into(imgStore)
                // The create-new-shop entry is offered only while a shop is bound.
                layoutCreateNewShop.visibility = View.VISIBLE
            } else {  //无店铺
                // With no shop, income and order badges are reset to zero so figures from an
                // earlier shop state do not remain on screen. INVISIBLE keeps the role label's
                // space in the layout.
                tvUserRole.visibility = View.INVISIBLE
                layoutShopEmpty.visibility = View.VISIBLE
                layoutShopMessage.visibility = View.GONE
                layoutStaffManager.visibility = View.GONE
                layoutMoney.visibility = View.GONE
                layoutCreateNewShop.visibility = View.GONE
                tvTodayTotalMoney.text = "0"
                tvTodayMoney.text = "+0"
                tabOrderWaitePay.setUnReadNum(0)
                tabOrderWaitDone.setUnReadNum(0)
                tabOrderEvaluation.setUnReadNum(0)
                tabOrderRefund.setUnReadNum(0)
            }
            // The unread count is also read here, so the badge matches the latest value whichever
            // observer fires first.
            val unreadMessage = repository.unReadCount().value
            if (unreadMessage != null) {
                if (unreadMessage.appointmentCount > 0) {
                    tvAppointCount.visibility = View.VISIBLE
                } else {
                    tvAppointCount.visibility = View.GONE
                }
                tvAppointCount.text = unreadMessage.appointmentCount.toString()
            }
            layoutSmart.showNormal()
            // Passing true marks a background load: getStoreListSuccess then only updates the
            // switch icon and builds no bottom sheet.
            mPresenter?.getStoreList(true)
            mPresenter?.loadIncome()
            mPresenter?.loadOrderCount()
        }
        repository.unReadCount().removeObservers(this)
        // Keeps the appointment badge in step with later unread-count changes; a null value leaves
        // the badge as it is.
        repository.unReadCount().observe(this) {
            if (it != null) {
                if (it.appointmentCount > 0) {
                    tvAppointCount.visibility = View.VISIBLE
                } else {
                    tvAppointCount.visibility = View.GONE
                }
                tvAppointCount.text = it.appointmentCount.toString()
            }
        }
        repository.businessServiceEntry().removeObservers(this)
        repository.businessServiceEntry().observe(this) {
            if (it != null) {
                serviceCateEntranceList.clear()
                serviceCateEntranceList.addAll(it)
            }
        }
    }

    fun setListener() {
        // Only pull-to-refresh is used on this page, so load-more is turned off.
        refreshLayout.setEnableLoadMore(false)
        imgSetting.setOnClickListener {
            SettingActivity().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.startWithRoot()
        }
        icShopSwitch.setThrottleOnClickListener {
            // Passing false marks a user request, so the result builds or updates the shop picker
            // sheet in getStoreListSuccess.
            mPresenter?.getStoreList(false)
        }
        layoutStaff.setOnClickListener {
            TechnicianInfoFragment().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.startWithRoot()
        }
        layoutStore.setOnClickListener {
            GoldStoreFragmentV4().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.startWithRoot()
        }
        layoutIncome.setThrottleOnClickListener {
            TurnOverHomeFragment().apply {
                isOrderTurnOver = false
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.startWithRoot()
        }
        layoutCheckIncome.setThrottleOnClickListener {
            AssetsFragment().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
                // Adds repository.guid to the earnings report page as a query parameter;
                // layoutMoney below opens the same fragment without setting a url.
                url = "https://personal.shop.example/account/report-earning?guid=${repository.guid}"
            }.startWithRoot()
        }
        layoutMoney.setOnClickListener {
            AssetsFragment().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.startWithRoot()
        }
        layoutStaffManager.setOnClickListener {
            EmployeeHomeFrag().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.startWithRoot()
        }
        tabOrderWaitePay.setThrottleOnClickListener {
            CommonOrderControllerFragment().apply {
                style {
                    setTranslucentStatusBar(true)
                }
                // Each order tab opens the same controller filtered by its own OrderFilterState
                // and shares serviceCateEntranceList, which is empty if no service entries have
                // loaded yet.
                switchAllByOrderStatus(OrderFilterState.WaitPay, serviceCateEntranceList)
            }.startWithRoot()
        }
        tabOrderWaitDone.setThrottleOnClickListener {
            CommonOrderControllerFragment().apply {
                style {
                    setTranslucentStatusBar(true)
                }
                switchAllByOrderStatus(OrderFilterState.WaitService, serviceCateEntranceList)
            }.startWithRoot()
        }
        tabOrderEvaluation.setThrottleOnClickListener {
            CommonOrderControllerFragment().apply {
                style {
                    setTranslucentStatusBar(true)
                }
                switchAllByOrderStatus(OrderFilterState.WaitEvaluate, serviceCateEntranceList)
            }.startWithRoot()
        }
        tabOrderRefund.setThrottleOnClickListener {
            CommonOrderControllerFragment().apply {
                style {
                    setTranslucentStatusBar(true)
                }
                switchAllByOrderStatus(OrderFilterState.WaitRefundToDo, serviceCateEntranceList)
            }.startWithRoot()
        }
        tvTotalOrder.setThrottleOnClickListener {
            CommonOrderControllerFragment().apply {
                style {
                    setTranslucentStatusBar(true)
                }
                switchAllByOrderStatus(OrderFilterState.All, serviceCateEntranceList)
            }.startWithRoot()
        }
        layoutAppointCount.setThrottleOnClickListener {
            FreeDetectionFragment().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }.startWithRoot()
        }
        tvBindShop.setThrottleOnClickListener {
            GoldStoreEditFragmentV4().apply {
                // Both this entry and layoutCreateNewShop open the shop editor with isEdit set to
                // "0".
                isEdit = "0"
            }.startWithRoot()
        }
        layoutHxRecord.setThrottleOnClickListener {
            HxRecordsFragment().startWithRoot()
        }
        // The info icon, shop avatar, name and address all lead to the same shop screen through
        // gotoShopInfo.
        ivShopInfo.setThrottleOnClickListener {
            gotoShopInfo()
        }
        ivShopAvatar.setThrottleOnClickListener {
            gotoShopInfo()
        }
        tvStoreName.setThrottleOnClickListener {
            gotoShopInfo()
        }
        tvShopAddress.setThrottleOnClickListener {
            gotoShopInfo()
        }
        layoutCreateNewShop.setThrottleOnClickListener {
            GoldStoreEditFragmentV4().apply {
                isEdit = "0"
            }.startWithRoot()
        }
        layoutWeb.setOnClickListener {
            WebViewFragment().apply {
                title = "测试"
                // Adds repository.guid to the page URL as appToken, alongside a fixed source
                // value.
                url = "https://h5-demo.shop.example?appToken=${repository.guid}&source=VIEAPP"
            }.startWithRoot()
        }
    }

    override fun progressView(): ProgressView {
        // The fragment serves as its own ProgressView for the presenter.
        return this
    }

    /**
     * Built on the first user-requested store list that has entries and reused after that; later
     * results only refresh its list through updateList.
     */
    private var businessBottomSheet: BusinessBottomSheet? = null
    @SuppressLint("SetTextI18n")
    override fun loadIncomeSuccess(data: IncomeBean) {
        // The total is NumberUtils.add of the bidding and optional totals, and today's earning is
        // shown with a leading plus.
        tvTodayTotalMoney.text = NumberUtils.add(data.totalBidding, data.totalOptional)
        tvTodayMoney.text = "+${data.todayReportEarning}"
    }

    override fun loadOrderCountSuccess(count: OrderCountOutBean) {
        // Ends any running pull-to-refresh before the badges are filled.
        refreshLayout.finishRefresh()
        // waitingPayment goes to the pay tab, orderReceived to the service tab, completedOrder to
        // the evaluation tab and refundWaiting to the refund tab.
        tabOrderWaitePay.setUnReadNum(count.waitingPayment)
        tabOrderWaitDone.setUnReadNum(count.orderReceived)
        tabOrderEvaluation.setUnReadNum(count.completedOrder)
        tabOrderRefund.setUnReadNum(count.refundWaiting)
    }

    override fun loadOrderCountError() {
        refreshLayout.finishRefresh()
    }

    override fun getStoreListSuccess(firstLoad: Boolean, data: List<BusiniessInfo>?) {
        // The switch icon appears only for two or more stores: with one store, or a null list, it
        // is INVISIBLE but keeps its space; with two it is VISIBLE.
        if (data == null || data.size <= 1) {
            icShopSwitch.visibility = View.INVISIBLE
        } else {
            icShopSwitch.visibility = View.VISIBLE
        }
        // The picker is touched only for a user-requested load with a non-empty list. Choosing an
        // entry calls switchShop with that entry's businessId and 1.
        if (!firstLoad && data != null && data.isNotEmpty()) {
            if (businessBottomSheet == null) {
                businessBottomSheet = BusinessBottomSheet(requireActivity(), data)
                businessBottomSheet?.onSelectClick = {
                    mPresenter?.switchShop(it.businessId, 1)
                }
            } else {
                businessBottomSheet?.updateList(data)
            }
        }
    }

    override fun getStoreListError(message: String) {
        showToast("获取店铺列表失败")
    }

    override fun fetchBusinessInfoSuccess(businessInfo: BusinessInfo) {
        // When the IM SDK is logged in as a user whose id differs from the newly fetched
        // businessId, the IM session is logged out; nothing happens if IM is not logged in.
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            if (V2TIMManager.getInstance().loginUser != businessInfo.businessId) {
                imPresenter?.IMLogout()
            }
        }
    }

    private fun gotoShopInfo() {
        // Opens the same screen as the layoutStore entry.
        GoldStoreFragmentV4().apply {
            style {
                setStyle(R.style.AppThemeV4_Light)
            }
        }.startWithRoot()
    }

    fun refreshFragment() {
        refreshStatusColor()
        // autoRefresh runs the refresh listener, which calls initData, so the whole page reloads.
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReLogin(reLoginEvent: ReLoginEvent) {
        initData()
    }

    /**
     * Opens the fragment from this page, the way startWithRoot(fragment) does.
     */
    private fun ISupportFragment.startWithRoot() {
        // The explicit this@IMSMineFragment receiver makes the call resolve to the fragment's own
        // startWithRoot(fragment) rather than recursing into this extension.
        this@IMSMineFragment.startWithRoot(this)
    }
}
