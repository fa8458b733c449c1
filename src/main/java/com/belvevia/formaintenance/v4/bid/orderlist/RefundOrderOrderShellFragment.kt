/*
 * Hosts a swipeable set of refund order lists, with one tab and one OrderFragment for each
 * OrderRefundFilterState value, both built from values() in the same order. onLazyInitView builds
 * the tab indicator first. It then creates the adapter from the current serviceModule and state,
 * and after a short delay jumps to the tab matching mOrderRefundFilterState. Because of that
 * order, state and mOrderRefundFilterState must be set before lazy init. updateServiceModule
 * pushes a new module into the adapter and its existing page fragments without recreating them.
 */
package com.belvevia.formaintenance.v4.bid.orderlist

import android.graphics.Color
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CountByState
import com.belvevia.formaintenance.widget.ScaleTransitionPagerTitleView
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.interfaces.NoneStackFragTag
import com.magicindicator.MagicIndicator
import com.magicindicator.ViewPagerHelper
import com.magicindicator.buildins.UIUtil
import com.magicindicator.buildins.commonnavigator.CommonNavigator
import com.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import kotlinx.android.synthetic.main.qd_frag_refun_order_shell.*

open class RefundOrderOrderShellFragment : ReplaceFragmentV4(), NoneStackFragTag {


    // Read once when the adapter is created in onLazyInitView. After that, only
    // updateServiceModule carries a new value to the page fragments.
    var serviceModule = ServiceModule.RepairBid.value //当前页展示的服务模块，顶部的服务选择变了之后需要更新

    var serviceModules = arrayListOf<String>(
        ServiceModule.RepairBid.value,
        ServiceModule.InsuranceBid.value,
        ServiceModule.MaintainBid.value,
        ServiceModule.WashBid.value,
        ServiceModule.SprayPaintBid.value,
        ServiceModule.DiscountBid.value
    )


    //从上一级Fragment传递过来的参数
    var state: OrderFilterState = OrderFilterState.All
    // Chooses the starting tab. switchTab looks up its position in
    // OrderRefundFilterState.values(), so it has to be set before onLazyInitView runs.
    var mOrderRefundFilterState = OrderRefundFilterState.WaitToDo

    override fun initRootView(): Any {
        return R.layout.qd_frag_refun_order_shell
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // init indicator
        initMagicIndicator()
        // init view pager
        pageAdapter = OrderPagerAdapter(serviceModule, state, childFragmentManager)
        // ViewPager treats any limit below 1 as 1, so the pages next to the current one are still
        // created.
        viewPager.offscreenPageLimit = 0
        viewPager.adapter = pageAdapter
        // The jump to the starting tab runs 100 ms later, after the adapter has been attached.
        delay(100) {
            switchTab()
        }

    }

    // Creates every page up front, one per refund filter state in enum order. Page index therefore
    // equals the enum position, which is also the indicator's tab index.
    class OrderPagerAdapter(
        var serviceModule: String,
        var state: OrderFilterState,
        fm: FragmentManager
    ) :
        FragmentPagerAdapter(fm) {
        /**
         * Each fragment copies this in init, before any caller can assign it. Later assignments
         * are not passed on to the fragments.
         */
        var unReadChange: ((CountByState?) -> Unit)? = null

        val fragments = arrayListOf<OrderFragment>()

        init {
            OrderRefundFilterState.values().forEach {
                val orderFragment = OrderFragment()
                orderFragment.unReadChange = this.unReadChange
                orderFragment.serviceModule = this.serviceModule
                orderFragment.state = this.state
                orderFragment.showRefundList = true
                orderFragment.mOrderRefundFilterState = it
                orderFragment.style {
                    setTranslucentStatusBar(true)
                }
                fragments.add(orderFragment)
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Changes the module on the adapter and on every page fragment already built. No page is
         * replaced.
         */
        fun updateServiceModule(serviceModule: String) {
            this.serviceModule = serviceModule
            fragments.forEach {
                it.serviceModule = serviceModule
            }
        }

        //防的销毁
        override fun destroyItem(container: View, position: Int, `object`: Any) {
        }

        //防的销毁
        override fun destroyItem(container: ViewGroup, position: Int, object_: Any) {
        }

        //可以更新界面的重写方法
        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager discard and re-request every page on
            // notifyDataSetChanged. Because destroyItem is empty, the same fragment instances are
            // kept and reattached.
            return PagerAdapter.POSITION_NONE
        }

    }

    private fun initMagicIndicator() {
        // Uses the same values() order as the adapter, so title i selects page i.
        val tabDataList = OrderRefundFilterState.values()
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.page_bg3))
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the titles evenly across the bar width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val colorTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = tabDataList[index].stateName
                colorTransitionPagerTitleView.textSize = 20f
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#666666")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#222222")
                // Tapping a title moves the pager to the page with the same index.
                colorTransitionPagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(
                    R.id.viewPager).currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 8 dp, whatever the title
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.yOffset = UIUtil.dip2px(context, 7.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ED6D00"))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, keeping tab
        // highlight and page in step.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<ViewPager>(R.id.viewPager))
    }

    // Linear search over the enum. return@forEachIndexed only skips to the next element, but since
    // enum values are distinct, at most one index matches. setCurrentItem with false jumps there
    // without a scroll animation.
    private fun switchTab() {
        val tabDataList = OrderRefundFilterState.values()
        tabDataList.forEachIndexed { index, _ ->
            if (mOrderRefundFilterState == tabDataList[index]){
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index, false)
                return@forEachIndexed
            }
        }
    }

    //不用懒加载而需要加载模块的时候调用这个方法
    fun updateServiceModule(serviceModule: String) {
        this.serviceModule = serviceModule
        // Before onLazyInitView the adapter is still null, so only the field is stored. The
        // adapter picks it up when it is created.
        pageAdapter?.updateServiceModule(serviceModule)
    }


    var pageAdapter: OrderPagerAdapter? = null


    // The empty body means nothing from the parent's onSupportVisible runs when this fragment
    // becomes visible.
    override fun onSupportVisible() {
    }

}
