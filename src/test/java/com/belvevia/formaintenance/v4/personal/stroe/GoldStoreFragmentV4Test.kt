/*
 * Drives the shop page and its editor inside Robolectric against the in-process TestServer, whose
 * stored records the tests read back after each save. Each test logs in and hosts
 * GoldStoreFragmentV4, then waits until the company name appears so the shop data has arrived
 * before the edit menu is used. Every later screen is reached with nextPage and driven through its
 * views or toolbar menu. The tests cover the save rules and the saved values, the map-based
 * address picker, and the discard prompt. tearDown undoes the one JVM-wide setting the map test
 * makes and logs out, so each test starts from a known state.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.core.LocalPlaces

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.dialogShows
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.texts
import com.belvevia.formaintenance.v4.base.repository.repository

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import server.TestServer

/** The shop page and its editor: a manager edits the shop's data and the saved data comes back. */
@RunWith(RobolectricTestRunner::class)
class GoldStoreFragmentV4Test {

    /**
     * Runs after every test. A System property lives for the whole JVM, so the location set by the
     * map test would otherwise leak into the tests that run after it.
     */
    @After
    fun tearDown() {
        System.clearProperty(LocalPlaces.LOCATION_PROPERTY)
        PageSteps.logout()
    }

    @Test
    fun aManagerEditsTheShopAndTheSavedDataComesBack() {
        // Logging in must come first, because the repository's guid used just below belongs to the
        // logged-in session.
        PageSteps.login()
        // the shop offers 到店服务 alone, as an edit on another phone left it
        val alone = FormBody.Builder().add("method", "ims.bid.business.updateBusinessInfo").add("guid", repository.guid)
            .add("repairMode", "2").build()
        // Posts straight to the server's /v1 endpoint, with the string from TestServer.start() as
        // its base URL, so the stored shop changes behind the app's back; close() releases the
        // response, whose body is never read.
        OkHttpClient().newCall(Request.Builder().url(TestServer.start() + "/v1").post(alone).build()).execute().close()
        // Blocks until the repository has fetched the business info again, so the page and the
        // editor start from repairMode 2 rather than from data cached before the post.
        repository.fetchBusinessInfo().blockingFirst()
        val shop = host(GoldStoreFragmentV4())
        waitFor { texts(shop.window.decorView).contains("北京金扳手汽车服务有限公司") }
        // performIdentifierAction fires the edit item as a tap on the menu would, and the editor
        // opens as the next page.
        shop.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)

        val editor = nextPage()
        // Compares the exact class, so a subclass of the old editor would fail this check.
        assertEquals(GoldStoreEditOldFragmentV4::class.java, top(editor).javaClass)
        val company = editor.findViewById<EditText>(R.id.edtCompanyVal)
        waitFor { company.text.toString() == "北京金扳手汽车服务有限公司" }
        // the form shows the fetched data, 到店服务 alone
        waitFor { editor.findViewById<EditText>(R.id.edtRepairModeVal).text.toString() == "到店服务" }
        // Wrapped in a lambda because the save is run twice: once to hit the name rule, once for
        // the real save.
        val save = { editor.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0) }

        company.setText("")
        save()
        // Read without waitFor, so the empty name must be rejected at once, before anything is
        // sent.
        assertEquals("请输入店铺名称", toast())

        company.setText("金扳手汽车服务")
        editor.findViewById<EditText>(R.id.edtLinkmanVal).setText("赵店长")
        // the shop type picked in its dialog is saved as that type's code (快修店: 1)
        tap(editor.findViewById(R.id.edtCategoryVal))
        // The pick is checked at the end: the stored category must be the integer 1.
        tapDialog("快修店")
        // both repair modes: 上门服务 is ticked beside 到店服务
        PageSteps.tap(editor.findViewById(R.id.edtRepairModeVal))
        val modes = nextPage()
        val list = modes.findViewById<ListView>(R.id.lvServiceMode)
        // The modes list fills asynchronously, and row 1 can only be clicked once both rows exist.
        waitFor { list.childCount == 2 }
        // Clicks position 1, the second row, which ticks 上门服务 next to the already-ticked 到店服务;
        // menu_item_sure then returns the choice to the editor.
        list.performItemClick(list.getChildAt(1), 1, 1)
        modes.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_sure, 0)
        save()
        // Only this success toast shows that the save finished, so the server record is read after
        // it.
        waitFor { toast() == "金粉店资料保存成功" }
        assertEquals("赵店长", TestServer.store().record("businesses", "businessId", "2001")["linkman"].asString)
        assertEquals(1, TestServer.store().record("businesses", "businessId", "2001")["category"].asInt)
        // With both modes ticked, the server stores repairMode as the string "0", unlike category,
        // which is read as an Int.
        assertEquals("0", TestServer.store().record("businesses", "businessId", "2001")["repairMode"].asString)
        // The local cache must hold the new name too, not only the server.
        assertEquals("金扳手汽车服务", repository.businessInfo().value!!.company)
    }

    /** 所在地区: the map picker finds a place by name; its area and street come back to the editor. */
    @Test
    fun theShopsAddressIsPickedOnTheMap() {
        // Set before the pages open, so the map starts from these coordinates, given as a
        // "latitude,longitude" string.
        System.setProperty(LocalPlaces.LOCATION_PROPERTY, "39.915200,116.403900") // the phone is at 天安门
        PageSteps.login()
        val shop = host(GoldStoreFragmentV4())
        waitFor { texts(shop.window.decorView).contains("北京金扳手汽车服务有限公司") }
        shop.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)
        val editor = nextPage()
        waitFor { editor.findViewById<EditText>(R.id.edtCompanyVal).text.isNotEmpty() }
        // The address field opens an area page, and its area_linear row opens the map.
        editor.findViewById<View>(R.id.edtAddressVal).performClick()
        val area = nextPage()
        area.findViewById<View>(R.id.area_linear).performClick()

        val map = nextPage()
        // the user taps the search field (its focus shows the results), then types
        map.findViewById<EditText>(R.id.edtAddress).apply { requestFocus(); setText("王府井") }
        val found = map.findViewById<RecyclerView>(R.id.rvPoiSearch)
        // The search results load asynchronously, and the safe calls tolerate an empty list until
        // the first row is bound.
        waitFor { found.getChildAt(0)?.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == "王府井百货大楼" }
        found.getChildAt(0).findViewById<View>(R.id.layoutMain).performClick()
        // The area page shows province, city and district joined by commas.
        waitFor { area.findViewById<TextView>(R.id.area_text).text.toString() == "北京市,北京市,东城区" }
        area.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_sure, 0)
        // The editor joins the same parts without separators and adds the street after them.
        waitFor { editor.findViewById<TextView>(R.id.edtAddressVal).text.toString() == "北京市北京市东城区王府井大街255号" }
    }

    /** Edits are not dropped unasked: leaving an edited form offers to discard them first. */
    @Test
    fun leavingAnEditedFormAsksFirst() {
        PageSteps.login()
        val shop = host(GoldStoreFragmentV4())
        waitFor { texts(shop.window.decorView).contains("北京金扳手汽车服务有限公司") }
        shop.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)
        val editor = nextPage()
        val company = editor.findViewById<EditText>(R.id.edtCompanyVal)
        waitFor { company.text.isNotEmpty() }
        company.setText("金扳手汽车服务")
        editor.onBackPressed()
        assertTrue(dialogShows("是否放弃编辑"))
        // A form that is not finishing shows that the back press was held back by the prompt
        // instead of closing the editor.
        assertFalse(editor.isFinishing)
    }
}
