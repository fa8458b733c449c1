/*
 * Hosts the repair-quote screen for one bid: a tabbed pager with one RepairQuoteItemFragment page
 * per offer item, plus a bottom sheet that lists the items and a running total. create() sets the
 * bid number, optional offer id, pricing mode and service mode, and these survive recreation
 * through the saved-state bundle. In onEnterAnimationEnd the fragment binds them to the presenter
 * and loads either fresh items or the last offer's items. The presenter then drives the page list,
 * totals and bottom list through the contract callbacks. Submission goes gotoHomeDelivery, then
 * gotoDiscount, then postBiddingOffer, each started from the previous screen's fill callback, and
 * popNotice gates a confirmation dialog on leaving.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Fault
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.FaultData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.discount.RepairDiscountFragment
import com.belvevia.formaintenance.v4.repair.homedelivery.HomeDeliveryFragment
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toChinese
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.adapter.InnerFragmentPagerAdapter
import com.jallalor.msc.database.DatabaseHelper

import java.math.BigDecimal

import kotlinx.android.synthetic.main.v4_repair_fragment_quote.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen for quoting (or re-quoting) the repair items of a bid.
 */
open class RepairQuoteFragment :
    BaseFragmentV4<IRepairQuoteContract.Presenter>(),
    IRepairQuoteContract.View {

    var biddingNumber: String? = null
    /**
     * Null means a first quote; a value switches the title to the re-quote text and makes
     * onEnterAnimationEnd load the last offer's items instead of fresh ones.
     */
    var offerId: String? = null
    /**
     * Copied into every item page and into the bottom-sheet adapter, so the whole screen prices in
     * one mode.
     */
    var thePrice = ThePrice.BID
    var price: String? = null
    var title: String = "立即报价"
    var serviceMode: String? = null
    /**
     * Assigned in onViewCreated; its count is also the index the next added page will get, which
     * addOfferItem uses to pick a default fault name.
     */
    lateinit var adapter: InnerFragmentPagerAdapter
    lateinit var offerDetailAdapter: RepairOfferDetailAdapter
    /**
     * While true, both pop() and the back key ask for confirmation before leaving; only
     * gotoBidding clears it.
     */
    var popNotice: Boolean = true

    companion object {
        /**
         * Builds the fragment with its fields set directly, so the title follows from offerId:
         * null gives the new-quote title, any value gives the re-quote title.
         */
        fun create(
            biddingNumber: String,
            offerId: String? = null,
            thePrice: ThePrice = ThePrice.BID,
            serviceMode: String,
            price: String? = null,
        ): RepairQuoteFragment {
            return RepairQuoteFragment().also {
                it.biddingNumber = biddingNumber
                it.offerId = offerId
                it.thePrice = thePrice
                it.price = price
                it.serviceMode = serviceMode
                it.title = if (offerId == null) "立即报价" else "重新报价"
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.v4_repair_fragment_quote, null, false)

    override fun createPresenter(): IRepairQuoteContract.Presenter = RepairQuotePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the same keys onSaveInstanceState writes, so a recreated fragment keeps its
        // bid, offer and mode; title falls back to its current value if the key is absent.
        if (savedInstanceState != null) {
            biddingNumber = savedInstanceState.getString("biddingNumber")
            offerId = savedInstanceState.getString("offerId")
            thePrice = savedInstanceState.getSerializable("thePrice") as ThePrice
            price = savedInstanceState.getString("price")
            serviceMode = savedInstanceState.getString("serviceMode")
            title = savedInstanceState.getString("title") ?: title
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("biddingNumber", biddingNumber)
        outState.putString("offerId", offerId)
        outState.putSerializable("thePrice", thePrice)
        outState.putString("price", price)
        outState.putString("serviceMode", serviceMode)
        outState.putString("title", title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DatabaseHelper.updateJpushMessageRecord(biddingNumber)
        initBottomSheet()
        toolBar.title = title
        toolBar.setNavigationOnClickListener { pop() }
        adapter = object : InnerFragmentPagerAdapter(childFragmentManager) {
            // Tab labels come from the position, not from the titles list: position 0 passes 1 to
            // toChinese, position 1 passes 2, and so on.
            override fun getPageTitle(position: Int): CharSequence {
                return "项目${(position + 1).toChinese()}"
            }
        }
        // Keeps every page alive, so each item fragment keeps its entered values while the user
        // moves between tabs.
        viewPager.offscreenPageLimit = Integer.MAX_VALUE / 2
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)
        tvAdd.setOnClickListener {
            mPresenter?.addOfferItem()
        }

        // Tab deletion is handed to the presenter, which keeps the items; the view drops the page
        // only when removeOfferItem is called.
        tabLayout.onDelete = { position ->
            mPresenter?.removeOfferItem(position)
        }
        // Throttled so a fast double tap does not run nextStep twice.
        btNext.setThrottleOnClickListener {
            mPresenter?.nextStep()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists after lazy init.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // biddingNumber is set by create() and kept in saved state, so this fragment must be
        // built through create() or this throws.
        mPresenter?.bindData(biddingNumber!!, offerId, thePrice)
        // A null offerId means no earlier offer exists, so items come from fetchOfferPreciseItem;
        // otherwise the previous offer is reloaded for editing.
        if (offerId == null) {
            mPresenter?.fetchOfferPreciseItem(UiObserver(this))
        } else {
            mPresenter?.fetchLastOfferItem(UiObserver(this))
        }
    }

    /**
     * The touch_outside overlay is visible exactly while the sheet is shown, and the arrow turns
     * to -180 when open and back to 0 when closed.
     */
    fun initBottomSheet() {
        val bottomSheetBehavior =
            BottomSheetBehavior.from(ll_content_bottom_sheet)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Covers the sheet being hidden by a swipe, so the arrow and overlay reset
                    // even when rlBottom was not tapped.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                        requireView().findViewById<View>(R.id.touch_outside)
                            .visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // Tapping outside the open sheet closes it and removes the overlay that caught the tap.
        requireView().findViewById<View>(R.id.touch_outside).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
        }
        // The sheet starts hidden with no overlay, which is the state the rlBottom toggle treats
        // as closed.
        requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Overlay visibility serves as the open or closed flag: not visible opens the sheet
        // collapsed, visible closes it.
        rlBottom.setOnClickListener {
            if (requireView().findViewById<View>(R.id.touch_outside).visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.touch_outside).visibility = View.VISIBLE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
            } else {
                requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            }
        }
        offerDetailAdapter = RepairOfferDetailAdapter(requireContext())
        offerDetailAdapter.thePrice = thePrice
        this.recyclerItemBottom.layoutManager = LinearLayoutManager(requireContext())
        this.recyclerItemBottom.adapter = offerDetailAdapter
    }

    /**
     * Rebuilds all pages from the loaded items, replacing any earlier set; each page shares the
     * item object, so edits made in a page change the DTO the presenter holds.
     */
    override fun showOfferItem(items: List<RepairOfferItemDto>) {
        val views = mutableListOf<Fragment>()
        val titles = mutableListOf<String>()
        items.forEach {
            RepairQuoteItemFragment().apply {
                setDefProjectName(it.name)
                // When an item has a name but no item text, the name is copied into item so the
                // page shows it as the project.
                if (TextUtils.isEmpty(it.item) && !TextUtils.isEmpty(it.name)) {
                    it.item = it.name
                }
                quoteItem = it
                thePrice = this@RepairQuoteFragment.thePrice
                // Any edit in a page asks the presenter to recompute totals.
                onQuoteItemChanged = {
                    this@RepairQuoteFragment.mPresenter?.calcTotal()
                }
            }.let {
                views.add(it)
                // Empty placeholders only; the overridden getPageTitle builds labels from the
                // position.
                titles.add("")
            }
        }
        adapter.setData(views, titles)
        tabLayout.notifyDataSetChanged()
    }

    /**
     * The new page takes index count; with 2 pages and 3 fault entries it gets faultItems[2] as
     * "falutsystem:falutcodedescribe" in both item and name, while with only 2 entries it keeps
     * whatever item already holds.
     */
    override fun addOfferItem(
        item: RepairOfferItemDto,
        addSuccess: ((RepairOfferItemDto) -> Unit)?
    ) {
        val count = adapter.count
        val fragment = RepairQuoteItemFragment()
        if (faultItems.size > count) {
            val name =
                faultItems[count].falutsystem + ":" + faultItems[count].falutcodedescribe
            fragment.setDefProjectName(name)
            item.item = name
            item.name = name
        }
        fragment.quoteItem = item
        fragment.thePrice = thePrice
        fragment.onQuoteItemChanged = {
            mPresenter?.calcTotal()
        }
        adapter.addTab(fragment, "")
        tabLayout.notifyDataSetChanged()
        // Selects the new page, which is last because count already includes it.
        tabLayout.currentTab = adapter.count - 1
        // Called only after the page is in the adapter, so the caller can rely on the page
        // existing.
        addSuccess?.invoke(item)
    }

    override fun removeOfferItem(position: Int) {
        adapter.removeTab(position)
        tabLayout.notifyDataSetChanged()
    }

    override fun showTotal(
        total: BigDecimal,
        materialTotal: BigDecimal,
        workTotal: BigDecimal
    ) {
        // With total 150, material 100 and work 50 this shows ¥150 and a line listing ¥100
        // material and ¥50 labour.
        tvTotalPrice.text = "\u00a5${total}"
        tvTotalDesc.text = "含材料费\u00a5${materialTotal}、工时费\u00a5${workTotal}"
    }

    override fun gotoHomeDelivery(
        thePrice: ThePrice,
        serviceMode: String,
        items: List<RepairOfferItemDto>,
        visitInfo: VisitCost,
        userAddress: UserAddress
    ) {
        // A total of zero or less stops here with a toast, so neither the delivery screen nor the
        // permission prompt appears.
        if (items.allTotal().total <= BigDecimal("0")) {
            showToast("总价不能为0元")
            return
        }

        val startFragment = HomeDeliveryFragment.create(thePrice, items.toMutableList()).also {
            it.visitCost = visitInfo
            it.latEnd = userAddress.latitude.safeDouble()
            it.lngEnd = userAddress.longitude.safeDouble()
            // When delivery is filled in, an offer info is built holding only the delivery type,
            // location and cost, and the flow moves on to the discount screen with the same items.
            it.onHomeDeliveryFill =
                { hdType: String, mapLocation: String?, hdCost: VisitCost? ->
                    val offerInfo = RepairQuoteOfferInfo("", hdType, mapLocation, hdCost, "", "", "", "")
                    gotoDiscount(thePrice, serviceMode, items, offerInfo)

                }
        }
        // The delivery screen opens only once coarse location is granted; on denial a toast
        // explains that the visit address cannot be located and the user stays here.
        JBTPermissionUtils.checkPermission(
            activity,
            arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION),
            object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                    startWithRoot(startFragment)
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                    showToast("没有定位权限不能定位上门地址")
                }
            })
    }

    override fun gotoDiscount(
        thePrice: ThePrice,
        serviceMode: String,
        items: List<RepairOfferItemDto>,
        offerInfo: RepairQuoteOfferInfo
    ) {
        // The discount screen calls back with the final offer info and items, which go straight to
        // postBiddingOffer.
        val startFragment = RepairDiscountFragment.create(thePrice, serviceMode, items, offerInfo)
            .also {
                it.onOfferInfoFill = { mOfferInfo, newItems ->
                    postBiddingOffer(mOfferInfo, newItems)
                }
            }
        style(startFragment) {
            style = R.style.AppThemeV4_Light
        }
        startWithRoot(startFragment)

    }

    override fun postBiddingOffer(
        offerInfo: RepairQuoteOfferInfo,
        items: List<RepairOfferItemDto>
    ) {
        // On success a MessageReadedEvent is posted and a success toast shown; failures are left
        // to UiObserver.
        mPresenter?.postBiddingOffer(offerInfo, items, object : UiObserver<BiddingOfferResponse>(this) {
            override fun onNext(t: BiddingOfferResponse) {
                super.onNext(t)
                MessageReadedEvent("").post()
                showToast("报价成功")
            }
        })
    }

    override fun gotoBidding() {
        // Clears popNotice first so the pop that follows skips the leave confirmation.
        popNotice = false
        pop()
    }

    override fun showBottomItem(items: List<RepairOfferItemDto>) {
        offerDetailAdapter.setData(items)
    }

    /**
     * Flattened list of default project names in the order they arrive, read by position in
     * addOfferItem.
     */
    private val faultItems = arrayListOf<FaultData>()
    override fun showDefProjectName(faultItems: List<Fault>) {
        // Cleared first, so each call replaces the list instead of appending to it.
        this.faultItems.clear()
        faultItems.forEach {
            if (it.data.isNotEmpty()) {
                this.faultItems.addAll(it.data)
            }
        }
    }

    override fun getEmployeeListError(message: String) {
    }

    override fun getEmployeeListSuccess(data: MutableList<EmployeeBean>) {
    }

    override fun onBackPressedSupport(): Boolean {
        // Returns true while popNotice holds so the back key is consumed and only the dialog
        // decides whether to leave.
        if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener({
                    // Calls the base pop so the confirmed exit does not show the dialog again.
                    super.pop()
                })
                .build()
                    .showAuthDialog()
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun pop() {
        // Without popNotice, leaving is immediate.
        if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener({
                    super.pop()
                })
                .build()
                    .showAuthDialog()
        } else {
            super.pop()
        }
    }

    /**
     * Left empty: this screen does not open the diagnosis report.
     */
    override fun gotoDiagnosisReport(diagnosticId: String) {
        // 当前页不需要跳转到诊断页面
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
    }

    /**
     * Bid details are not shown on this screen, so this callback and its error twin do nothing.
     */
    override fun showBiddingDetails(info: RepairInfoDto) {
    }

    override fun showBiddingDetailsError(message: String) {
    }
}
