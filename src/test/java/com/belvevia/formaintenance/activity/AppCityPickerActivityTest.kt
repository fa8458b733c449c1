/*
 * Runs the app's city picker under Robolectric, searches for 上海, and clicks the first result. It
 * checks that the activity sets RESULT_OK with 上海 under CityPickerActivity.KEY_PICKED_CITY.
 */
package com.belvevia.formaintenance.activity

import android.app.Activity
import android.widget.EditText
import android.widget.ListView
import com.zaaach.citypicker.CityPickerActivity
import com.zaaach.citypicker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppCityPickerActivityTest {

    @Test
    fun aSearchedCityIsReturnedAsThePick() {
        val activity = Robolectric.buildActivity(AppCityPickerActivity::class.java).setup().get()
        // Setting the text is meant to fill the search result list. R here is the city picker
        // library's, so the view ids come from its layout.
        activity.findViewById<EditText>(R.id.et_search).setText("上海")
        val results = activity.findViewById<ListView>(R.id.listview_search_result)
        // Robolectric does not create list rows without a layout pass, so populateItems builds
        // them and getChildAt(0) returns a row.
        shadowOf(results).populateItems()
        results.performItemClick(results.getChildAt(0), 0, 0)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("上海", shadowOf(activity).resultIntent.getStringExtra(CityPickerActivity.KEY_PICKED_CITY))
    }
}
