package com.belvevia.formaintenance.v4.personal.employee

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.texts
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** Staff management: the shop's staff are listed, a new technician account is added with a role, a staff account not yet activated is invited, and a shop is joined. */
@RunWith(RobolectricTestRunner::class)
class EmployeeHomeFragTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun theStaffAreListedAndANewTechnicianIsAdded() {
        PageSteps.login()
        val home = host(EmployeeHomeFrag())
        waitFor { texts(home.window.decorView).containsAll(listOf("王店长", "超级管理员", "李技师", "技师")) }
        home.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_add, 0)

        val edit = nextPage()
        val form = top(edit) as EmployeeEditFragment
        val next = edit.findViewById<View>(R.id.tvNext)
        next.performClick()
        assertEquals("请输入员工姓名", toast())
        edit.findViewById<EditText>(R.id.edtNickName).setText("张技师")
        edit.findViewById<EditText>(R.id.edtUserName).setText("13800138077")
        next.performClick()
        assertEquals("请选择角色", toast())

        // the roles come from the server: the sheet lists them once they are in
        waitFor {
            edit.findViewById<View>(R.id.tvRole).performClick()
            idle()
            val sheet = form.childFragmentManager.fragments.filterIsInstance<BottomOptionsSelectorDialog>().lastOrNull()
            val options = sheet?.view as? ViewGroup
            val tech = options?.let { o -> (0 until o.childCount).map { o.getChildAt(it) as TextView }.firstOrNull { it.text == "技师" } }
            if (tech == null) sheet?.dismiss() else tech.performClick()
            idle()
            tech != null
        }
        assertEquals("技师", edit.findViewById<TextView>(R.id.tvRole).text.toString())
        next.performClick()

        waitFor { toast() == "添加成功" }
        val account = TestServer.store().record("accounts", "username", "13800138077")
        assertTrue(account["businesses"].toString().contains("2001"))
    }

    @Test
    fun aStaffAccountNotYetActivatedIsInvitedWithAQrCode() {
        PageSteps.login()
        val employees = EmployeeHomeFrag()
        val home = host(employees)
        // the not yet activated account is the last row: the user scrolls down to it
        val rows = home.findViewById<RecyclerView>(R.id.rvEmployee)
        waitFor { rows.scrollToPosition(rows.adapter!!.itemCount - 1); texts(home.window.decorView).contains("赵技师") }
        employees.businessInfo!!.company = "金扳手&合伙人汽修"
        val invite = ArrayList<View>().also { home.window.decorView.findViewsWithText(it, "邀请", View.FIND_VIEWS_WITH_TEXT) }
        invite.single().performClick()
        idle()

        // WeChat isn't installed here: the invitation link is shown as a QR code in the bottom sheet
        val sheet = home.findViewById<View>(R.id.rqCoder_content_bottom_sheet)
        waitFor { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_COLLAPSED }
        assertNotNull(home.findViewById<ImageView>(R.id.imgRQCoder).drawable)
        assertEquals(View.GONE, home.findViewById<View>(R.id.layoutRQCoderLoading).visibility)
        assertTrue(texts(sheet).contains("扫码加入金粉店"))
        // the link in the code carries the shop's company name whole, as a server reads it
        val qr = (home.findViewById<ImageView>(R.id.imgRQCoder).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertEquals("金扳手&合伙人汽修", Uri.parse(link).getQueryParameter("sn"))
    }

    /** Opens the page for joining shop 2002 as [username] and taps 确认; the waiting dialog is gone once [reply] is shown. */
    private fun join(username: String, password: String, reply: String) {
        PageSteps.login(username, password)
        val page = host(GoldStoreComeInFragment().apply { businessId = "2002" })
        waitFor { texts(page.window.decorView).contains("北京金扳手汽车服务有限公司亦庄分公司") }
        page.findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { toast() == reply }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aShopIsJoinedOrRefused() {
        join("jbtshop", "jbt123456", "加入金粉店成功")
        join("jbttech", "tech123456", "当前状态不可操作") // not invited to that shop
    }
}
