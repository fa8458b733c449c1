package com.belvevia.formaintenance.v4.bid.orderlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CountByState
import com.belvevia.formaintenance.widget.ScaleTransitionPagerTitleView
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.interfaces.NoneStackFragTag
import com.magicindicator.ViewPagerHelper
import com.magicindicator.buildins.UIUtil
import com.magicindicator.buildins.commonnavigator.CommonNavigator
import com.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import kotlinx.android.synthetic.main.qd_frag_order_state_shell.*

open class OrderSateShellFragment : ReplaceFragmentV4(), NoneStackFragTag {


    var serviceModule: String = ServiceModule.RepairBid.value
    var pageAdapter: OrderPagerAdapter? = null

    //  所有的服务类型
     var serviceModules = arrayListOf(
        ServiceModule.RepairBid.value,
        ServiceModule.MaintainBid.value,
        ServiceModule.InsuranceBid.value,
        ServiceModule.WashBid.value,
        ServiceModule.SprayPaintBid.value,
        ServiceModule.DiscountBid.value
    )

    var state: OrderFilterState = OrderFilterState.All

    override fun initRootView(): Any {
        return R.layout.qd_frag_order_state_shell
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        serviceModule = arguments?.getString("serviceModule")?.toString() ?: serviceModule
        initMagicIndicator()
        pageAdapter = OrderPagerAdapter(serviceModule, childFragmentManager)
        viewPager.offscreenPageLimit = OrderFilterState.values().size
        viewPager.adapter = pageAdapter

        delay(100) {
            switchTab()
        }
    }

    private fun initMagicIndicator() {
        val states = OrderFilterState.values()
        val activity = activity!!
        magic_indicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.page_bg3))
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return states.size
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = states[index].stateName
                simplePagerTitleView.textSize =
                    if (GuiHelper.isTabletDevice(this@OrderSateShellFragment.activity)) 30F else 20f
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#222222")
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                val indicator =
                    LinePagerIndicator(context)
                indicator.mode = 2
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
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, viewPager)
    }

    private fun switchTab() {
        val states = OrderFilterState.values()
        val length = states.size
        for (i in 0 until length) {
            val state = states[i]
            if (state == this@OrderSateShellFragment.state) {
                viewPager.setCurrentItem(i, false)
                break
            }
        }
    }

    class OrderPagerAdapter(
        var serviceModule: String,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        var unReadChange: ((CountByState?) -> Unit)? = null
        val fragments = ArrayList<StyleFragment>()

        init {
            val states = OrderFilterState.values()
            states.forEach {
                val fragment = OrderFragment()
                fragment.style {
                    translucentStatusBar = true
                }
                val bundle = Bundle()
                bundle.putString("serviceModule", serviceModule)
                fragment.arguments = bundle
                fragment.unReadChange = unReadChange
                fragment.serviceModule = serviceModule
                fragment.state = it
                fragments.add(fragment)
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        fun updateServiceModule(serviceModule: String) {
            this.serviceModule = serviceModule
            fragments.forEach {
                if (it is OrderFragment) {
                    it.serviceModule = serviceModule
                } else if (it is RefundOrderOrderShellFragment) {
                    it.updateServiceModule(serviceModule)
                }
            }
        }

        // Pages are kept alive, so nothing is destroyed here
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun destroyItem(container: View, position: Int, `object`: Any) {

        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }

    override fun onSupportVisible() {

    }

}
