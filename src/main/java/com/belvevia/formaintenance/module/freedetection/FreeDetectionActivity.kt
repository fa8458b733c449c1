/*
 * Hosts the appointment list screen: on creation it pushes a new FreeDetectionListFragment onto
 * the navigation stack, and shows nothing if navigation is null.
 */
package com.belvevia.formaintenance.module.freedetection

import android.os.Bundle
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class FreeDetectionActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAppointmentListFragment()
    }

    fun showAppointmentListFragment() {
        val fragment = FreeDetectionListFragment()
        navigation?.pushFragment(fragment)
    }

}
