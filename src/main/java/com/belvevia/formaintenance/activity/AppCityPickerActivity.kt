/*
 * Gives the third-party city picker screen the app's status bar styling by calling setupStatusBar
 * after the base screen is created.
 */
package com.belvevia.formaintenance.activity

import android.os.Bundle
import com.jallalor.framework.activity.setupStatusBar
import com.zaaach.citypicker.CityPickerActivity

class AppCityPickerActivity : CityPickerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
    }
}
