/*
 * Shows one tab and one list page for each HxRecordState, using a MagicIndicator tab strip above a
 * ViewPager. onViewCreated builds the tab strip and binds it to the pager. It then creates
 * HxRecordPagerAdapter on the child fragment manager and attaches it. Tabs and pages both come
 * from HxRecordState.values(), so tab i and page i always refer to the same state. The adapter
 * builds every child page up front and never releases it, and the toolbar is set up later in
 * onLazyInitView.
 */
package com.belvevia.formaintenance.v4.hxrecord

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
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.HxRecordState
import com.belvevia.formaintenance.widget.ScaleTransitionPagerTitleView
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.magicindicator.MagicIndicator
import com.magicindicator.ViewPagerHelper
import com.magicindicator.buildins.UIUtil
import com.magicindicator.buildins.commonnavigator.CommonNavigator
import com.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 *@describe：核销记录
 */

class HxRecordsFragment :BaseFragmentV4<IPresenter>(){
    /**
     * Null until onViewCreated runs, and after that the same adapter instance that the pager
     * holds.
     */
    var pageAdapter :HxRecordPagerAdapter? =null
    /**
     * The base class receives this layout resource, and every id looked up below is searched for
     * inside it.
     */
    override fun initRootView(): Any {
        return R.layout.qd_frag_hx_records
    }

    /**
     * Returns null, so this container has no presenter of its own.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tab strip is built and bound before the pager has an adapter, because its tab count
        // comes from HxRecordState and not from the adapter.
        initMagicIndicator()
        pageAdapter = HxRecordPagerAdapter(childFragmentManager)
        // The limit is the number of states, so the pager keeps every page alive while swiping;
        // with three states, for example, the limit is three.
        requireView().findViewById<ViewPager>(R.id.viewPagerHxRecord).offscreenPageLimit = HxRecordState.values().size
        requireView().findViewById<ViewPager>(R.id.viewPagerHxRecord).adapter = pageAdapter
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The ?. only covers a missing toolbar view, because requireView() still throws when the
        // fragment has no view.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "核销记录"
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            finishTop(HxRecordsFragment::class.java, true)
        }
    }

    /**
     * 初始化
     * MagicIndicator
     */
    private fun initMagicIndicator() {
        // The states in declaration order: a tab's index is also its index into this array and
        // into the adapter's pages.
        val mStates = HxRecordState.values()
        // activity!! throws if the fragment is not attached when this runs.
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.page_bg3))
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mStates.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView: ScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                pagerTitleView.text = mStates[index].stateName
                // Tablets get a text size of 30; other devices get a plain 20.
                pagerTitleView.textSize = if(GuiHelper.isTabletDevice(activity)) 30f else 20f
                pagerTitleView.normalColor =  Color.parseColor("#666666")
                pagerTitleView.selectedColor = Color.parseColor("#222222")
                // Tapping a tab moves the pager to the same index, and the binding below then
                // moves the indicator line.
                pagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.viewPagerHxRecord).currentItem = index }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth rather than at the tab's
                // width. At a density of 3.0, dip2px turns 3 dp into 9 px and 8 dp into 24 px.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat() //控制指示线高度
                indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()//控制指示线宽度
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.yOffset = UIUtil.dip2px(context, 7.0).toFloat()//距离底部的间距
                // These two interpolators shape how the two ends of the line move while the pages
                // scroll.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ED6D00"))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Passes the pager's scroll and selection events to the indicator, so the highlighted tab
        // follows swipes as well as taps.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById(R.id.viewPagerHxRecord))
    }
    /**
     * Builds all pages eagerly, one HxRecordChildFragment per HxRecordState in enum order, so
     * getItem(i) is the page for state i.
     */
    class HxRecordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        val fragments = ArrayList<StyleFragment>()
        init {
            HxRecordState.values().forEach {
                val fragment = HxRecordChildFragment()
                fragment.style { translucentStatusBar = true }
                val args = Bundle()
                // The state also goes in the arguments, so a page the fragment manager restores keeps it.
                args.putString("state", it.value)
                fragment.arguments = args
                fragment.state = it.value
                fragments.add(fragment)
            }
        }
        /**
         * Equals the number of states, which matches the tab count in the navigator.
         */
        override fun getCount(): Int {
            return fragments.size
        }
        /**
         * Returns the prebuilt instance; a position outside the list throws
         * IndexOutOfBoundsException.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
        override fun destroyItem(container: View, position: Int, `object`: Any) {
            // 保留页面，不销毁
        }

        /**
         * Both destroyItem overloads have empty bodies, so the superclass never detaches a page
         * that leaves the offscreen window.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        /**
         * POSITION_NONE tells the ViewPager, on notifyDataSetChanged, that every page's position
         * has changed, so it rebuilds the pages instead of keeping them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }
}
