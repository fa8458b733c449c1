/*
 * Shows the shop's materials as a tabbed pager with one child list per ShopGoodsState value, in
 * either library mode (state "1") or removal-record mode (state "2"). The fields state,
 * stateCategory, actionCode and onMaterialGoodsPickerParent are read only while the view is being
 * built, so callers set them before the fragment is shown. onViewCreated wires the toolbar and the
 * add button, builds the tab strip, then creates the pager adapter and selects the starting tab.
 * While the view exists, the fragment listens on EventBus for scanner results and opens the add
 * screen for matching ones.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ShopGoodsState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CountByState
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.ProductScannerResult
import com.belvevia.formaintenance.widget.ScaleTransitionPagerTitleView
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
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

/**
 * 店铺物料列表
 */
class ShopGoodsListNewFragment : BaseFragmentV4<ShopGoodsListNewPresenter>(), ShopGoodsListNewContract.View {

    companion object {
        const val ACTION_NORMAL = 0      // 普通模式
        const val ACTION_SINGLE_SELECT = 1   // 单选模式
        const val ACTION_MULTI_SELECT = 2   //多选模式
    }

    override fun createPresenter(): ShopGoodsListNewPresenter = ShopGoodsListNewPresenter()
    override fun progressView(): ProgressView = this
    var state = "1" // 1: 物料库   2: 下架记录

    /**
     * Picks the starting tab in switchTab and is handed on as the category for the scanner screen
     * and the manual-entry screen.
     */
    var stateCategory = "1"
    var pageAdapter: ShopGoodsPagerAdapter? = null
    /**
     * Read only when the adapter is built in onViewCreated, so it must be assigned before the view
     * is created; changes made afterwards do not reach the child lists.
     */
    var onMaterialGoodsPickerParent: ((MaterialGoods) -> Unit)? = null//选择物料回调
    var actionCode = ACTION_NORMAL  //模式


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so any layout params on the root are dropped and the fragment
        // host decides the size.
        return inflater.inflate(R.layout.qd_frag_shop_goods_list_new, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with unregister in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so a re-created view depends on that pairing.
        EventBus.getDefault().register(this)

        val titleBar = requireView().findViewById<CenterToolBar>(R.id.toolBar)
        titleBar?.setNavigationOnClickListener {
            finishTop(ShopGoodsListNewFragment::class.java, true)
        }
        // Only library mode gets the menu entry, so the record screen it opens cannot open a
        // further record screen.
        if (state == "1") {
            titleBar?.title = "材料库"
            titleBar?.inflateMenu(R.menu.menu_service_unshelve)
            titleBar?.menu?.findItem(R.id.menu_item_service_unshelve)
                ?.setOnMenuItemClickListener {
                    // A fresh instance in record mode; its other fields keep their defaults, so it
                    // starts in ACTION_NORMAL with no picker callback.
                    var frag = ShopGoodsListNewFragment()
                    frag.state = "2"
                    startWithRoot(frag)
                    false
                }
        } else {
            titleBar?.title = "下架记录"
        }
        val tvMaterAdd = requireView().findViewById<TextView>(R.id.tvMaterAdd)
        tvMaterAdd.setThrottleOnClickListener {
            CommonDialogHelper.builder().withContext(activity).build().showScanOrCodeDialog(object :
                CommonDialogHelper.OnEidtResultListener {
                override fun onResult(content: String?) {
                    // The dialog reports the chosen option's label; any label other than manual
                    // entry, including an unknown one, falls through to the scanner.
                    if (content == "扫一扫包装盒条形码添加") {
                        ShopGoodsScannerActivity.launch(activity, stateCategory, ShopGoodsScannerActivity.FROM_NORMAL)
                    } else if (content == "手动输入") {
                        var frag = ShopGoodsInputCodeFragment()
                        frag.productStatus = stateCategory
                        startWithRoot(frag)
                    } else {
                        ShopGoodsScannerActivity.launch(activity, stateCategory, ShopGoodsScannerActivity.FROM_NORMAL)
                    }
                }
            })
        }
        // The tab strip is set up before the adapter exists; ViewPagerHelper.bind only ties it to
        // the ViewPager, which receives its adapter next.
        initMagicIndicator()
        // Every child list is created eagerly here, one per ShopGoodsState, carrying this
        // fragment's state, mode and picker callback.
        pageAdapter = ShopGoodsPagerAdapter(
            childFragmentManager, state,
            onMaterialGoodsPickerParent,
            actionCode, this
        )
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPagerShopGoods)
        viewPager.setOffscreenPageLimit(OrderFilterState.values().size)
        viewPager.adapter = pageAdapter
        // switchTab is handed to delay(100) instead of being called directly.
        delay(100) {
            switchTab()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Selects the page whose index matches the position of stateCategory in
     * ShopGoodsState.values(). For example, if it equals the second entry's value, page 1 is shown
     * without animation; with no match the pager stays on page 0.
     */
    private fun switchTab() {
        val typeArray = ShopGoodsState.values()
        for (i in typeArray.indices) {
            if (stateCategory == typeArray[i].value) {
                requireView().findViewById<ViewPager>(R.id.viewPagerShopGoods).setCurrentItem(i, false)
                return
            }
        }
    }

    private fun initMagicIndicator() {
        val typeArray = ShopGoodsState.values()
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magicIndicatorShopGoods)
        // activity!! throws if the fragment is not attached, which holds during onViewCreated.
        magicIndicator.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.qd_white))
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.apply {
            // Adjust mode spreads the titles evenly across the bar instead of letting them scroll.
            this.isAdjustMode = true
            scrollPivotX = 0.65f
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = typeArray.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val pagerTitleView = ScaleTransitionPagerTitleView(context)
                    pagerTitleView.text = typeArray[index].stateName
                    pagerTitleView.setTextSize(18F)
                    pagerTitleView.setNormalColor(Color.parseColor("#333333"))
                    pagerTitleView.setSelectedColor(Color.parseColor("#ff9400"))
                    // A tap on a title changes the page with the default smooth scroll, and the
                    // bound indicator follows it.
                    pagerTitleView.setOnClickListener {
                        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPagerShopGoods)
                        viewPager.setCurrentItem(index)
                    }
                    return pagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        mode = 1
                        lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        setColors(Color.parseColor("#ff9400"))
                    }
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById(R.id.viewPagerShopGoods))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProdunctScannerResult(page: EvenTag) {
        when (page.tag) {
            "materialProductAdd" -> {
                // Results arrive tagged "materialProductAdd", with the payload carried in val.
                val productScannerResult = page.`val` as ProductScannerResult
                productScannerResult?.let {
                    // Because a library screen and a record screen can both be registered, a
                    // result is handled only by the instance whose state equals the result's
                    // productStatus.
                    if (it.productStatus != state) {
                        return
                    }
                    var frag = ShopGoodsAddFragment()
                    var product = it.product
                    // Known products pre-fill the add form with the product and its barcode;
                    // unknown ones pass only the scanned barcode.
                    if (it.exist) {
                        frag.product = product
                        frag.barCode = product?.barCode
                    } else {
                        frag.barCode = it.barCode
                    }
                    // When businessExist is 1, the prepared add fragment is discarded and a notice
                    // is shown instead, closed after 2000 ms by a handler on the main thread.
                    if (product?.businessExist == 1) {
                        val dialog = CommonDialogHelper.builder().withContext(context).withContentWords("材料${it.product?.name}已存在材料库中，不能重复添加").build().showCommonDialog()
                        android.os.Handler().postDelayed({
                            dialog.dismiss()
                        }, 2000)
                    } else {
                        startWithRoot(frag)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Holds one child fragment per ShopGoodsState, built in the init block in enum order, so page
     * index and tab index refer to the same state.
     */
    class ShopGoodsPagerAdapter(fm: FragmentManager, state: String, onMaterialGoodsPickerParent: ((MaterialGoods) -> Unit)?, actionCode: Int, shopGoodsListNewFragment: ShopGoodsListNewFragment) :
        FragmentPagerAdapter(fm) {
        val fragments = ArrayList<StyleFragment>()
        var unReadChange: ((CountByState) -> Unit)? = null
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Both destroyItem overrides do nothing, so pages that scroll away are never removed by
         * the adapter.
         */
        override fun destroyItem(container: View, position: Int, `object`: Any) {}
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
        /**
         * POSITION_NONE makes the ViewPager ask for every page again whenever notifyDataSetChanged
         * is called.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        init {
            val typeArray = ShopGoodsState.values()
            for (i in typeArray.indices) {
                val fragmentWechat = ShopGoodsListChildFragment()
                fragmentWechat.actionCode = actionCode
                fragmentWechat.childFrangCurrent = actionCode
                // Picking a material forwards it to the parent callback, which may be null, and
                // then closes the list screen in one step.
                fragmentWechat.onMaterialGoodsPicker = {
                    onMaterialGoodsPickerParent?.invoke(it)
                    shopGoodsListNewFragment.finishTop(ShopGoodsListNewFragment::class.java, true)
                }
                // Each child gets its own tab's category value and the shared record state as
                // arguments.
                val bundle = Bundle()
                bundle.putString("categoryState", typeArray[i].value)
                bundle.putString("recordState", state)
                fragmentWechat.arguments = bundle
                fragments.add(fragmentWechat)
            }
        }
    }
}
