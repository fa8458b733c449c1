/*
 * Shows discount service categories as a row of tappable titles over a ViewPager, with one
 * DiscountServiceListFragment page per category. Lazy init registers with EventBus, builds the
 * title strip, attaches the adapter and then selects the page whose discountsType equals
 * serviceModule. Tapping a title switches the page and posts a "discountServiceCategoryPicker"
 * event. This fragment also receives that event and selects the page again by discountsType.
 * Callers must set state, serviceModules and serviceModule before lazy init, because the adapter
 * copies them into its pages only once.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.interfaces.NoneStackFragTag
import com.magicindicator.MagicIndicator
import com.magicindicator.ViewPagerHelper
import com.magicindicator.buildins.commonnavigator.CommonNavigator
import com.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.belvevia.formaintenance.widget.indicators.DiscountIndicatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscountServiceCategoryFragment : ReplaceFragmentV4(), NoneStackFragTag {

    /**
     * Passed unchanged to every page fragment created by the adapter.
     */
    var state: String? = null
    /**
     * Category list that drives both the titles and the pages; null gives no titles and no pages.
     */
    var serviceModules: List<DiscountServiceCate>? = null

    /**
     * discountsType of the category to open; if no category matches, the ViewPager stays on page
     * 0.
     */
    var serviceModule: String? = null

    override fun initRootView(): Any {
        return R.layout.qd_frag_discount_service_category
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        initServiceModuleMagicIndicator()
        // Built after the title strip; later changes to serviceModules do not reach the adapter,
        // which fixed its pages here.
        pageAdapter = DiscountServiceCategoryAdapter(state, serviceModules, childFragmentManager)
        // Keeps every page alive, e.g. 4 categories give a limit of 4; for a null list, ViewPager
        // raises 0 to its minimum of 1.
        view!!.findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(serviceModules?.size ?: 0)
        view!!.findViewById<ViewPager>(R.id.viewPager).setAdapter(pageAdapter)
        // The first matching index wins, so a duplicated discountsType always selects the earlier
        // page.
        serviceModules?.let {
            for (i in it.indices) {
                if (serviceModule == it[i].discountsType) {
                    view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = i
                    break
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private var pageAdapter: DiscountServiceCategoryAdapter? = null

    /**
     * Does nothing when serviceModules is null, so the indicator then has no navigator and is not
     * bound to the pager.
     */
    private fun initServiceModuleMagicIndicator() {
        serviceModules?.let {
            view!!.findViewById<MagicIndicator>(R.id.indicatorServiceModule).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.qd_white))
            val navigator = CommonNavigator(requireActivity())
            navigator.scrollPivotX = 0.65f
            navigator.adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return serviceModules?.size ?: 0
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = DiscountIndicatorView(context)
                    // index runs from 0 to getCount() - 1, so it is inside the list that made
                    // getCount non-zero.
                    titleView.setTitleName(serviceModules!![index].name)
                    titleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = index
                            // This fragment's own onServiceModulePicker also receives this event
                            // and selects the same page again.
                            EventBus.getDefault().post(EvenTag.build("discountServiceCategoryPicker", serviceModules!![index].discountsType))
                        }

                    })
                    return titleView
                }

                // Returning null draws no selection marker under the titles; only the title views
                // show the state.
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }
            view!!.findViewById<MagicIndicator>(R.id.indicatorServiceModule).navigator = navigator
            // Keeps the highlighted title in step when the user swipes between pages.
            ViewPagerHelper.bind(view!!.findViewById(R.id.indicatorServiceModule), view!!.findViewById(R.id.viewPager))
        }
    }

    /**
     * Runs on the main thread because it changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceModulePicker(event: EvenTag) {
        if (event.tag == "discountServiceCategoryPicker") {
            // A null value sets serviceModule to null, which matches only a category whose
            // discountsType is also null.
            serviceModule = event.`val`?.toString()
            serviceModules?.let {
                for (i in it.indices) {
                    if (serviceModule == it[i].discountsType) {
                        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = i
                        break
                    }
                }
            }
        }
    }

    /**
     * Creates all page fragments up front, one per category in list order, with the shared state
     * and the V4 light style.
     */
    class DiscountServiceCategoryAdapter(state: String?, serviceModules: List<DiscountServiceCate>?, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        val fragments: ArrayList<StyleFragment> = ArrayList()

        init {
            serviceModules?.forEach {
                DiscountServiceListFragment().apply {
                    this.state = state
                    this.serviceModule = it.discountsType
                    this.style {
                        setStyle(R.style.AppThemeV4_Light)
                    }
                }.run {
                    fragments.add(this)
                }

            }
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Makes ViewPager treat every page as changed on notifyDataSetChanged; the empty
         * destroyItem overrides keep the fragments attached.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        // Pages are kept alive; nothing is destroyed here.
        override fun destroyItem(container: View, position: Int, `object`: Any) {
        }

        /**
         * The ViewGroup overload is the one ViewPager calls, so leaving it empty stops
         * FragmentPagerAdapter from detaching a page fragment.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

    }
}
