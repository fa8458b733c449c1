/*
 * Robolectric tests of creating and editing metal spray-paint schemes, all starting from the
 * scheme list hosted in setUp. create and pickVehicle follow the pages in the same activity as the
 * user does, waiting for each to load or close. Results are confirmed in the test server's
 * "metalSchemes" records, in the list's adapter and in toasts. Refused saves are checked to leave
 * no stored scheme.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.jallalor.arch.ui.widget.CenterToolBar

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import server.TestServer

@RunWith(RobolectricTestRunner::class)
class SprayPaintCreateOrEditFragmentTest {

    /**
     * The list page, hosted fresh for each test.
     */
    private lateinit var list: SprayPaintFragment
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        login()
        list = SprayPaintFragment()
        activity = host(list)
        // The list has loaded from the server before any test acts.
        waitFor { list.adapter.count > 0 }
    }

    private fun scheme(number: String) = TestServer.store().record("metalSchemes", "schemeNumber", number)

    /** Opens the create page from the list's button, its default items loaded. */
    private fun create(): SprayPaintCreateOrEditFragment {
        list.requireView().findViewById<View>(R.id.btCreate).performClick()
        waitFor { top(activity) is SprayPaintCreateOrEditFragment }
        val page = top(activity) as SprayPaintCreateOrEditFragment
        // The create page counts as ready only once its default items are in the adapter.
        waitFor { page.adapter.allData.getPart3List().isNotEmpty() }
        return page
    }

    /** Picks one free model in the vehicle picker the page opens, and saves the pick. */
    private fun pickVehicle(page: SprayPaintCreateOrEditFragment, model: String) {
        page.requireView().findViewById<View>(R.id.layoutllVehicleSelect).performClick()
        waitFor { top(activity) is VehicleSelectFragment }
        val picker = top(activity) as VehicleSelectFragment
        waitFor { picker.brandAdapter.count > 0 }
        // Marks the one model whose r matches as chosen; single() fails if it is missing or
        // repeated.
        picker.brandAdapter.allData.flatMap { it.s.orEmpty() }.flatMap { it.s.orEmpty() }.single { it.r == model }.c = true
        picker.requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)
        // Waits for the page to receive the pick and for the picker to close before the caller
        // continues.
        waitFor { page.selectedVehicleIds == listOf(model) }
        waitFor { !picker.isAdded }
    }

    /** A new scheme with a name, a vehicle and the default prices is created, kept on the server and listed. */
    @Test
    fun aNamedSchemeForAVehicleIsCreatedAndListed() {
        val page = create()
        page.requireView().findViewById<EditText>(R.id.etSchemeName).setText("紧凑型钣喷")
        pickVehicle(page, "010201")
        page.requireView().findViewById<View>(R.id.btOk).performClick()

        // Closing the page and the new row in the list both show the create finished.
        waitFor { !page.isAdded && list.adapter.allData.any { it.schemeName == "紧凑型钣喷" } }
        assertEquals("创建方案成功", toast())
        val stored = TestServer.store().record("metalSchemes", "schemeName", "紧凑型钣喷")
        assertEquals(listOf("010201"), stored["vehicles"].asJsonArray.map { it.asString })
    }

    /** Editing a listed scheme shows its name and items; the renamed, repriced scheme is saved. */
    @Test
    fun aListedSchemeIsRenamedAndRepriced() {
        // Invokes the list adapter's edit callback directly with scheme MT0001.
        list.adapter.onEditClick!!.invoke(list.adapter.allData.single { it.schemeNumber == "MT0001" })
        waitFor { top(activity) is SprayPaintCreateOrEditFragment }
        val page = top(activity) as SprayPaintCreateOrEditFragment
        val name = page.requireView().findViewById<EditText>(R.id.etSchemeName)
        waitFor { name.text.toString() == "经济型轿车钣喷" }
        // The page opens with the scheme's two stored vehicles.
        assertEquals(listOf("010101", "020101"), page.selectedVehicleIds)

        name.setText("经济型钣喷")
        // The scheme has exactly one leaf item; its discount is set in the adapter data, not
        // through a view.
        page.adapter.allData.getPart3List().single().discountPrice = "450"
        page.requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)

        // the server stores it before its answer reaches the page's toast
        waitFor { scheme("MT0001")["schemeName"].asString == "经济型钣喷" && toast() == "方案保存成功" }
        // Items nest three levels deep; the first entry at each level holds the only leaf.
        val leaf = scheme("MT0001")["items"].asJsonArray[0].asJsonObject["list"].asJsonArray[0].asJsonObject["list"].asJsonArray[0].asJsonObject
        assertEquals("450", leaf["discountPrice"].asString)
    }

    /** The common prices apply with a paint discount and a spray original price, the paint original price left empty. */
    @Test
    fun commonPricesApplyWithoutAPaintOriginalPrice() {
        val view = create().requireView()
        // Expands the common-price panel.
        view.findViewById<View>(R.id.layoutDropDown).performClick()
        view.findViewById<EditText>(R.id.etSprayOrg).setText("300")
        view.findViewById<EditText>(R.id.etPaintReal).setText("200")
        view.findViewById<View>(R.id.tvCommonPrice).performClick()
        // Applying hides the panel again, with the paint original price still empty.
        assertEquals(View.GONE, view.findViewById<View>(R.id.layoutCommonPrice).visibility)
    }

    /** A scheme needs a name, vehicles, and for each item an original price above its discount. */
    @Test
    fun aSchemeWithoutNameVehiclesOrSoundPricesIsRefused() {
        val page = create()
        val ok = page.requireView().findViewById<View>(R.id.btOk)
        ok.performClick()
        assertEquals("请输入方案名称", toast())

        page.requireView().findViewById<EditText>(R.id.etSchemeName).setText("紧凑型钣喷")
        ok.performClick()
        assertEquals("请选择适用车型", toast())

        pickVehicle(page, "010201")
        val item = page.adapter.allData.getPart3List().first()
        // A discount equal to the original price is refused as well as a higher one.
        item.discountPrice = item.originalPrice
        ok.performClick()
        assertEquals("前保险杠全喷优惠价格不能大于等于原价", toast())

        // Clearing the prices leaves the item's original price empty, which gives a different
        // refusal.
        page.requireView().findViewById<TextView>(R.id.tvClear).performClick()
        ok.performClick()
        assertEquals("请输入前保险杠全喷原价", toast())
        // No scheme of that name reached the server.
        assertEquals(null, TestServer.store().record("metalSchemes", "schemeName", "紧凑型钣喷"))
    }
}
