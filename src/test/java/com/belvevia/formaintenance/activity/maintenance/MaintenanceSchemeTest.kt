/*
 * Tests the older maintenance-scheme flow for scheme OS0001 against the TestServer. The selection
 * page lists items, the details editor prices them one at a time, and the summary makes the scheme
 * effective. Each page gets its scheme number through a setter before host() shows it. select()
 * waits until five rows are listed, and item() builds a fully priced MaintainItemBean so editor
 * tests can start without the selection page. Each refusal is checked through its toast.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.dialog.EditTextDlg
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.framework.onApplicationCreate
import com.jallalor.utils.toast.ToastUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** The older maintenance scheme: pick the items, price each one, then make the scheme effective. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceSchemeTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        login()
        // onApplicationCreate runs before ToastUtils.init, the order the app's own start follows.
        app.onApplicationCreate() // as App's start does
        ToastUtils.init(app)
    }

    private fun select(): FragmentActivity {
        val activity = host(MaintenanceSelectActivity().apply { setSchemenumberData("OS0001") })
        // Polls until the list holds five rows, the count the tests expect once the scheme's items
        // are in.
        waitFor { activity.findViewById<ListView>(R.id.listDefault).adapter.count == 5 }
        return activity
    }

    private fun item(name: String) = MaintainItemBean().apply {
        // Material 260 plus hours 40 gives the total of 300, in both the original and the current
        // prices.
        this.name = name; materialName = "机油"; materialNum = "1"; materialOriginalPrice = "260"; materialPrice = "260"
        hourOriginalPrice = "40"; hourPrice = "40"; totalOriginalPrice = "300"; totalPrice = "300"; maintainBig = 1
    }

    private fun FragmentActivity.next() {
        Thread.sleep(1050) // the editor drops clicks within a second
        findViewById<View>(R.id.nextBtn).performClick()
    }

    @Test
    fun theChosenItemsAreSavedAndOpenTheEditorOnTheFirst() {
        // Selecting saves the chosen items; the editor then opens on the first of four items,
        // shown as 1/4.
        select().findViewById<View>(R.id.btn_select).performClick()
        // The editor is started only after the save, so the test waits for a started intent before
        // picking it up.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val editor = started(WhiteContainerActivity::class.java)
        assertEquals("1/4", editor.findViewById<TextView>(R.id.projectId).text.toString())
        assertEquals("更换机油", editor.findViewById<TextView>(R.id.projectName).text.toString())
    }

    @Test
    fun eachPricedItemIsSavedThenTheSummaryOpens() {
        val page = ProjectDetailsEditorActivity()
        page.setSchemeNumberAndMaintainItemList("OS0001", mutableListOf(item("更换机油"), item("更换机滤")))
        val editor = host(page)
        // 250 is accepted here, while 300 is refused in the refusal test.
        editor.findViewById<EditText>(R.id.realprice).setText("250")
        editor.next()
        // 2/2 means the editor has moved to the second of two items.
        waitFor { editor.findViewById<TextView>(R.id.projectId).text.toString() == "2/2" }
        assertEquals("更换机滤", editor.findViewById<TextView>(R.id.projectName).text.toString())
        editor.next()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val summary = started(WhiteContainerActivity::class.java)
        waitFor { summary.findViewById<ListView>(R.id.listItem).adapter != null }
        val items = TestServer.store().record("oldSchemes", "schemeNumber", "OS0001")!!.getAsJsonArray("items")
        // The 250 typed as the real price is stored on the server as a materialPrice of one of the
        // items.
        assertTrue(items.any { it.asJsonObject["materialPrice"]?.asString == "250" })
    }

    @Test
    fun theSummaryMakesTheSchemeEffectiveAndCloses() {
        val summary = host(PlanSummaryActivity().apply { setSchemeNumberData("OS0001") })
        waitFor { summary.findViewById<ListView>(R.id.listItem).adapter != null }
        summary.findViewById<View>(R.id.btn_plan).performClick()
        // Making the scheme effective closes the summary page.
        waitFor { summary.isFinishing }
    }

    @Test
    fun anEmptyOrDefaultItemNameAndAPriceAboveTheOriginalAreRefused() {
        val activity = select()
        // the header's add button (the list's rows have one under the same id)
        val del = activity.findViewById<View>(R.id.imageDel)
        (del.parent as android.view.ViewGroup).run { getChildAt(indexOfChild(del) + 1) }.performClick()
        // The last EditTextDlg shown is the add dialog just opened.
        val dialog = ShadowDialog.getShownDialogs().last { it is EditTextDlg }
        dialog.findViewById<View>(R.id.tvYes).performClick()
        assertEquals("名称不能为空", toast())
        dialog.findViewById<EditText>(R.id.edtContent).setText("更换机油")
        dialog.findViewById<View>(R.id.tvYes).performClick()
        // The first default item's name is refused as well, and the dialog stays open after both
        // refusals.
        assertEquals("名称不能为默认项", toast())
        assertTrue(dialog.isShowing)

        val page = ProjectDetailsEditorActivity()
        page.setSchemeNumberAndMaintainItemList("OS0001", mutableListOf(item("更换机油")))
        val editor = host(page)
        // 300, the item's original total, is refused as a real price.
        editor.findViewById<EditText>(R.id.realprice).setText("300")
        editor.next()
        assertEquals("实收不能比原价高", toast())
        // With the price refused, clearing the material name gives the next refusal; the position
        // stays 1/1 because neither next click moved on.
        editor.findViewById<EditText>(R.id.materialsName).setText("")
        editor.next()
        assertEquals("请输入材料名称", toast())
        assertEquals("1/1", editor.findViewById<TextView>(R.id.projectId).text.toString())
    }

    @Test
    fun savingWithNoCategoryChosenLeavesTheSchemeAsItWas() {
        val activity = select()
        val list = activity.findViewById<ListView>(R.id.listDefault)
        // The list's first row is checked only after the saved 240.00 value shows, so the clicks
        // below act on loaded rows.
        waitFor { (list.adapter.getItem(0) as MaintainItemBean).materialPrice == "240.00" } // the last saved items
        // After imageDel no category is chosen, so the save below is refused with a toast.
        activity.findViewById<View>(R.id.imageDel).performClick()
        activity.findViewById<View>(R.id.btn_select).performClick()
        assertEquals("请选择保养项目", toast())
        // The stored scheme still holds its two items, so the refused save changed nothing.
        assertEquals(2, TestServer.store().record("oldSchemes", "schemeNumber", "OS0001")!!.getAsJsonArray("items").size())
    }
}
