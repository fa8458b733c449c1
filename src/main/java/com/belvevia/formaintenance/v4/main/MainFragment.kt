/*
 * Hosts the app's main screen: four tab pages loaded into one container and switched by a tab bar,
 * plus a bidding-order notice banner and the back-to-exit logic. MainPresenter supplies data and
 * calls back into the goto methods to open order, fault and insurance screens. Once the lazy view
 * is built, the fragment subscribes to EventBus, and it unsubscribes when the view is destroyed.
 * In between it reacts to IM events, push notifications and auth events on the main thread. The
 * banner is shown through the presenter's bidding check, which runs after the enter animation and
 * again on push messages of type "4".
 */
package com.belvevia.formaintenance.v4.main

import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.FaultDescribeActivity
import com.belvevia.formaintenance.module.common.base.AppBaseApplication
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.bid.waitbid.WaiteBidV5Fragment
import com.belvevia.formaintenance.v4.main.busniess.BusinessFragment
import com.belvevia.formaintenance.v4.main.index.NewIndexFragment
import com.belvevia.formaintenance.v4.main.mine.IMSMineFragment
import com.belvevia.formaintenance.v4.main.shop.ShopFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.jpush.event.JPushNotificationEvent
import com.jallalor.mds.im.bean.qd.ImOrderInfo
import com.jallalor.mds.im.eventbus.IMEvenTag
import com.jallalor.msc.pojo.JpushMessege
import kotlinx.android.synthetic.main.v4_main_fragment_main.*
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragmentV4<IMainContract.Presenter>(), IMainContract.View {

    override fun createPresenter(): IMainContract.Presenter {
        return MainPresenter()
    }

    /**
     * Index of the last selected tab. It keeps the old value until the tab listener has called
     * refreshTabFragment, which is how a repeated tap on the same tab is detected.
     */
    var currentPosition = 0
    /**
     * Tab pages in tab-bar order: 0 NewIndexFragment, 1 BusinessFragment, 2 WaiteBidV5Fragment, 3
     * IMSMineFragment. Position 2 is the one the banner logic checks.
     */
    val fragments = ArrayList<ISupportFragment>()

    /**
     * Built on first use, when activity is available, rather than at construction. Its isShown
     * state drives the press-twice check in pop.
     */
    val snackBar by lazy {
        Snackbar.make(activity!!.window.decorView, "再按一次退出程序哦~", Snackbar.LENGTH_LONG)
    }

    override fun initRootView(): Any {
        return R.layout.v4_main_fragment_main
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Cleared first so that a repeated lazy init does not append a second set of pages and
        // shift the indexes the tab bar relies on.
        fragments.clear()
        fragments.add(style(NewIndexFragment()) {
            setTranslucentStatusBar(false)
            setStyle(R.style.AppThemeV4_Light)
        })
        fragments.add(style(BusinessFragment()) {
            setTranslucentStatusBar(false)
            setStyle(R.style.AppThemeV4_Light)
        })
        fragments.add(style(WaiteBidV5Fragment()) {
            setTranslucentStatusBar(false)
            setStyle(R.style.AppThemeV4_Light)
        })
        // The last page alone uses a translucent status bar and keeps its default style.
        fragments.add(style(IMSMineFragment()) {
            setTranslucentStatusBar(true)
        })
        // All four pages go into fl_main_content at once, with index 0 shown and the others
        // hidden, so tab switching only toggles visibility.
        loadMultipleRootFragment(R.id.fl_main_content, 0, *fragments.toTypedArray())

        // Positions outside the list are ignored. Order matters here: refreshTabFragment runs
        // before currentPosition is updated, so a page is refreshed only when its tab is tapped
        // again. For example, on tab 0, tapping 0 refreshes the page, while tapping 2 only shows
        // tab 2.
        tabLayout.setOnItemSelect { position ->
            if (position < fragments.size) {
                showHideFragment(fragments[position])
                refreshStatusColor(position)
                refreshTabFragment(position)
                currentPosition = position
                // Opening tab 2 while the banner is visible plays qd_shake on it once more and
                // hides it after 2000 ms.
                if (position == 2) {
                    if (layoutNoticeBiddingOrder.visibility == View.VISIBLE) {
                        var animShake = AnimationUtils.loadAnimation(activity, R.anim.qd_shake)
                        layoutNoticeBiddingOrder.startAnimation(animShake)
                        delay(2000L) {
                            layoutNoticeBiddingOrder.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Registered here, after the views exist, because the handlers touch
        // layoutNoticeBiddingOrder. It is unregistered in onDestroyView.
        EventBus.getDefault().register(this)
        // Routes the back key into this fragment's pop override.
        setKeyBackListener(object : SkinSupportFragment.OnKeyBackListener {
            override fun onBack() {
                this@MainFragment.pop()
            }
        })
        ivCloseNewOrderPushNotice.setThrottleOnClickListener {
            layoutNoticeBiddingOrder.visibility = View.GONE
        }

    }

    /**
     * The bidding check is deferred until the enter animation has finished.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        pushNewBindingOrder()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives the new position while currentPosition still holds the old one, so it acts only on
     * a repeat tap. BusinessFragment has no branch and is not refreshed this way.
     */
    private fun refreshTabFragment(position: Int) {
        if (currentPosition == position) {
            when (fragments[position]) {
                is NewIndexFragment -> {
                    (fragments[position] as NewIndexFragment).refreshFragment()
                }
                is WaiteBidV5Fragment -> {
                    (fragments[position] as WaiteBidV5Fragment).refreshFragment()
                }
                is IMSMineFragment -> {
                    (fragments[position] as IMSMineFragment).refreshFragment()
                }
            }
        }
    }

    /**
     * Lets the page now shown reapply its own status bar colour. A page of any other class falls
     * through with no effect.
     */
    private fun refreshStatusColor(position: Int) {
        when (fragments[position]) {
            is NewIndexFragment -> {
                (fragments[position] as NewIndexFragment).refreshStatusColor()
            }
            is BusinessFragment -> {
                (fragments[position] as BusinessFragment).refreshStatusColor()
            }
            is WaiteBidV5Fragment -> {
                (fragments[position] as WaiteBidV5Fragment).refreshStatusColor()
            }
            is ShopFragment -> {
                (fragments[position] as ShopFragment).refreshStatusColor()
            }
            is IMSMineFragment -> {
                (fragments[position] as IMSMineFragment).refreshStatusColor()
            }
        }
    }

    /**
     * The lambda given to the presenter makes the banner visible and plays qd_shake on it. If tab
     * 2 is already open, it also hides the banner after 2000 ms.
     */
    private fun pushNewBindingOrder() {
        mPresenter?.checkNewBiddingOrder {
            layoutNoticeBiddingOrder.visibility = View.VISIBLE
            var animShake = AnimationUtils.loadAnimation(activity, R.anim.qd_shake)
            layoutNoticeBiddingOrder.startAnimation(animShake)
            if (currentPosition == 2) {
                var animShake = AnimationUtils.loadAnimation(activity, R.anim.qd_shake)
                layoutNoticeBiddingOrder.startAnimation(animShake)
                delay(2000L) {
                    layoutNoticeBiddingOrder.visibility = View.GONE
                }
            }
        }
    }

    override fun gotoFaultDescribe(data: RepairOrder) {
        FaultDescribeActivity.gotoFaultDescribe(
            context,
            data.description,
            data.image,
            data.faults,
            data.normal_system
        )
    }

    /**
     * Opens the shared order page. A null serviceModule becomes an empty string, and an offerId of
     * "0" is passed as null. For example, ("repair", "B1", "0", "O1") opens order O1 with no offer
     * id.
     */
    override fun gotoOrderDetail(
        serviceModule: String?,
        biddingNumber: String?,
        offerId: String?,
        orderNum: String?
    ) {
        startWithRoot(
            style(
                CommonOrderFragment.create(
                    serviceModule ?: "",
                    biddingNumber,
                    if (offerId == "0") null else offerId,
                    orderNum,
                    CommonOrderFragment.FROM_WHERE_QD
                )
            ) {
                setStyle(R.style.AppThemeV4_Light)
            }
        )
    }

    override fun gotoInsuranceQuoted(data: QuotedInfo) {
        val fragment = InsturanceQuotedDetailFragment()
        // biddingId is asserted non-null, so a QuotedInfo without it throws before any navigation
        // happens.
        fragment.setFrgArgs(data.biddingId!!)
        startWithRoot(fragment)
    }

    /**
     * With more than one back-stack entry, back pops normally. At the root, the first press shows
     * the snackbar. A second press while it is still shown finishes the activity after its
     * transition and calls onTerminate on the application.
     */
    override fun pop() {
        if (activity!!.supportFragmentManager.backStackEntryCount > 1) {
            super.pop()
        } else {
            if (!snackBar.isShown) {
                snackBar.show()
            } else {
                ActivityCompat.finishAfterTransition(activity!!)
                activity!!.application.onTerminate()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: IMEvenTag) {
        // Only the "functionBidding" tag is handled. Its payload is cast to ImOrderInfo and opened
        // as an order page in a new WhiteContainerActivity, with a null service module replaced by
        // an empty string.
        when (event.tag) {
            "functionBidding" -> {
                val bean = event.`val` as ImOrderInfo
                WhiteContainerActivity.start(
                    style(
                        CommonOrderFragment.create(
                            bean.getServiceModule() ?: "",
                            bean.bindingNum,
                            bean.offerId,
                            bean.orderNum,
                            CommonOrderFragment.FROM_WHERE_QD
                        )
                    ) {
                        setStyle(R.style.AppThemeV4_Light)
                    }
                )
            }
        }
    }

    /**
     * 消息推送类型判断
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJPushNotificationEvent(event: JPushNotificationEvent) {
        val extras = event.extra
        // The extra is a JSON string parsed into JpushMessege.Extras, and the let below skips
        // everything when parsing yields null.
        val extrasBean = Gson().fromJson(extras,JpushMessege.Extras::class.java)
        extrasBean?.let {
            // Message type "4" repeats the bidding check and banner handling of
            // pushNewBindingOrder, and other types are ignored.
            when (extrasBean.msgType) {
                "4" -> mPresenter?.checkNewBiddingOrder {
                    layoutNoticeBiddingOrder.visibility = View.VISIBLE
                    var animShake = AnimationUtils.loadAnimation(activity, R.anim.qd_shake)
                    layoutNoticeBiddingOrder.startAnimation(animShake)
                    if (currentPosition == 2) {
                        var animShake = AnimationUtils.loadAnimation(activity, R.anim.qd_shake)
                        layoutNoticeBiddingOrder.startAnimation(animShake)
                        delay(2000L) {
                            layoutNoticeBiddingOrder.visibility = View.GONE
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Because it is sticky, an auth event posted before this fragment registers is still delivered
     * on registration, and priority 100 puts it ahead of lower-priority subscribers. "authExist"
     * calls onTerminate on the application, and "authReSignIn" casts it to AppBaseApplication and
     * calls reLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    fun onEventMainThread(eventTag: EvenTag) {
        val app = context?.applicationContext as? Application
        when {
            "authExist" == eventTag.tag -> app?.onTerminate()
            "authReSignIn" == eventTag.tag -> {
                (app as AppBaseApplication).reLogin()
            }
        }
    }

}
