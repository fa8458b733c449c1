/*
 * Reaches the brand picker the way a user does. It logs in, hosts the gold-store page and waits
 * for the shop name, opens the editor from the toolbar's edit item, then clears the brand field
 * and taps it. The picker's list fills asynchronously, so setUp waits for at least two brands.
 * pick() clicks a row found by its text, and sure() fires the toolbar's confirm item. Each test
 * logs out afterwards.
 */
package com.belvevia.formaintenance.activity

import android.widget.EditText
import android.widget.ListView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.texts
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The brand picker of the shop editor: the server's brands, at least one and at most five chosen. */
@RunWith(RobolectricTestRunner::class)
class MeBrandKindActivityTest {

    private lateinit var editor: FragmentActivity
    private lateinit var picker: FragmentActivity
    private lateinit var brands: ListView

    @Before
    fun setUp() {
        login()
        val shop = host(GoldStoreFragmentV4())
        // The edit item is used only once the shop's data has loaded, so the editor opens with
        // filled fields.
        waitFor { texts(shop.window.decorView).contains("北京金扳手汽车服务有限公司") }
        shop.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)
        editor = opened()
        waitFor { editor.findViewById<EditText>(R.id.edtCompanyVal).text.toString() == "北京金扳手汽车服务有限公司" }
        // Cleared so that the picker starts with no brand chosen, which the refusal test depends
        // on.
        editor.findViewById<EditText>(R.id.edtBrandKeyVal).setText("")
        click(editor.findViewById(R.id.edtBrandKeyVal))
        picker = opened()
        brands = picker.findViewById(R.id.bKind_listView)
        // A null adapter counts as zero rows until the brands arrive.
        waitFor { (brands.adapter?.count ?: 0) >= 2 }
    }

    @After
    fun tearDown() = PageSteps.logout()

    private fun pick(name: String) {
        // Takes the first row whose texts include the name; first throws NoSuchElementException
        // when no row matches.
        val position = (0 until brands.adapter.count).first { texts(brands.adapter.getView(it, null, brands)).contains(name) }
        // The row's position is passed as its id as well.
        brands.performItemClick(brands.adapter.getView(position, null, brands), position, position.toLong())
    }

    private fun sure() {
        picker.findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_sure, 0)
    }

    @Test
    fun theChosenBrandsGoIntoTheShopForm() {
        pick("丰田")
        sure()
        waitFor { editor.findViewById<EditText>(R.id.edtBrandKeyVal).text.toString() == "丰田" }
    }

    @Test
    fun noBrandChosenIsRefused() {
        sure()
        assertEquals("请选择1-5个品牌", ShadowToast.getTextOfLatestToast())
        // The refused confirm leaves the editor's brand field empty.
        assertEquals("", editor.findViewById<EditText>(R.id.edtBrandKeyVal).text.toString())
    }
}
