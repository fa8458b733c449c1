/*
 * Drives the maintenance scheme pages that start from NewMaintainHomeFragment. Each test logs in,
 * hosts the home list, and opens the scheme editor either on the listed 大众朗逸小保养 scheme or through
 * 创建保养方案. It then checks the outcome in TestServer's store, on the home list or on the material
 * picker. From the editor the flow reaches the vehicle picker and the material picker, and from
 * the picker it reaches the scanner, code input and add-material pages. Each page is taken with
 * opened() or started() as it comes up, so the steps must follow the order in which the pages
 * open. tearDown logs out after every test.
 */
package com.belvevia.formaintenance.v4.maintain

import android.Manifest
import android.view.View
import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.dialogShows
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.shown
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.personal.shopgoods.ShopGoodsScannerActivity
import com.jallalor.arch.ui.widget.CenterToolBar

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import server.TestServer

/** The maintenance schemes (保养方案): a listed scheme is edited on the scheme page, category by category, and saved. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class NewMaintainCreateFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aListedSchemeOpensByCategoryAndIsSavedRenamed() {
        login()
        val home = host(NewMaintainHomeFragment())
        waitText(home, "大众朗逸小保养")
        tapIn(home, "大众朗逸小保养", "编辑")

        val editor = opened()
        // The category row is waited for before the click, since findViewById gives null until the
        // editor has built that row.
        waitFor { editor.findViewById<View>(R.id.layoutMaintainSchemeCateName) != null }
        click(editor.findViewById(R.id.layoutMaintainSchemeCateName)) // the category opens to its projects
        waitText(editor, "更换机油")
        editor.findViewById<EditText>(R.id.edtSchemeName).setText("朗逸小保养")
        click(editor.findViewById(R.id.tvConfirm))
        tapDialog("确定")
        // The save is checked on the server side: the maintainSchemes record numbered MS0001 must
        // carry the new name. waitFor covers the delay of the request after 确定.
        waitFor { TestServer.store().record("maintainSchemes", "number", "MS0001")["name"].asString == "朗逸小保养" }
    }

    @Test
    fun aNewSchemeTakesAMaterialFromThePickerAndIsListed() {
        login()
        val home = host(NewMaintainHomeFragment())
        waitText(home, "大众朗逸小保养")
        tap(home, "创建保养方案")
        val editor = opened()
        waitText(editor, "发动机保养")
        click(editor.findViewById(R.id.tvVehicle))
        // The cast to VehicleSelectFragment gives access to brandAdapter, and it throws if the top
        // page is of another type.
        val vehicles = top(opened()) as VehicleSelectFragment
        waitFor { vehicles.brandAdapter.count > 0 }
        // Walks two nested levels of the brand data, treating each null s list as empty, down to
        // the single entry whose r is 020201, and sets its c flag. single throws if no entry or
        // more than one entry matches.
        vehicles.brandAdapter.allData.flatMap { it.s.orEmpty() }.flatMap { it.s.orEmpty() }.single { it.r == "020201" }.c = true
        // Runs the save menu item directly through performIdentifierAction, with no tap on a menu
        // view.
        vehicles.requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)

        click(editor.findViewById(R.id.layoutMaintainSchemeCateName)) // 发动机保养 opens to its projects
        tap(editor, "添加材料")
        val picker = opened()
        waitText(picker, "更换类")
        tap(picker, "更换类")
        tap(picker, "壳牌全合成机油 4L")
        // The picker's confirm item is run the same way, after 更换类 and the oil entry have been
        // tapped.
        picker.findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_sure, 0)

        editor.findViewById<EditText>(R.id.edtSchemeName).setText("凯美瑞小保养")
        click(editor.findViewById(R.id.tvConfirm))
        tapDialog("确定")
        // The new scheme is looked for by its name on the home list, not in the store.
        waitText(home, "凯美瑞小保养")
    }

    @Test
    fun aMaterialAddedFromThePickersNewMaterialIsListedInThePicker() {
        login()
        // Camera and storage permissions are granted before the home page is hosted, so no
        // permission request comes between 新增材料 and the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = host(NewMaintainHomeFragment())
        waitText(home, "大众朗逸小保养")
        tap(home, "创建保养方案")
        val editor = opened()
        waitText(editor, "发动机保养")
        click(editor.findViewById(R.id.layoutMaintainSchemeCateName))
        tap(editor, "添加材料")
        val picker = opened()
        waitText(picker, "更换类")

        tap(picker, "新增材料")
        // The scanner is a separate activity launched by 新增材料, so started() is used to reach it
        // rather than opened().
        val scanner = started(ShopGoodsScannerActivity::class.java)
        shadowOf(scanner).clickMenuItem(R.id.menu_item_knot_code_input) // 输码查询: the bar code is typed in
        val input = opened()
        input.findViewById<EditText>(R.id.edtRQCode).setText("6901234567999")
        tap(input, "搜索")
        val add = opened() // a code the platform doesn't know: the add page takes it as the material number
        add.findViewById<EditText>(R.id.edtMaterial).setText("蓝星玻璃水")
        add.findViewById<EditText>(R.id.edtMaterialPrice).setText("18")
        add.findViewById<EditText>(R.id.edtWorkPrice).setText("5")
        click(add.findViewById(R.id.tvCategory))
        // The categories come as a dialog, so 清洗类 is waited for before it is tapped.
        waitFor { dialogShows("清洗类") }
        tapDialog("清洗类")
        click(add.findViewById(R.id.tvConfirm))
        // After 确定, the checks go back to the picker page that was opened earlier.
        tapDialog("确定")

        waitText(picker, "清洗类") // on shelf until now: none of this category
        tap(picker, "清洗类")
        waitText(picker, "蓝星玻璃水")
        // The price typed as 18 must appear with two decimals, as ¥18.00. The list of shown texts
        // is put in the failure message.
        assertTrue(shown(picker).toString(), shown(picker).contains("¥18.00"))
        // No shown text may contain null, which catches a field rendered from a missing value.
        assertFalse(shown(picker).toString(), shown(picker).any { it.contains("null") })
    }
}
