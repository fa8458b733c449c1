/*
 * Shows a list of orders that are either waiting or finished, with a spinner that switches between
 * four service module names. launch puts an action code into the intent, and afterSetContentView
 * reads it back, wires the toolbar and spinner, then shows position 0. getOrCreateFragment builds
 * the list for a position the first time it is asked for, sets its filter from the action code and
 * caches it in fragmentMap, so later picks of that position reuse the same instance. actionCode
 * must be read before any fragment is built, because every branch checks it.
 */
package com.belvevia.formaintenance.module.main.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashOrderListFragment
import com.belvevia.formaintenance.module.main.order.base.OrderStateFilter
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderFinishFragment
import com.belvevia.formaintenance.module.spraypaint.SprayPaintOrderFinishFragment
import com.belvevia.formaintenance.v4.base.AppBaseActivityV4
import com.belvevia.formaintenance.v4.base.widget.ServiceModuleSpinner
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.repair.order.RepairOrderFragment
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.framework.fragment.IFragmentManager
import com.jallalor.framework.fragment.showFragment
import com.lidroid.xutils.view.annotation.event.OnClick

class FinishOrderActivity : AppBaseActivityV4(), IFragmentManager {

    override fun getContentViewLayout(): Int {
        return R.layout.act_finish_order
    }

    /**
     * Cache keyed by spinner position; entries are only added, never removed, so each position's
     * fragment is built once per activity instance.
     */
    val fragmentMap = hashMapOf<Int, Fragment>()
    /**
     * Property required by IFragmentManager; it starts as null.
     */
    override var currentShowFragment: Fragment? = null

    /**
     * Assigned in afterSetContentView; the order of names must match the position cases in
     * getOrCreateFragment: 0 repair, 1 maintain, 2 wash, 3 spray paint.
     */
    lateinit var serviceModuleNames: ArrayList<String>

    companion object {

        private var ACTION_CODE = "ACTION_CODE"

        var WAITE_FINISH_ORDER = 1001 //待完工
            private set

        var FINISH_ORDER = 1002 //已完工
            private set

        // Any action code other than WAITE_FINISH_ORDER makes every list take its finished branch;
        // passing FINISH_ORDER (1002) is one such case.
        fun launch(activity: Activity?, actionCode: Int) {
            val intent = Intent(activity, FinishOrderActivity::class.java)
            intent.putExtra(ACTION_CODE, actionCode)
            activity!!.startActivity(intent)
        }
    }

    private var actionCode = WAITE_FINISH_ORDER

    override fun afterSetContentView() {
        super.afterSetContentView()

        // If the extra is missing, this falls back to WAITE_FINISH_ORDER, so a plain intent opens
        // the waiting lists.
        actionCode = intent.getIntExtra(ACTION_CODE, WAITE_FINISH_ORDER)


        findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            onBackPressed()
        }


        serviceModuleNames = arrayListOf("维修订单", "保养订单", "洗车订单", "钣金订单")

        findViewById<ServiceModuleSpinner>(R.id.spinner).apply {
            // the toolbar is looked up on the activity, not inside the spinner
            setAnchor(this@FinishOrderActivity.findViewById<CenterToolBar>(R.id.toolBar))
            attachDataSource(serviceModuleNames)
            setSelectedIndex(0)
            // Clicking position 2 calls getOrCreateFragment(2), which builds the wash list on
            // first use and returns the cached one after that.
            addOnItemClickListener { parent, view, position, id ->
                this@FinishOrderActivity.showFragment(supportFragmentManager, getOrCreateFragment(position), R.id.fl_container, false)
            }
        }

        // Shows position 0 at start, matching setSelectedIndex(0) above.
        showFragment(supportFragmentManager, getOrCreateFragment(0), R.id.fl_container, false)

    }

    fun getOrCreateFragment(position: Int): Fragment {

        // A new bundle is made on every call, but it is only handed over when a fragment is built
        // for position 1 or 2.
        val bundle = Bundle()
        bundle.putInt("actionCode", actionCode)

        var fragment = fragmentMap[position]
        if (fragment == null) {
            fragment = when (position) {
                0 -> {
                    // The repair list is set up through its state property, not through the
                    // bundle.
                    if (actionCode == WAITE_FINISH_ORDER) {
                        RepairOrderFragment().apply { state = OrderFilterState.WaitService }
                    } else {
                        RepairOrderFragment().apply { state = OrderFilterState.Done }
                    }
                }

                1 -> {
                    val maintainOrderFragment = MaintainOrderFinishFragment()
                    maintainOrderFragment.onGetBundle(bundle)
                    maintainOrderFragment
                }

                2 -> {
                    // The tab value is passed as a string: "1" when waiting, "4" when finished.
                    if (actionCode == WAITE_FINISH_ORDER) {
                        bundle.putString("tab", "1")
                    } else {
                        bundle.putString("tab", "4")
                    }
                    val washOrderListFragment = WashOrderListFragment()
                    washOrderListFragment.onGetBundle(bundle)
                    washOrderListFragment
                }

                3 -> {
                    val dongMetalSheetOrderFragment = SprayPaintOrderFinishFragment()
                    if (actionCode == WAITE_FINISH_ORDER) {
                        dongMetalSheetOrderFragment.filter = OrderStateFilter.ACCEPTED
                    } else {
                        dongMetalSheetOrderFragment.filter = OrderStateFilter.FINISH
                    }
                    dongMetalSheetOrderFragment
                }

                else -> {
                    val dongMetalSheetOrderFragment = SprayPaintOrderFinishFragment()
                    if (actionCode == WAITE_FINISH_ORDER) {
                        dongMetalSheetOrderFragment.filter = OrderStateFilter.ACCEPTED
                    } else {
                        dongMetalSheetOrderFragment.filter = OrderStateFilter.FINISH
                    }
                    dongMetalSheetOrderFragment
                }
            }
            // Stored only after creation, so the cache holds one instance per position.
            fragmentMap[position] = fragment
        }
        return fragment
    }

    /**
     * Bound through the xutils OnClick annotation to the iv_back view, not through a listener set
     * in code.
     */
    @OnClick(R.id.iv_back)
    fun reBack(view: View) {
        finish()
    }

}
