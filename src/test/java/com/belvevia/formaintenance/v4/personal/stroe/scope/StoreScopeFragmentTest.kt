/*
 * Opens the shop editor, goes to its business-scope page, ticks one more scope, and saves the
 * shop. The check runs in two steps: first the editor field must show the scope list, then the
 * server record must hold the same comma-separated text once the editor has saved it.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import android.widget.EditText

import androidx.appcompat.widget.Toolbar

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** The shop's business scope, picked from the shop editor: the checked scopes (the shop's own, and one ticked) are saved with the shop. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every scope in view
class StoreScopeFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aCheckedScopeIsSavedWithTheShop() {
        PageSteps.login()
        val shop = host(GoldStoreFragmentV4())
        waitText(shop, "北京金扳手汽车服务有限公司")
        shop.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)
        val editor = nextPage()
        waitFor { editor.findViewById<EditText>(R.id.edtCompanyVal).text.isNotEmpty() }
        // The scope field opens the scope page as the next page rather than a dialog.
        PageSteps.tap(editor.findViewById(R.id.edtScopeVal))

        val scopes = nextPage()
        assertTrue(top(scopes) is StoreScopeFragment)
        // The scope list loads asynchronously, so the row text is waited for before it is tapped.
        waitText(scopes, "钣金喷漆")
        TextSteps.tap(scopes, "钣金喷漆")
        scopes.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)
        // The shop's three existing scopes come first and the ticked one is appended, all joined
        // by commas without spaces.
        waitFor { editor.findViewById<EditText>(R.id.edtScopeVal).text.toString() == "机修,保养,洗车美容,钣金喷漆" }

        editor.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)
        waitFor { toast() == "金粉店资料保存成功" }
        // The server stores exactly the text the editor showed.
        assertEquals("机修,保养,洗车美容,钣金喷漆", TestServer.store().record("businesses", "businessId", "2001")["scope"].asString)
    }
}
