/*
 * Builds the bottom tab bar of the main screen and swaps one of four child fragments into the
 * content area when a tab is selected. Tab titles, normal icons and pressed icons come from
 * parallel arrays, indexed the same way as the fragment list. The child being shown is tracked
 * through the CurrentFragmentHolder accessors, and back presses go to that child first.
 */
package com.belvevia.formaintenance.module.main

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.widget.TabTextView
import com.belvevia.formaintenance.module.main.business.BusinessHomeFragment
import com.belvevia.formaintenance.module.main.index.IndexFragment
import com.belvevia.formaintenance.module.main.mine.MineFragment
import com.belvevia.formaintenance.module.main.shop.ShopFragment
import com.jallalor.framework.fragment.BackPressHandler
import com.jallalor.framework.fragment.CurrentFragmentHolder
import com.jallalor.framework.fragment.showInFragment

class MainFragment: AppBaseFragment(), CurrentFragmentHolder {
    private lateinit var tabLayout: TabLayout

    /**
     * Read by handleBackPress. It changes only through setCurrentFragment.
     */
    private var currentFragment: Fragment? = null
    override fun getCurrentFragment(): Fragment? {
        return currentFragment
    }

    override fun setCurrentFragment(fragment: Fragment?) {
        currentFragment = fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.main_fragment_main, null, false)
        initTabs(contentView)
        return contentView
    }

    private fun initTabs(contentView: View) {
        setActionBarHelper(null)
        tabLayout = contentView.findViewById<View>(R.id.tablayout) as TabLayout
        tabLayout.run {
            if (tabLayout != null) {
                // A fragment's place in this list is its tab position. The three arrays below must
                // keep the same order and have at least this many entries, or the loop goes out of
                // bounds.
                val fragments: MutableList<Fragment> = mutableListOf()
                fragments.add(IndexFragment())
                fragments.add(BusinessHomeFragment())
                fragments.add(ShopFragment())
                fragments.add(MineFragment())

                // The listener is added before any tab exists, so the automatic selection of the
                // first added tab reaches onTabSelected and shows the first fragment.
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {

                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Fragment instances are created once and reused, so each tab keeps the
                        // same child object across switches.
                        showInFragment(this@MainFragment, childFragmentManager, fragments[tab.position], R.id.fl_main_content, false)
                    }
                })

                val handleTypeTabTitle = intArrayOf(
                        R.string.bottom_tab1_text,
                        R.string.bottom_tab2_text,
                        R.string.bottom_tab3_text,
                        R.string.bottom_tab4_text)
                val handleTypeTabResId = intArrayOf(
                        R.drawable.tab_grab_normal,
                        R.drawable.tab_indentn_normal,
                        R.drawable.tab_shop_normal,
                        R.drawable.tab_me_normal
                )
                val handleTypeTabResId2 = intArrayOf(
                        R.drawable.tab_grab_press,
                        R.drawable.tab_indentn_press,
                        R.drawable.tab_shop_press,
                        R.drawable.tab_me_press
                )
                // Runs once per fragment. If the fragment has no context, that tab is skipped.
                for (i in 0..(fragments.size - 1)) {
                    context?.run {
                        val tab = newTab()
                        val it = TabTextView(this).apply {
                            setIconGravity(Gravity.TOP)
                            // The dimension is read in pixels and passed with COMPLEX_UNIT_PX, so
                            // it is not scaled a second time.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_20))
                            setText(handleTypeTabTitle[i])
                            setIcon(resources.getDrawable(handleTypeTabResId[i]))
                            // Each tab view receives both a normal and a selected icon, and both a
                            // normal and a selected title colour.
                            setIconSelected(resources.getDrawable(handleTypeTabResId2[i]))
                            setTitleColor(resources.getColor(R.color.text_label))
                            setTitleColorSelected(resources.getColor(R.color.companyOrange))
                        }
                        tab.customView = it
                        addTab(tab)
                    }
                }
            }
        }
    }

    /**
     * Returns the child's answer when the child is a BackPressHandler. Returns false when a child
     * exists but cannot handle the press. Defers to the base class only when no child has been
     * set.
     */
    override fun handleBackPress(): Boolean {
        return if (currentFragment != null) {
            if (currentFragment is BackPressHandler) {
                (currentFragment as BackPressHandler).handleBackPress()
            } else {
                false
            }
        } else {
            super.handleBackPress()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
