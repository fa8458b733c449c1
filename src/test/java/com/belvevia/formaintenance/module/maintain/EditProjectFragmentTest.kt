/*
 * Tests the item picker used when editing a maintenance cycle. setUp logs in, gives a new fragment
 * one preset item, and hosts it. The add helper taps the add icon, types a name into the latest
 * alert dialog's text field, confirms it, then lets the main looper idle so the toast and list
 * update are in place. The test steps through a blank name, a duplicate and a new name, and ends
 * with a press on next.
 */
package com.belvevia.formaintenance.module.maintain

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemeProjectsAdapter
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.maintain.editproject.EditProjectFragment
import com.jallalor.easyrecyclerview.EasyRecyclerView

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class EditProjectFragmentTest {

    /**
     * Set fresh in setUp, so each test starts from a page holding only the one preset item.
     */
    private lateinit var page: EditProjectFragment

    @Before
    fun setUp() {
        login()
        page = EditProjectFragment()
        page.setItems(listOf(MaintainItemBean().apply { id = 1; name = "更换机油" }))
        host(page)
    }

    private fun add(name: String) {
        page.requireView().findViewById<View>(R.id.iv_add).performClick()
        // Picks the dialog opened by the tap just before; the shadow's view is cast to EditText,
        // so the dialog's custom view must be a single text field.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Without this idle, the toast or list change the confirm causes might not have happened
        // yet when the test reads it.
        idle()
    }

    /** Picking items for a cycle: a custom item needs a new name, and at least one item must be applied. */
    @Test
    fun customItemsNeedANewNameAndOneItemMustBeApplied() {
        add("  ")
        assertEquals("项目名称不能为空", toast())
        // This name is the preset item's name, so it counts as a duplicate.
        add("更换机油")
        assertEquals("该保养项目已存在", toast())
        // A new name is accepted and goes into the custom list, not the preset one.
        add("更换雨刮")
        val custom = page.requireView().findViewById<EasyRecyclerView>(R.id.recycle_view_project_custom).adapter as MaintainSchemeProjectsAdapter
        assertEquals(listOf("更换雨刮"), custom.allData.map { it.name })

        // Next is pressed while no item is applied, even though one preset and one custom item are
        // listed.
        page.requireView().findViewById<View>(R.id.btn_next).performClick()
        assertEquals("您至少需要选择一个项目", toast())
    }
}
