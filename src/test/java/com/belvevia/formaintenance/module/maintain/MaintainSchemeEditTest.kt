/*
 * Drives the older maintenance-scheme screens under Robolectric against TestServer, then reads the
 * server's stored records to confirm what each page sent. host mounts a page, next waits for and
 * returns the activity a click started, and top gives that activity's front fragment. row forces a
 * layout pass so a RecyclerView row exists to click. OS0001 and item build the transfer data and
 * items that the price and sync pages need set before hosting. Each test logs in first and checks
 * either a stored record or a refusal toast.
 */
package com.belvevia.formaintenance.module.maintain

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.maintenance.MaintenanceSelectActivity
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemesAdapter
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.belvevia.formaintenance.module.maintain.details.MaintainDetailsFragment
import com.belvevia.formaintenance.module.maintain.editcycle.EditCycleFragment
import com.belvevia.formaintenance.module.maintain.editproject.EditProjectFragment
import com.belvevia.formaintenance.module.maintain.editprojectdetails.EditProjectDetailsFragment
import com.belvevia.formaintenance.module.maintain.newscheme.NewMaintainFragment
import com.belvevia.formaintenance.module.maintain.schemelist.MaintainListFragment
import com.belvevia.formaintenance.module.maintain.syncvehicle.SyncVehicleFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** The older maintenance schemes of module/maintain: new scheme, cycle, item prices, vehicles to sync. */
@RunWith(RobolectricTestRunner::class)
class MaintainSchemeEditTest {

    @Before
    fun setUp() {
        login()
    }

    /**
     * Returns the "oldSchemes" record whose schemeNumber equals number; tests index it as a JSON
     * object.
     */
    private fun scheme(number: String) = TestServer.store().record("oldSchemes", "schemeNumber", number)

    /** The screen a page opened with startWithRoot: the fragment of the next container activity. */
    private fun next(): FragmentActivity {
        // Waits until the click has queued an activity start, so started() is not called before
        // its intent exists.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return started(WhiteContainerActivity::class.java)
    }

    /** The laid-out row at an adapter position of a list. */
    private fun row(list: EasyRecyclerView, position: Int): View = list.recyclerView.run {
        // Scrolling alone binds no view holder. The explicit measure and layout at a fixed
        // 1080x1920 make the RecyclerView bind the visible rows.
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // The !! fails the test if the position has no bound holder, for example -1 from a failed
        // indexOfFirst.
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun FragmentActivity.text(id: Int, value: String) = findViewById<TextView>(id).setText(value)

    /**
     * Fills the six cycle fields in this order: first, small and big, each as km then months.
     * Missing values become empty strings, so cycle("5000", "6", "10000") leaves both small months
     * and big km and months empty.
     */
    private fun FragmentActivity.cycle(vararg values: String) =
        listOf(R.id.etKmFirst, R.id.etTimeFirst, R.id.etKmSmall, R.id.etTimeSmall, R.id.etKmBig, R.id.etTimeBig)
            .forEachIndexed { i, id -> text(id, values.getOrElse(i) { "" }) }

    /**
     * Transfer data for scheme OS0001 on its own vehicle 010201, with others appended after it,
     * each named "车型" plus its number. OS0001("030101") therefore carries two vehicles, 010201
     * first.
     */
    private fun OS0001(vararg others: String) = MaintainDetailsData().apply {
        sn = "OS0001"; vn = "010201"
        applyVehicleTypes = (listOf("010201") + others).map { SchemeVehicleBean(it, "车型$it") }
    }

    /**
     * Original and real prices are equal (material 240.00, hour 40.00), so any real price above
     * 240.00 exceeds the original.
     */
    private fun item(name: String) = MaintainItemBean().apply {
        this.name = name; schemeNumber = "OS0001"; materialName = "全合成机油"; materialNum = "1"
        materialOriginalPrice = "240.00"; materialPrice = "240.00"; hourOriginalPrice = "40.00"; hourPrice = "40.00"
    }

    /** A new scheme takes the picked model and the three cycles; it is kept on the server and its items open next. */
    @Test
    fun aNewSchemeKeepsItsVehicleAndCyclesThenOpensTheItems() {
        val page = NewMaintainFragment()
        val activity = host(page)
        activity.findViewById<View>(R.id.llVehicle).performClick()
        val picker = top(next()) as VehicleSelectFragment
        waitFor { picker.brandAdapter.count > 0 }
        // Flattens brands to series to models and marks the one model whose r is 020201 as chosen;
        // single() throws if it is missing or repeated.
        picker.brandAdapter.allData.flatMap { it.s.orEmpty() }.flatMap { it.s.orEmpty() }.single { it.r == "020201" }.c = true
        // Runs the toolbar's save action as a tap on the menu item would.
        picker.requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)
        // The presenter receives the pick only after the picker closes, hence the wait.
        waitFor { page.presenter.selfSchemeVehicles == listOf("020201") }

        activity.cycle("5000", "6", "10000", "12", "30000", "24")
        activity.findViewById<View>(R.id.btNext).performClick()

        assertTrue(top(next()) is MaintenanceSelectActivity)
        // The new scheme has no known number, so it is looked up by its vehicles list written as
        // JSON text.
        val stored = TestServer.store().record("oldSchemes", "vehicles", "[\"020201\"]")
        // Mileages are stored in first, small, big order, matching the values typed above.
        assertEquals(listOf("5000", "10000", "30000"), stored["maintainCategory"].asJsonArray.map { it.asJsonObject["mileage"].asString })
    }

    /** From a scheme's details, a changed cycle is saved on the server and the item picker opens. */
    @Test
    fun aSchemesCycleIsChangedFromItsDetails() {
        os0001Row().performClick()

        val details = next()
        assertTrue(top(details) is MaintainDetailsFragment)
        // Row 0 of the project list is the scheme's header; its edit icon opens the cycle editor.
        row(details.findViewById(R.id.recycle_view_project), 0).findViewById<View>(R.id.iv_project_edit).performClick() // its header
        val cycle = next()
        assertTrue(top(cycle) is EditCycleFragment)
        // The editor opens prefilled with the stored first-maintenance mileage.
        assertEquals("5000", cycle.findViewById<TextView>(R.id.etKmFirst).text.toString())

        cycle.text(R.id.etKmFirst, "6000")
        cycle.findViewById<View>(R.id.btNext).performClick()
        assertTrue(top(next()) is EditProjectFragment)
        // The first maintainCategory entry holds the first maintenance, so it now reads 6000.
        assertEquals("6000", scheme("OS0001")["maintainCategory"].asJsonArray[0].asJsonObject["mileage"].asString)
    }

    /** Deleting a vehicle's scheme from the list, once confirmed, takes that vehicle out on the server. */
    @Test
    fun aVehiclesSchemeIsDeletedFromTheList() {
        // The row's delete button asks for confirmation before anything is sent.
        os0001Row().findViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Deletion is recorded as state 0 for vehicle 010201 in the scheme's vehicleStates. The
        // safe calls keep the wait false while that key does not yet exist.
        waitFor { scheme("OS0001")["vehicleStates"]?.asJsonObject?.get("010201")?.asInt == 0 }
    }

    /** The maintenance list's row of scheme OS0001 on vehicle 010201. */
    private fun os0001Row(): View {
        val list = Robolectric.buildActivity(MaintainActivity::class.java).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<MaintainListFragment>().single()
        val recycler = list.requireView().findViewById<EasyRecyclerView>(R.id.recycle_view_maintain_list)
        val adapter = recycler.adapter as MaintainSchemesAdapter
        waitFor { adapter.count > 0 }
        // indexOfFirst gives -1 if no row matches, and row() then fails at its !!.
        return row(recycler, adapter.allData.indexOfFirst { it.data?.sn == "OS0001" && it.data?.vn == "010201" })
    }

    /** Each item's prices are saved in turn; after the last, the scheme's other vehicles are offered to sync. */
    @Test
    fun eachItemsPricesAreSavedThenTheOtherVehiclesAreOffered() {
        // Two items make the position counter read 1/2, then 2/2.
        val page = EditProjectDetailsFragment().apply { data = OS0001("030101"); maintainItems = listOf(item("更换机油"), item("更换空气滤")) }
        val activity = host(page)
        assertEquals("1/2", activity.findViewById<TextView>(R.id.tv_index).text.toString())
        // 220 is below the 240.00 original, so this save is accepted.
        activity.findViewById<EditText>(R.id.et_material_price_real).setText("220")
        activity.findViewById<View>(R.id.btn_next).performClick()
        // The counter moving to 2/2 shows the first item was saved and the page advanced.
        waitFor { activity.findViewById<TextView>(R.id.tv_index).text.toString() == "2/2" }
        val oil = scheme("OS0001")["items"].asJsonArray.map { it.asJsonObject }.single { it["name"].asString == "更换机油" }
        assertEquals("220", oil["materialPrice"].asString)

        activity.findViewById<View>(R.id.btn_next).performClick() // unchanged: no save
        val sync = top(next()) as SyncVehicleFragment
        // The sync page receives the scheme's vehicles apart from 010201, here only 030101.
        assertEquals(listOf("030101"), sync.data!!.adaptationVehicle.map { it.vehicleNum })
    }

    /** A price typed over its selected text replaces it, and is saved as typed. */
    @Test
    fun aPriceTypedOverItsSelectionIsSaved() {
        val prices = host(EditProjectDetailsFragment().apply { data = OS0001(); maintainItems = listOf(item("更换机油")) })
        val real = prices.findViewById<EditText>(R.id.et_material_price_real)
        real.text.replace(0, real.length(), "2") // "240.00" selected, then 2 typed
        assertEquals("2", real.text.toString())
        prices.findViewById<View>(R.id.btn_next).performClick()
        // The stored price is exactly "2", with no reformatting such as "2.00".
        waitFor { scheme("OS0001")["items"].asJsonArray[0].asJsonObject["materialPrice"].asString == "2" }
    }

    /** Vehicles left unchecked are moved out of the scheme to a scheme of their own; the checked stay. */
    @Test
    fun uncheckedVehiclesAreMovedToAnotherScheme() {
        val page = SyncVehicleFragment().apply { data = OS0001("030101") }
        val activity = host(page)
        // The first row of the sync list is vehicle 030101.
        val box = row(page.requireView().findViewById(R.id.recycle_view_sync_vehicle), 0).findViewById<CheckBox>(R.id.cb_vehicle)
        assertEquals("车型030101", box.text.toString())
        // Unchecking marks 030101 to leave the scheme.
        box.isChecked = false
        activity.findViewById<View>(R.id.btn_save).performClick()

        // OS0001 keeps only its checked vehicle.
        waitFor { scheme("OS0001")["vehicles"].asJsonArray.map { it.asString } == listOf("010201") }
        val moved = TestServer.store().record("oldSchemes", "vehicles", "[\"030101\"]")
        // The new scheme holding 030101 carries the same items as OS0001.
        assertEquals(scheme("OS0001")["items"], moved["items"])
    }

    /** The forms' rules: every cycle value, a vehicle for a new scheme, and item prices no higher than the originals. */
    @Test
    fun incompleteCyclesSchemesWithoutVehiclesAndRaisedPricesAreRefused() {
        val cycle = host(EditCycleFragment().apply { data = OS0001(); categorys = listOf() })
        // Only three of the six values are typed, so small-maintenance months is the first one
        // empty, and the toast names it.
        cycle.cycle("5000", "6", "10000")
        cycle.findViewById<View>(R.id.btNext).performClick()
        assertEquals("请选择小保养月数", toast())

        val create = host(NewMaintainFragment())
        // A filled vehicle count shows the page has loaded; no model is picked, so saving is
        // refused for want of a vehicle.
        waitFor { create.findViewById<TextView>(R.id.tvVehicleCount).text.isNotEmpty() }
        create.cycle("5000", "6", "10000", "12", "30000", "24")
        create.findViewById<View>(R.id.btNext).performClick()
        assertEquals("请选择车型", toast())

        val prices = host(EditProjectDetailsFragment().apply { data = OS0001(); maintainItems = listOf(item("更换机油")) })
        // 260 exceeds the 240.00 original.
        prices.findViewById<EditText>(R.id.et_material_price_real).setText("260")
        prices.findViewById<View>(R.id.btn_next).performClick()
        assertEquals("总价实收价格不能高于原价", toast())
        // Emptying the material name gives a different refusal on the next tap.
        prices.findViewById<EditText>(R.id.et_material_name).setText("")
        prices.findViewById<View>(R.id.btn_next).performClick()
        assertEquals("请输入材料名称", toast())
        // Neither refused tap changed the stored price.
        assertEquals("240.00", scheme("OS0001")["items"].asJsonArray[0].asJsonObject["materialPrice"].asString)
    }
}
