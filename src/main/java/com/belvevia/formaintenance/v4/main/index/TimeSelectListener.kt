/*
 * Handles a chosen time range on the home screen by writing its label into tvTimeSelect and
 * reloading only the business statistics for that range.
 */
package com.belvevia.formaintenance.v4.main.index

import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.interfaceclass.OnTimeSelectListener
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp

class TimeSelectListener(private val clickListener: TimeSelectClickListener) : OnTimeSelectListener {
    override fun onTimeSelected(position: String, times: Array<String>) {
        // The label matters because refreshData and the upDateIndexStatics handler parse this text
        // again, so later reloads use the same range.
        clickListener.fragment.requireView().findViewById<TextView>(R.id.tvTimeSelect).text = position
        clickListener.fragment.indexPresenter?.loadBusinessStatistical(times[0], times[1], object : UiObserver<BusinessStatisticalResp>(clickListener.fragment, "") {})

    }

}
