/*
 * Runs a maintenance quote screen. It shows an owner's bidding request and the quote items grouped
 * by category, keeps the totals current, and leads the user through adding items, optional home
 * delivery, discounts and posting the offer. The presenter does the data work: the fragment calls
 * initData, addOfferItem, calcTotal, nextStep and postBiddingOffer, and the presenter answers
 * through View callbacks such as showBindingDetail, showBottomItem, showTotal and
 * gotoHomeDelivery. offerId and biddingNumber must be set before the fragment starts. The
 * popNotice flag decides whether leaving asks for confirmation.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.commonMaintainBidingMessage
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainQuoteCategory
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.homedelivery.HomeDeliveryFragment
import com.jallalor.arch.common.extension.call
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.mds.im.IView.ImView
import com.jallalor.mds.im.activity.chats.ChatsActivity
import com.jallalor.mds.im.presenter.ImPresenter
import com.jallalor.mds.im.utils.ClickState
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.utils.gson.GsonUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMUserFullInfo

import java.math.BigDecimal

import kotlinx.android.synthetic.main.qd_maintain_quote_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 保养竞价主页
 */
class NewMaintainQuoteFragment :
    BaseFragmentV4<IMiantainQuoteContract.Presenter>(),
    IMiantainQuoteContract.View,
    ImView {


    /**
     * Built in onLazyInitView over listCategory, so the adapter and showBottomItem share one list
     * instance.
     */
    private var adapter : MaintainQuoteHomeAdapter? = null
    /**
     * Refilled in place by showBottomItem; replacing the reference instead would leave the adapter
     * showing the old list.
     */
    private val listCategory = arrayListOf<MaintainQuoteCategory>()

    /**
     * Read in onEnterAnimationEnd and passed to initData, so it must be assigned before the
     * fragment is started.
     */
    var offerId : String? = null
    /**
     * Also used at lazy init to clear stored push-message records for this bidding before any data
     * loads.
     */
    var biddingNumber : String? = null

    /**
     * Stays null until showBindingDetail runs; the chat button reads the owner's name from it, and
     * getUsersInfoSuccess serializes it into the chat extras.
     */
    var mMaintainInfo : MaintainInfoDto? = null

    /**
     * Only the first addOfferItem call asks for confirmation first, and the flag is cleared
     * whether or not the dialog is confirmed.
     */
    private var firstLoad = true

    /**
     * While true, both pop and back show a confirmation dialog; gotoBidding and the two
     * quote-success events set it to false so that leaving goes straight through.
     */
    private var popNotice = true

    var price : String? = null

    /**
     * Only overwritten by a non-null value in showBindingDetail, then handed on to the discount
     * screen.
     */
    var serviceMode : String? = null

    /**
     * Filled by the repository's userName observer and matched against employee names in
     * getEmployeeListSuccess.
     */
    var userName: String? = null

    override fun createPresenter(): IMiantainQuoteContract.Presenter {
        return MaintainQuotePresenter()
    }

    override fun initRootView(): Any? {
        return R.layout.qd_maintain_quote_home
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Paired with the unregister in onDestroyView, so the quote-success subscribers only fire
        // while this view exists.
        EventBus.getDefault().register(this)

        // The loading view stays up until showBindingDetail or showTotal calls showNormal.
        layoutSmart.showLoadingView()

        //消除IM消息
        DatabaseHelper.updateJpushMessageRecord(biddingNumber)


        toolBar?.setTitle("保养竞价")
        toolBar?.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                pop()
            }

        })


        //添加观察者
        getRepository().userName().observe(this, Observer<String> {
            this.userName = it!!
            // Each emitted user name triggers an employee-list fetch, whose result refreshes the
            // service-staff flag that gates the chat button.
            mPresenter?.getEmployeeList(it)
        })


        adapter = MaintainQuoteHomeAdapter(listCategory)
        // The adapter must exist before setListener runs, because setListener attaches the edit
        // and delete callbacks to it.
        GuiHelper.builder().initRecycleView(activity, rvProjects, adapter)


        // The ImPresenter reports back to this fragment as an ImView; the chat button's lookup
        // result comes back through getUsersInfoSuccess or getUsersInfoError.
        imPresenter = ImPresenter(this);
        imPresenter?.setView(this);

        setListener()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    /**
     * Data loading is deferred until the enter animation ends, so the presenter's first callbacks
     * arrive after the transition.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        //获取抛出数据
        mPresenter?.initData(offerId, biddingNumber)
    }


    fun setListener(){
        tvProjectAdd.setThrottleOnClickListener {
            mPresenter?.addOfferItem()
        }

        // Editing opens the item screen on the existing item; any change asks the presenter to
        // recompute, which comes back through showTotal.
        adapter?.editProject = {
            val mainitnItemFragment = MaintainQuoteItemFragment()

            mainitnItemFragment.quoteItem = it
            mainitnItemFragment.onQuoteItemChanged = {
                //更新总价
                mPresenter?.calcTotal()
            }

            startWithRoot(mainitnItemFragment)
        }

        adapter?.deleteProject = {
            mPresenter?.removeOfferItem(it)
        }

        rlBottom.setThrottleOnClickListener {
            //拦截点击时间
        }
        btNext.setThrottleOnClickListener {
            mPresenter?.nextStep()
        }


        // Starts from the cached staff flag; getEmployeeListSuccess applies the same rule again
        // once the fresh employee list arrives.
        BYbtnChatsLayout.isEnabled = if (JBTSharedFileUtils.getServiceStaff() == 1) true else false

        if (JBTSharedFileUtils.getServiceStaff() == 1) {
            imgQuoteChars.setImageResource(R.drawable.icon_chats)
        } else {
            imgQuoteChars.setImageResource(R.drawable.icon_chats_nor)
        }
        BYbtnChatsLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Drops the tap unless ClickState classifies it as a single click with a 1500 ms
                // interval, so rapid repeats do not start several lookups.
                if (ClickState.clickState(view, 1500L) != ClickState.SINGLE_CLICK) {
                    return
                }
                if (JBTSharedFileUtils.getServiceStaff() == 1) {
                    // Null until the bidding details have been delivered by showBindingDetail.
                    val ownerName = mMaintainInfo?.biddingBase?.userName
                    if (ownerName == null) {
                        showToast("车主竞价信息加载失败")
                        return
                    }
                    // The lookup result arrives asynchronously in getUsersInfoSuccess, which opens
                    // the chat screen.
                    imPresenter!!.getFriendsInfo(ownerName, false)
                } else {
                    showToast("无法联系车主，只有客服才能联系车主")
                }
            }

        })
    }

    /**
     * Stores the serviceStaff value of every employee whose userName matches; if several match,
     * the last one wins, and if none match the earlier flag is kept.
     */
    override fun getEmployeeListSuccess(data: List<EmployeeBean>) {
        for (i in data) {
            if (i.userName.equals(userName)) {
                if ("超级管理员".equals(i.roleDesc)) Log.e("yccs", "yccs::>>> 是超级管理员")
                JBTSharedFileUtils.setServiceStaff(i.serviceStaff!!)
            }
        }

        BYbtnChatsLayout.isEnabled =
            if (JBTSharedFileUtils.getServiceStaff() == 1) true else false
        if (JBTSharedFileUtils.getServiceStaff() == 1) {
            imgQuoteChars.setImageResource(R.drawable.icon_chats)
        } else {
            imgQuoteChars.setImageResource(R.drawable.icon_chats_nor)
        }
    }

    override fun getEmployeeListError(message: String) {
        showToast(message)
    }

    /**
     * Stores the details for the chat button and the chat extras, and ends the loading view.
     */
    override fun showBindingDetail(maintainInfo: MaintainInfoDto, serviceMode: String?) {
        mMaintainInfo = maintainInfo
        serviceMode?.let {
            this.serviceMode = serviceMode
        }

        layoutBinding.showBiddingDetails(maintainInfo.commonMaintainBidingMessage())
        layoutSmart.showNormal()

        // An empty or null contact always greys the phone button, whatever the permission or state
        // says.
        if (!TextUtils.isEmpty(maintainInfo.commonMaintainBidingMessage().contact)) {
            // A null biddingState counts as 0; for example, with allowContact not YES, state 40
            // greys the button while state 50 enables it.
            if (maintainInfo.commonMaintainBidingMessage().allowContact == AllowContact.YES.value
                || (maintainInfo.commonMaintainBidingMessage().biddingState ?: 0) >= 50
            ) {
                //允许联系或竞价状态已达50,可拨打电话
                BYImgPhone.setImageResource(R.drawable.icon_can_phone)
                BYbtnPhoneLayout.isEnabled = true
                BYbtnPhoneLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        maintainInfo.commonMaintainBidingMessage()?.contact?.let {
                            //拨打电话
                            it.call(activity!!)
                        }
                    }

                })
            } else {
                //不允许联系且竞价状态未达50,置灰
                BYImgPhone.setImageResource(R.drawable.icon_no_can_phone)
                BYbtnPhoneLayout.isEnabled = false
            }
        } else {
            //电话号码为空,置灰
            BYImgPhone.setImageResource(R.drawable.icon_no_can_phone)
            BYbtnPhoneLayout.isEnabled = false
        }
    }

    /**
     * Clears and refills the shared list, then redraws the whole adapter, because the category
     * grouping can change between calls.
     */
    override fun showBottomItem(dto: MaintainPreciseItemDto) {
        listCategory.clear()
        listCategory.addAll(dto.tansToCategoryList())

        adapter?.notifyDataSetChanged()
    }


    /**
     * Also ends the loading view, in case totals arrive before the bidding details.
     */
    override fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal) {
        layoutSmart.showNormal()

        tvTotalPrice.text = "¥${total}"
        tvTotalDesc.text = "含材料费¥${materialTotal}、工时费¥${workTotal}"
    }


    /**
     * Opens the item screen for a new item; addSuccess is invoked with the item once that screen
     * reports it was added.
     */
    override fun addOfferItem(item: MaintainOfferItemDto, addSuccess: ((MaintainOfferItemDto) -> Unit)?) {
        val maintainItemFragment = MaintainQuoteItemFragment()
        maintainItemFragment.quoteItem = item
        // The position is the current adapter size, which is the index a new item takes when
        // appended; with 3 items shown, itemPos becomes 3.
        maintainItemFragment.quoteItem?.itemPos = adapter?.data?.size

        maintainItemFragment.onQuoteItemAdd = {
            addSuccess?.invoke(it!!)
        }

        if (firstLoad) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("您还没有添加项目，是否立即添加报价项目")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener{
                    override fun onRightClick() {
                        startWithRoot(maintainItemFragment)
                    }
                }).build().showAuthDialog()
        } else {
            // After the first call the item screen opens directly, without the prompt.
            startWithRoot(maintainItemFragment)
        }
        firstLoad = false
    }

    override fun removeOfferItem(position: Int) {
        adapter?.remove(position)
    }

    override fun addOfferListItem(dto: MaintainPreciseItemDto) {

    }

    override fun showTotal() {

    }

    override fun showErrorProject(indexPos: Int) {
        
    }

    /**
     * Begins the chain from home delivery to discount to posting the offer; without an owner
     * address it stops with a toast.
     */
    override fun gotoHomeDelivery(dto: MaintainPreciseItemDto, address: UserAddress?) {
        if (address == null) {
            showToast("车主竞价信息加载失败")
            return
        }

        val homeDeliveryFragment = HomeDeliveryFragment.create()
        homeDeliveryFragment.apply {
            actionCode = HomeDeliveryFragment.ACTION_CODE.MAINTAIN
            maintainOfferDto = dto
            // safeDouble converts the address coordinates into the numeric destination that the
            // delivery screen uses.
            latEnd = address?.latitude.safeDouble()
            lngEnd = address?.longitude.safeDouble()
            // Writes the chosen visit details into dto.offerInfo (skipped if offerInfo is null)
            // and then continues to the discount step with the same dto.
            onHomeDeliveryFill = { visitType, visitPrice, visitInfo ->
                dto.offerInfo?.apply {
                    this.visitType = visitType
                    this.visitPrice = visitPrice
                    this.visitInfo = visitInfo
                }

                gotoDiscount(dto)
            }
        }

        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // The delivery screen only opens once coarse location permission is granted; a denial only
        // shows a toast and leaves the user on this screen.
        JBTPermissionUtils.checkPermission(activity, permissions, object : PermissionListener{
            override fun onSucceed(
                requestCode: Int,
                grantPermissions: Array<out String>
            ) {
                startWithRoot(homeDeliveryFragment)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                showToast("没有定位权限不能定位上门地址")
            }

        })

    }

    /**
     * The discount screen fills in the offer, and its callback posts the same dto, so discounts
     * are applied on the object that gets submitted.
     */
    override fun gotoDiscount(dto: MaintainPreciseItemDto) {
        val maintainDiscountFragment = MaintainDiscountFragment()

        maintainDiscountFragment.apply {
            serviceMode = this@NewMaintainQuoteFragment.serviceMode
            quoteDto = dto
            onOfferInfoFill = {
                postBiddingOffer(dto)
            }
        }

        startWithRoot(maintainDiscountFragment)
    }

    override fun postBiddingOffer(dto: MaintainPreciseItemDto) {
        // Passing this fragment as the ProgressView lets UiObserver show progress during the
        // request.
        mPresenter?.postBiddingOffer(dto, object : UiObserver<BiddingOfferResponse>(this as ProgressView){
            override fun onNext(t: BiddingOfferResponse) {
                super.onNext(t)

                //发送事件刷新
                MessageReadedEvent("").post()

                showToast("报价成功")
            }

        })
    }

    /**
     * Called by the presenter after a successful quote.
     */
    override fun gotoBidding() {
        //报价成功禁用弹框
        popNotice = false

        pop()
    }


    /**
     * Also used by the toolbar's back arrow, so both routes share the same confirmation.
     */
    override fun pop() {
        if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener{
                    override fun onRightClick() {
                        // Calls the superclass pop directly, which skips this override's popNotice
                        // check and avoids showing the dialog again.
                        super@NewMaintainQuoteFragment.pop()
                    }

                }).build().showAuthDialog()
        } else {
            super.pop()
        }
    }

    /**
     * Returns true while popNotice is set, so the system back press is consumed and the dialog
     * decides whether to leave.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (popNotice) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("未报价成功，确定退出报价？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener{
                    override fun onRightClick() {
                        super@NewMaintainQuoteFragment.pop()
                    }

                }).build().showAuthDialog()
            true
        } else {
            super.onBackPressedSupport()
        }

    }

    //修改报价返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent){
        // Runs on the main thread because of ThreadMode.MAIN; clearing the flag first makes the
        // following pop close the screen without a prompt.
        popNotice = false
        pop()
    }

    //创建报价返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent){
        // Same exit path as a requote, for a newly created quote.
        popNotice = false
        pop()
    }

    /**
     * 连接中
     */
    override fun onConnecting() {
        TODO("Not yet implemented")
    }

    /**
     * 连接成功
     */
    override fun onConnectSuccess() {
        TODO("Not yet implemented")
    }

    /**
     * 连接失败
     */
    override fun onConnectFailed() {
        TODO("Not yet implemented")
    }

    /**
     * IM登录成功
     */
    override fun loginSuccess(userId: String) {
        TODO("Not yet implemented")
    }

    /**
     * IM登录失败
     */
    override fun loginError() {
        TODO("Not yet implemented")
    }

    /**
     * IM会话列表
     */
    override fun getV2TIMConversationResult(v2TIMConversationResult: V2TIMConversationResult?) {
        TODO("Not yet implemented")
    }
    /**
     * 获取会话列表失败
     */
    override fun getV2TIMConversationResultFail() {
        TODO("Not yet implemented")
    }

    /**
     * 新会话建立
     */
    override fun onNewConversation(conversationList: List<V2TIMConversation>?) {
        TODO("Not yet implemented")
    }

    /**
     * 会话改变
     */
    override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {
        TODO("Not yet implemented")
    }

    /**
     * Builds the chat screen's extras from the looked-up owner, the loaded bidding details and the
     * current business info from the repository.
     */
    override fun getUsersInfoSuccess(result: V2TIMUserFullInfo, isSelf: Boolean) {
        val businessInfo = getRepository().businessInfo().value
        val intent = Intent(context, ChatsActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userId", result.userID)
        bundle.putString("guid", AppProperty.guid)

        // An empty nickname falls back to the owner's user ID, so the chat screen always gets a
        // display name.
        if (TextUtils.isEmpty(result.nickName)) {
            bundle.putString("userName", result.userID)
        } else {
            bundle.putString("userName", result.nickName)
        }

        bundle.putString("order", GsonUtils.toJson(mMaintainInfo))

        bundle.putString("BusinessInfo", GsonUtils.toJson(businessInfo))

        bundle.putString("client_id", "019021")
        bundle.putString("orderType", "Maintain")

        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only reports the failure; the user can tap the chat button again to retry.
     */
    override fun getUsersInfoError() {
        showToast("获取联系人失败")
    }

    


}
