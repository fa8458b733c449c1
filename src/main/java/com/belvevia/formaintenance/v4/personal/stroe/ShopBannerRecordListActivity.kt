/*
 * Hosts the advertisement application records as tabbed pages: a ViewPager filled by
 * ShopBannerRecodFragAdapter, with a PagerTabStrip bound to it. Views are looked up in
 * onLazyInitView. After that, initData sets the adapter and styles the tabs, and setListener wires
 * the back button. The overridden pop decides from a stored preference whether to leave this
 * fragment or finish the host activity.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopBannerRecodFragAdapter
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.widget.PagerTabStrip

/**
 * @descri 广告申请记录
 */
class ShopBannerRecordListActivity() : ReplaceFragmentV4() {
    /**
     * Root inflated in onCreateView. The view fields below stay null until onLazyInitView looks
     * them up, and all their calls are null-safe.
     */
    private var contentView: View? = null
    private var tvVitle: TextView? = null
    private var tvRight: TextView? = null
    private var ivMaintainBack: ImageView? = null
    private var pagerTabStrip: PagerTabStrip? = null
    private var viewPager: ViewPager? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout params declared on the XML root are not applied.
        contentView = inflater.inflate(R.layout.act_shop_banner_recordlist, null, false)
        return contentView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tvVitle = contentView?.findViewById(R.id.tv_title)
        tvRight = contentView?.findViewById(R.id.tv_right)
        ivMaintainBack = contentView?.findViewById(R.id.ivMaintainBack)
        pagerTabStrip = contentView?.findViewById(R.id.pagerTabStrip)
        viewPager = contentView?.findViewById(R.id.viewPager)
        tvVitle?.setText("申请记录列表")
        tvRight?.setVisibility(View.GONE)
        initData()
        setListener()
    }

    fun initData() {
        val activityAdapter = ShopBannerRecodFragAdapter(activity, childFragmentManager)
        viewPager?.setAdapter(activityAdapter)// 关联Adapter
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        viewPager?.setOffscreenPageLimit(4)
        //初始化样式
        initTabsValue()
    }

    fun setListener() {
        ivMaintainBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pop()
            }
        })
    }

    //初始化样式
    private fun initTabsValue() {
        // Called from initData after setAdapter, so the strip binds to a pager that already has
        // its adapter.
        pagerTabStrip?.setViewPager(viewPager)
        pagerTabStrip?.setIndicatorColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
        pagerTabStrip?.setDividerColor(Color.TRANSPARENT)
        pagerTabStrip?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        pagerTabStrip?.setUnderlineHeight(1)
        // 3 dp converted to pixels for the current display density, e.g. 9 px at density 3.0.
        pagerTabStrip?.setIndicatorHeight(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3f,
                        getResources().getDisplayMetrics()
                ).toInt()
        )
        pagerTabStrip?.setSelectedTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
        pagerTabStrip?.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label))
        // Tab text is 16 dp when isPlat() is true, else 14 dp, converted to pixels.
        pagerTabStrip?.setTextSize(DimenUtils.dip2px(activity!!, if (isPlat()) 16f else 14f))
        pagerTabStrip?.setIndicatorMargin(DimenUtils.dip2px(activity!!, 7f))
    }

    override fun pop() {
        // A stored fromClient of 1002 pops within the fragment stack. Any other value, including
        // the default 1001 when nothing is stored, finishes the host activity.
        if (JBTSharedPreference.getCustomAppIntProfile("fromClient", 1001) == 1002) {
            super.pop()
        } else {
            activity?.finish()
        }
    }
}
