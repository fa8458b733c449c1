/*
 * Reuses the maintain order list screen in the finish-order flow: the toolbar and tab bar are
 * hidden, and one tab is preselected from the action code passed in the bundle.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.module.main.order.FinishOrderActivity
import com.jallalor.framework.widget.select

//保养订单页面
class MaintainOrderFinishFragment : MaintainOrderFragment() {
    private var actionCode = FinishOrderActivity.WAITE_FINISH_ORDER

    override fun onGetBundle(bundle: Bundle?) {
        super.onGetBundle(bundle)
        // The bundle must not be null. A missing key reads as 0.
        actionCode = bundle!!.getInt("actionCode")
    }

    override fun initView(view: View) {
        super.initView(view)
        toolBarConfig?.show =false
        mTabLayout.visibility=View.GONE
        // The waiting-to-finish code selects tab 2, and any other code selects tab 4. The tab bar
        // stays hidden, so only the selection matters.
        if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER)
            mTabLayout.select(2)
        else
            mTabLayout.select(4)
    }
}
