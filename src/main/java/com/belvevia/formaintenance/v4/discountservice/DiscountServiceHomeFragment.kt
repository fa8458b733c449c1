/*
 * Hosts a tabbed pager of discount service lists, with one page per DiscountServiceState value.
 * After the enter animation the presenter loads the category list. On success the tab indicator
 * and the pager adapter are both built from the same DiscountServiceState order, so tab i always
 * shows page i. The loading view shown at start is replaced only when an EventBus event with the
 * home-load-complete tag arrives. A picker event updates discountType, which the create button
 * hands to the edit screen.
 */
package com.belvevia.formaintenance.v4.discountservice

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
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.DiscountServiceState
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.fetchData
import com.belvevia.formaintenance.v4.discountservice.presenter.DiscountServiceHomePresenter
import com.belvevia.formaintenance.widget.ScaleTransitionPagerTitleView
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.fragment.style
import com.magicindicator.ViewPagerHelper
import com.magicindicator.buildins.UIUtil
import com.magicindicator.buildins.commonnavigator.CommonNavigator
import com.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import kotlinx.android.synthetic.main.frag_discount_service_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscountServiceHomeFragment : BaseFragmentV4<DiscountServiceHomeContract.Presenter>(),
    DiscountServiceHomeContract.View {


    /**
     * Null until the first successful category load creates it.
     */
    private var pageAdapter: DiscountServiceHomeAdapter? = null
    /**
     * Read when pages are built and when the create button is tapped, and updated by the category
     * picker event. Pages built earlier keep the value they were given.
     */
    var discountType: String? = null

    /**
     * Category list shared by reference with every page, and replaced by a new list on each
     * successful load.
     */
    private var serviceModules: MutableList<DiscountServiceCate> = ArrayList()


    override fun initRootView(): Any = R.layout.frag_discount_service_home

    override fun createPresenter(): DiscountServiceHomeContract.Presenter =
        DiscountServiceHomePresenter()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView, so events are delivered only while this
        // view exists.
        EventBus.getDefault().register(this)
        // Stays visible until onListDataLoadSuccess receives the load-complete event, not merely
        // until the categories arrive.
        layoutSmart.showLoadingView()
        toolBar.setNavigationBack { pop() }
        tvCreate.setThrottleOnClickListener {
            // discountType is read at tap time, so the latest picker value is passed to the edit
            // screen.
            val editFragment = DiscountServiceEditFragment().apply {
                discountType = this@DiscountServiceHomeFragment.discountType
            }.style {
                setStyle(R.style.AppThemeV4_Light)
            }
            startWithRoot(editFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toolBar?.setTittleNormalTypeFace()
        EventBus.getDefault().unregister(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading starts only after the transition ends. The presenter reports back through the
        // loadCategoryList callbacks below.
        mPresenter?.loadCategoryList()
    }

    override fun loadCategoryListSuccess(data: List<DiscountServiceCate>?) {
        serviceModules.clear()
        // data must be non-null here, because a null throws. clear() empties the previous list
        // object before the field is pointed at the new one.
        serviceModules = data!!.fetchData().toMutableList()
        initStateMagicIndicator()
        // Pages receive the discountType current at this moment, and later picker events do not
        // reach them. A null type is passed as an empty string.
        pageAdapter = DiscountServiceHomeAdapter(
            discountType.orEmpty(),
            serviceModules,
            childFragmentManager
        )
        // Keeps up to five pages on each side of the current one attached, so switching tabs does
        // not recreate their views.
        viewPager.offscreenPageLimit = 5
        viewPager.currentItem = 0
        viewPager.adapter = pageAdapter
    }

    override fun loadCategoryListError() {
        layoutSmart.showErrorView()
    }

    override fun loadCategoryListEmpty() {
        layoutSmart.showEmptyView()
    }


    /**
     * Builds every page eagerly, one DiscountServiceCategoryFragment per DiscountServiceState
     * value in declaration order. Each page is given that state's value, the shared category list
     * and the service type string.
     */
    class DiscountServiceHomeAdapter(
        serviceModule: String,
        serviceModules: List<DiscountServiceCate>,
        fm: FragmentManager
    ) :
        FragmentPagerAdapter(fm) {

        val fragments: ArrayList<StyleFragment> = ArrayList()

        init {
            DiscountServiceState.values().forEach {
                DiscountServiceCategoryFragment().apply {
                    state = it.value
                    this.serviceModules = serviceModules
                    this.serviceModule = serviceModule
                }.style {
                    setStyle(R.style.AppThemeV4_Light)
                }.let(fragments::add)
            }
        }

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        // 销毁position位置的界面
        override fun destroyItem(container: View, position: Int, obj: Any) {}
        /**
         * Both overloads do nothing, so the pager never removes a page once added and the
         * instances held in fragments are reused.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}

        override fun getItemPosition(obj: Any): Int {
            // 有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED，
            // 表示数据没变化不用更新
            return POSITION_NONE
        }
    }

    private fun initStateMagicIndicator() {
        val states = DiscountServiceState.values()
        // activity!! throws if the fragment is not attached.
        indicatorState.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.qd_white))
        val commonNavigator = CommonNavigator(activity).apply {
            adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return states.size
                }

                // Titles follow the states order, which matches the adapter's page order. Tapping
                // a title switches the pager to the same index.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                    return ScaleTransitionPagerTitleView(context).apply {
                        text = states[index].stateName
                        // On tablets the size is 30; elsewhere it is 20.
                        textSize = if (GuiHelper.isTabletDevice(activity)) {
                            30F
                        } else {
                            20F
                        }
                        normalColor = Color.parseColor("#666666")
                        selectedColor = Color.parseColor("#222222")
                        setOnClickListener {
                            viewPager.currentItem = index
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    // 添加指示器
                    return LinePagerIndicator(context).apply {
                        mode = LinePagerIndicator.MODE_EXACTLY
                        // When isPlat() is true the underline is 6dp high and 46dp wide. Otherwise
                        // it is 3dp high and 8dp wide.
                        lineHeight = if (isPlat()) {
                            UIUtil.dip2px(context, 6.0).toFloat()
                        } else {
                            UIUtil.dip2px(context, 3.0).toFloat()        // 线高
                        }
                        lineWidth = UIUtil.dip2px(context, if (isPlat()) 46.0 else 8.0).toFloat() // 线宽
                        roundRadius = UIUtil.dip2px(context, 3.0).toFloat()    // 线的圆角
                        yOffset = UIUtil.dip2px(context, 7.0).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        setColors(Color.parseColor("#ED6D00"))
                    }
                }
            }
            // 设置N等分
            isAdjustMode = isPlat()
            // 确定滚动的靠近位置X轴上
            scrollPivotX = 0.65f
        }
        indicatorState.navigator = commonNavigator
        // Moves the indicator with pager scrolling and page selection. The title click listeners
        // drive the pager in the other direction.
        ViewPagerHelper.bind(indicatorState, viewPager)
    }

    /**
     * Runs on the main thread, and tags other than the two checked below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListDataLoadSuccess(event: EvenTag) {
        if (event.tag == "discountServiceHomeLoadComplete") {
            layoutSmart.showNormal()
        } else if (event.tag == "discountServiceCategoryPicker") {
            // A non-null value that is not a String makes this cast throw, and a null value clears
            // the type.
            val m = event.getVal() as String?
            discountType = m
        }
    }

}
