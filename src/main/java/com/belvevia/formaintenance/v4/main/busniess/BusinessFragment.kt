/*
 * Runs the business home screen. It shows tabs for the older business areas with per-area plan
 * counts, and a three-column grid of discount service entrances. When the view is first shown, the
 * fragment registers for EventBus events, shows a loading state, wires the tab clicks and observes
 * the repository's business info. Each emission reloads the service entrances. A successful
 * entrance load rebuilds the grid and then loads the statistics, whose success fills the tab
 * labels and merges per-type counts into the entrance entries. Child screens get callbacks, and an
 * EventBus tag also triggers the reload, so counts stay current after edits.
 */
package com.belvevia.formaintenance.v4.main.busniess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.BusinessHomeAdapter
import com.belvevia.formaintenance.module.spraypaint.SprayPaintFragment
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.DiscountServiceState
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.business.BusinessStaticBean
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceEditFragment
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceHomeFragment
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceListFragment
import com.belvevia.formaintenance.v4.maintain.NewMaintainHomeFragment
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsListNewFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.lzy.imagepickers.util.Utils
import com.lzy.imagepickers.view.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.plat_v4_main_fragment_business.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusinessFragment : BaseFragmentV4<BusinessContract.Presenter>(), BusinessContract.View {

    override fun createPresenter(): BusinessContract.Presenter {
        return BusinessPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent and attachToRoot false means the root's layout params are
        // not resolved against the container.
        return inflater.inflate(R.layout.plat_v4_main_fragment_business, null, false)
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this)
        // The loading view stays up until loadServiceEntrance reports success, error or empty.
        layoutSmart.showLoadingView()

        // Listeners and fallback labels are set before any data arrives, so tabs show the fallback
        // text until loadBusinessStatic succeeds.
        initOldBusiness()
        // The observer is bound to this fragment's lifecycle. Every emission restarts the chain of
        // entrance load followed by statistics load at the end of loadServiceEntranceSuccess.
        getRepository().businessInfo().observe(this, Observer {
            mPresenter?.loadServiceEntrance()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Labels are refreshed first, then per-type counts are written into the entrance entries and
     * the grid is redrawn.
     */
    override fun loadBusinessStaticSuccess(data: BusinessStaticBean) {
        updateOldBusiness(data)
        updateDiscountEntrance(data)
    }

    private fun initOldBusiness() {
        // Screens that can change plan counts get a schemeUpdate callback that reloads the
        // statistics, so the labels here reflect their edits.
        tabMaintain.setThrottleOnClickListener {
            startWithRoot(NewMaintainHomeFragment().apply {
                state = "1"
                schemeUpdate = {
                    this@BusinessFragment.mPresenter?.loadBusinessStatic()
                }
            })
        }
        tabWash.setThrottleOnClickListener {
            startWithRoot(WashHomeActivity().apply {
                schemeUpdate = {
                    this@BusinessFragment.mPresenter?.loadBusinessStatic()
                }
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            })
        }
        tabSprayPaint.setThrottleOnClickListener {
            startWithRoot(SprayPaintFragment().apply {
                schemeUpdate = {
                    mPresenter?.loadBusinessStatic()
                }
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            })
        }
        tabDiscount.setThrottleOnClickListener {
            startWithRoot(DiscountServiceListFragment().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            })

        }
        tvMaterialManager.setThrottleOnClickListener {
            startWithRoot(ShopGoodsListNewFragment().apply {
                actionCode = ShopGoodsListNewFragment.ACTION_NORMAL
                state = "1"
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            })

        }
        tvDiscountServiceCreate.setThrottleOnClickListener {
            startWithRoot(DiscountServiceEditFragment().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
                fromBusinessHome = true
                update = {
                    this@BusinessFragment.mPresenter?.loadServiceEntrance()
                }
            })
        }
        tvDiscountServiceAll.setThrottleOnClickListener {
            startWithRoot(DiscountServiceHomeFragment().apply {
                discountType = DiscountServiceState.ALL.value
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            })
        }

        //TODO 查看指南
        tvDiscountServiceGuide.setThrottleOnClickListener {

        }
        tvDiscountServiceGuide.setVisibility(View.INVISIBLE)

        // Same fallback text as the zero branch in updateOldBusiness, so a screen with no
        // statistics yet looks like one with zero plans.
        tabMaintain.setTabNameDesc("未创建方案")
        tabWash.setTabNameDesc("未创建方案")
        tabSprayPaint.setTabNameDesc("未创建方案")
        tvDiscountCateCount.setText("未创建方案")
    }

    private fun updateOldBusiness(data: BusinessStaticBean) {
        // A null count is treated as 0. For example, maintainCount 3 gives a label containing 3,
        // while null or 0 gives the fallback text.
        tabMaintain.setTabNameDesc(
            if ((data.maintainCount ?: 0) > 0)
                "已创建" + data.maintainCount + "个方案"
            else
                "未创建方案"
        )
        tabWash.setTabNameDesc(
            if ((data.carWashCount ?: 0) > 0)
                "已创建" + data.carWashCount + "个方案"
            else
                "未创建方案"
        )
        tabSprayPaint.setTabNameDesc(
            if ((data.metalCount ?: 0) > 0)
                "已创建" + data.metalCount + "个方案"
            else
                "未创建方案"
        )
        // The discount label uses its own wording for both the count and the fallback, unlike the
        // three tabs above.
        tvDiscountCateCount.setText(
            if ((data.discountCount ?: 0) > 0)
                "已创建" + data.discountCount + "项优惠服务"
            else
                "未创建服务"
        )
        tvReplacementMaterials.setText(data.replacementMaterials)
        tvMaintenanceMaterials.setText(data.maintenanceMaterials)
        tvCleaningMaterials.setText(data.cleaningMaterials)
    }

    /**
     * Replaced on each loadServiceEntranceSuccess. While it is null, before the first success,
     * updateDiscountEntrance's notify is skipped.
     */
    private var adapter: BusinessHomeAdapter? = null


    override fun loadServiceEntranceSuccess() {
        run {

            // The adapter is rebuilt on every success from the current entries, so reloaded lists
            // are shown. The spacing decoration below is still added only once.
            val adapter = BusinessHomeAdapter(mPresenter?.getServiceEntranceData()?.toMutableList() ?: ArrayList())
            this.adapter = adapter
            // Clicks route by count. An entrance with count above 0 opens the service list
            // filtered by its type. A count of 0 opens the editor preset to that type, whose
            // update callback reloads the entrances.
            this.adapter?.onclick = {
                if (it.count > 0) {
                    startWithRoot(DiscountServiceHomeFragment().also { fragment ->
                        fragment.discountType = it.discountsType.toString()
                        fragment.style {
                            setStyle(R.style.AppThemeV4_Light)
                        }
                    })
                } else {
                    startWithRoot(DiscountServiceEditFragment().apply {
                        style {
                            setStyle(R.style.AppThemeV4_Light)
                        }
                        discountType = it.discountsType.toString()
                        fromBusinessHome = true
                        update = {
                            this@BusinessFragment.mPresenter?.loadServiceEntrance()
                        }
                    })

                }
            }
            // Three columns; the decoration below is built with the same column count.
            rvDiscount.layoutManager = GridLayoutManager(activity, 3)
            if (rvDiscount.itemDecorationCount == 0) {
                rvDiscount.addItemDecoration(
                    GridSpacingItemDecoration(3, Utils.dp2px(activity, 15f), false)
                )
            }
            rvDiscount.adapter = this.adapter
            layoutSmart.showNormal()
        }
        // Statistics are requested only after the entrances exist, because updateDiscountEntrance
        // writes counts into those entries; an earlier load would have nothing to update.
        mPresenter?.loadBusinessStatic()
    }

    override fun loadServiceEntranceError() {
        // Replaces the loading view. Nothing here retries; a later business info emission or event
        // starts a new load.
        layoutSmart.showErrorView()
    }

    override fun loadServiceEntranceEmpty() {
        layoutSmart.showEmptyView()
    }

    private fun updateDiscountEntrance(data: BusinessStaticBean) {
        data.discountTypeCount?.let {
            // For each reported type count, every entrance whose discountsType matches takes that
            // count; entrances with no reported type keep their previous count. For example, a
            // report of type 2 with count 4 sets count 4 on the type-2 entrance, so its click then
            // opens the list instead of the editor.
            for (i in it) {
                mPresenter?.getServiceEntranceData()?.let {
                    for (j in it) {
                        if (j.discountsType == i.type) {
                            j.count = i.count
                        }
                    }
                }
            }
        }
        // Redraws the grid so the merged counts become visible.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread because the handler starts a presenter load that ends in view
     * updates. Only the one tag below reacts; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscountServiceCreate(event: EvenTag) {
        when (event.tag) {
            "discountServiceListCountUpdate" -> {
                mPresenter?.loadServiceEntrance()
            }
        }
    }
}
