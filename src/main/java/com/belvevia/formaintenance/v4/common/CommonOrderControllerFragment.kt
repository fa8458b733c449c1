/*
 * Keeps the order list's filter in step with the caller's choice: each switch method sets the
 * inherited state and picks serviceModule from the inherited serviceModules list. Two methods
 * first rebuild serviceModules from a discount-category list. The rebuilt list has four fixed
 * entries (all, repair, maintain, insurance) followed by one "3030_"-prefixed entry per discount
 * type, so positions from 4 on are discount categories. The other switch methods only index into
 * the current list and show a toast for an out-of-range position. gotoOrder builds the fragment,
 * applies the translucent status bar and selects the wait-service filter, and only then starts it.
 */
package com.belvevia.formaintenance.v4.common

import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.belvevia.formaintenance.v4.bid.orderlist.OrderShellFragment
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.fragment.style

class CommonOrderControllerFragment : OrderShellFragment() {

    /**
     * The inherited serviceModules must already hold at least one entry here, or the index-0 read
     * throws; that entry replaces the ALL value set just above.
     */
    init {
        state = OrderFilterState.All
        serviceModule = ServiceModule.ALL.value
        serviceModule = serviceModules[0]
    }

    fun switchWaitService(discountsType: Int, list: MutableList<DiscountServiceCateEntrance>?) {
        state = OrderFilterState.WaitService
        // With a null list the previous serviceModules stays unchanged and only state and
        // serviceModule change; a non-null list, even an empty one, resets it to the four fixed
        // entries.
        list?.apply {
            serviceModules.clear()
            serviceModules.add(ServiceModule.ALL.value)
            serviceModules.add(ServiceModule.repairSubServiceModule())
            serviceModules.add(ServiceModule.maintainSubServiceModule())
            serviceModules.add(ServiceModule.insuranceSubServiceModule())
        }
        list?.forEach {
            serviceModules.add("3030_" + it.discountsType)
        }

        // A negative discountsType, such as -1, selects index 0, the all-types entry.
        if (discountsType < 0) {
            serviceModule = serviceModules[0]
        } else {
            var type = discountsType.toString()
            // Types that none of the three checks accept are treated as discount categories, e.g.
            // 5 becomes "3030_5" and then needs an exact match in the loop below.
            if (!ServiceModule.isRepair(type) && !ServiceModule.isMaintain(type) && !ServiceModule.isInsurance(type)) {
                type = "3030_" + type
            }
            // Discount types must match an entry exactly; other types use substring matching with
            // no break, so the last entry containing type wins.
            // If nothing matches, serviceModule keeps its previous value.
            for ((index, module) in serviceModules.withIndex()) {
                if (module == type || (!type.startsWith("3030_") && module.contains(type))) {
                    serviceModule = serviceModules[index]
                }
            }
        }
    }

    /**
     * Changes only serviceModule and keeps the current state; pos must not be negative, as only
     * the upper bound is checked.
     */
    fun switchDone(pos: Int) {
        if (pos < serviceModules.size) {
            serviceModule = serviceModules[pos]
        } else {
            toast("没有该状态的订单")
        }
    }

    /**
     * Same position lookup as switchDone, but state is reset to All first, so it changes even when
     * pos is out of range and the toast is shown.
     */
    fun switchOrderType(pos: Int) {
        state = OrderFilterState.All
        if (pos < serviceModules.size) {
            serviceModule = serviceModules[pos]
        } else {
            toast("没有该状态的订单")
        }
    }

    /**
     * State becomes WaitEvaluate before the lookup, so an out-of-range pos still leaves that state
     * applied together with the old serviceModule.
     */
    fun switchRefunOrderType(pos: Int) {
        state = OrderFilterState.WaitEvaluate
        if (pos < serviceModules.size) {
            serviceModule = serviceModules[pos]
        } else {
            toast("没有该业务类型的订单")
        }
    }

    /**
     * Unlike switchWaitService, this always selects index 0 after the optional rebuild, so the
     * all-types entry is chosen.
     */
    fun switchAllByOrderStatus(stateFilter: OrderFilterState, list: MutableList<DiscountServiceCateEntrance>?) {
        state = stateFilter
        list?.apply {
            serviceModules.clear()
            serviceModules.add(ServiceModule.ALL.value)
            serviceModules.add(ServiceModule.repairSubServiceModule())
            serviceModules.add(ServiceModule.maintainSubServiceModule())
            serviceModules.add(ServiceModule.insuranceSubServiceModule())
        }
        list?.forEach {
            serviceModules.add("3030_" + it.discountsType)
        }
        serviceModule = serviceModules[0]
    }

    companion object {
        /**
         * Indices into serviceModules as built by the rebuild steps above; the discount positions
         * from 4 on assume the discount list supplies its categories in this order.
         */
        const val POS_ORDER_ALL = 0
        // 维修
        const val POS_ORDER_REPAIR = 1
        // 保养
        const val POS_ORDER_MAINTAIN = 2
        // 保险
        const val POST_ORDER_INSURANCE = 3
        // 服务类型 - 洗车
        const val POS_ORDER_DISCOUNT_WASH = 4
        const val POS_ORDER_DISCOUNT_MAINTAIN = 5
        // 喷漆
        const val POS_ORDER_DISCOUNT_SPRAY = 6
        // 轮胎定位
        const val POS_ORDER_DISCOUNT_TIRE_LOCATION = 7
        // 轮胎
        const val POS_ORDER_DISCOUNT_TIRE = 8
        // 改装
        const val POS_ORDER_DISCOUNT_REFIT = 9

        /**
         * The switch runs before startWithRoot so the filter is set before the fragment is shown;
         * a null list leaves the default serviceModules in place.
         */
        fun gotoOrder(fromFragment: BaseFragmentV4<*>, discountsType: Int, list: MutableList<DiscountServiceCateEntrance>?) {
            CommonOrderControllerFragment().apply {
                style(this) {
                    setTranslucentStatusBar(true)
                }
                switchWaitService(discountsType, list)
                fromFragment.startWithRoot(this)
            }
        }
    }
}
