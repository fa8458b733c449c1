/*
 * Hosts a tabbed pager with one WaitBidFragment per BiddingType value, in enum order.
 * onLazyInitView registers with EventBus, builds the MagicIndicator tab strip, and then attaches
 * the pager adapter. The strip is bound to the same ViewPager, so tab taps and swipes stay in
 * sync. The EventBus registration is undone in onDestroyView. A QuoteSuccessEvent switches to the
 * second tab, and refreshFragment posts a "homeTabRefresh" event for other subscribers.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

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
import androidx.viewpager.widget.ViewPager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.BiddingType
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.widget.ScaleTransitionPagerTitleView
import com.jallalor.arch.framework.fragment.StyleFragment
import com.magicindicator.MagicIndicator
import com.magicindicator.ViewPagerHelper
import com.magicindicator.buildins.UIUtil
import com.magicindicator.buildins.commonnavigator.CommonNavigator
import com.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaiteBidV5Fragment : BaseFragmentV4<WaiteBidV5Contract.Presenter>(), WaiteBidV5Contract.View{

    override fun createPresenter(): WaiteBidV5Contract.Presenter {
        return WaiteBidV5Presenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_v5_frag_waite_bidding
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // This registration pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        initMagicIndicator()
        val adapter = WaiteBiddingOrderPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 0
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initMagicIndicator() {
        // Both the titles and the adapter's pages come from values(), so title index i always
        // matches page index i.
        val biddingTypes = BiddingType.values()
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
            .run {
                setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.qd_white))
                val commonNavigator = CommonNavigator(requireActivity()).apply {
                    scrollPivotX = 0.65f
                    // Adjust mode spreads the titles across the strip's width instead of letting
                    // them scroll.
                    isAdjustMode = true
                    adapter = object : CommonNavigatorAdapter() {

                        override fun getCount(): Int {
                            return biddingTypes.size
                        }

                        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                            return ScaleTransitionPagerTitleView(context).apply {

                                text = biddingTypes[index].stateName
                                // Tablets get 30f title text and other devices get 20f.
                                textSize = if (GuiHelper.isTabletDevice(requireActivity())){
                                    30f
                                }else{
                                    20f
                                }
                                normalColor = Color.parseColor("#666666")
                                selectedColor = Color.parseColor("#222222")
                                // Tapping a title selects the pager page at the same index.
                                setOnClickListener {
                                    requireView().findViewById<ViewPager>(R.id.viewPager).apply {
                                        setCurrentItem(index)
                                    }
                                }
                            }
                        }

                        override fun getIndicator(context: Context): IPagerIndicator {
                            return LinePagerIndicator(context).apply {
                                // MODE_EXACTLY makes the line use the fixed lineWidth of 8dp,
                                // whatever the width of the title.
                                mode = LinePagerIndicator.MODE_EXACTLY
                                lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                                lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
                                roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                                yOffset = UIUtil.dip2px(context, 7.0).toFloat()
                                // Separate interpolators move the two ends of the line at
                                // different rates while paging.
                                startInterpolator = AccelerateInterpolator()
                                endInterpolator = DecelerateInterpolator(2.0f)
                                setColors(Color.parseColor("#ED6D00"))
                            }
                        }
                    }
                }
                navigator = commonNavigator
                // Forwards the pager's scroll and selection changes to the indicator.
                ViewPagerHelper.bind(this, requireView().findViewById<ViewPager>(R.id.viewPager))
            }

    }

    fun refreshFragment(){
        // Posts a tagged event with no payload. In this class, the only subscriber is for
        // QuoteSuccessEvent, so handling this event is left to other subscribers.
        EventBus.getDefault().post(EvenTag.build("homeTabRefresh", null))
    }

    /**
     * Creates every page up front when the adapter is built and keeps all of them for the
     * adapter's lifetime.
     */
    class WaiteBiddingOrderPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        val fragments = arrayListOf<StyleFragment>().apply {
            BiddingType.values().forEach {
                add(WaitBidFragment().run {
                    // Each fragment is tied to its bidding type before the pager ever shows it.
                    initBiddingType(it)
                    this
                })
            }
        }

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * Both destroyItem overloads are left empty, so pages scrolled away are never detached and
         * each tab keeps its view and loaded list.
         */
        override fun destroyItem(container: View, position: Int, `object`: Any) {
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun getCount(): Int = fragments.size
        /**
         * POSITION_NONE makes the pager ask for every item again whenever notifyDataSetChanged is
         * called.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccess(event: QuoteSuccessEvent) {
        // Index 1 is the second BiddingType tab, so the tab shown depends on the enum's
        // declaration order.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(1)
    }

}
