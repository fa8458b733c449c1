package com.jallalor.arch.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter

/**
 * ViewPager页面: a list of fragments with titles; tabs can be added and removed while shown.
 * A page is known by its fragment, not by its position, so when a tab is added or removed the
 * pages that stay keep their views and state. Only the current page is resumed.
 */
open class InnerFragmentPagerAdapter(private val fm: FragmentManager) : PagerAdapter() {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<CharSequence>()
    private var transaction: FragmentTransaction? = null
    private var primary: Fragment? = null

    fun setData(fragments: List<Fragment>, titles: List<CharSequence>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }

    fun addTab(fragment: Fragment, title: CharSequence) {
        fragments.add(fragment)
        titles.add(title)
        notifyDataSetChanged()
    }

    fun removeTab(position: Int) {
        fragments.removeAt(position)
        titles.removeAt(position)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    // Pages move when a tab is removed: each page stays where its fragment now stands.
    override fun getItemPosition(`object`: Any): Int = fragments.indexOf(`object`).takeIf { it >= 0 } ?: POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = fragments[position]
        pending().add(container.id, fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        pending().remove(`object` as Fragment)
        if (`object` === primary) primary = null
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` === primary) return
        primary?.let { pending().setMaxLifecycle(it, Lifecycle.State.STARTED) }
        primary = (`object` as Fragment).also { pending().setMaxLifecycle(it, Lifecycle.State.RESUMED) }
    }

    override fun finishUpdate(container: ViewGroup) {
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = (`object` as Fragment).view === view

    private fun pending() = transaction ?: fm.beginTransaction().also { transaction = it }
}
