package com.jallalor.arch.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * ViewPager页面: a list of fragments with titles; tabs can be added and removed while shown.
 */
open class InnerFragmentPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<CharSequence>()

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

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    // Pages move when a tab is removed, so every page is placed again.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
