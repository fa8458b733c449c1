package com.belvevia.formaintenance.v4.personal.stroe

import android.widget.EditText

import androidx.appcompat.widget.Toolbar

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.V4aSteps.tapDialog
import com.belvevia.formaintenance.v4.V4bTestSupport.toast
import com.belvevia.formaintenance.v4.V4bTestSupport.top
import com.belvevia.formaintenance.v4.V4bTestSupport.waitFor
import com.belvevia.formaintenance.v4.V4bTestSupport
import com.belvevia.formaintenance.v4.V4bTestSupport.nextPage
import com.belvevia.formaintenance.v4.V4bTestSupport.tap
import com.belvevia.formaintenance.v4.V4bTestSupport.texts
import com.belvevia.formaintenance.v4.base.repository.repository

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import server.TestServer

/** The shop page and its editor: a manager edits the shop's data and the saved data comes back. */
@RunWith(RobolectricTestRunner::class)
class GoldStoreFragmentV4Test {

    @After
    fun tearDown() = V4bTestSupport.logout()

    @Test
    fun aManagerEditsTheShopAndTheSavedDataComesBack() {
        V4bTestSupport.login()
        val shop = host(GoldStoreFragmentV4())
        waitFor { texts(shop.window.decorView).contains("北京金扳手汽车服务有限公司") }
        shop.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)

        val editor = nextPage()
        assertEquals(GoldStoreEditOldFragmentV4::class.java, top(editor)!!.javaClass)
        val company = editor.findViewById<EditText>(R.id.edtCompanyVal)
        waitFor { company.text.toString() == "北京金扳手汽车服务有限公司" }
        val save = { editor.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0) }

        company.setText("")
        save()
        assertEquals("请输入店铺名称", toast())

        company.setText("金扳手汽车服务")
        editor.findViewById<EditText>(R.id.edtLinkmanVal).setText("赵店长")
        // the shop type picked in its dialog is saved as that type's code (快修店: 1)
        tap(editor.findViewById(R.id.edtCategoryVal))
        tapDialog("快修店")
        save()
        waitFor { toast() == "金粉店资料保存成功" }
        assertEquals("赵店长", TestServer.store().record("businesses", "businessId", "2001")["linkman"].asString)
        assertEquals(1, TestServer.store().record("businesses", "businessId", "2001")["category"].asInt)
        assertEquals("金扳手汽车服务", repository.businessInfo().value!!.company)
    }
}
