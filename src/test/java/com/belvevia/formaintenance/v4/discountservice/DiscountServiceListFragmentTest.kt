/*
 * Covers two of the shop's pages on a tall screen. Taking a listed discount service off the shelf
 * is confirmed in a dialog and sets DS0001's state to "2" in TestServer's store. Creating a
 * description template first rejects an empty label, then an empty description, each with a toast,
 * and on the third submit stores a template tagged 质保. Each test waits on the store, not the UI,
 * so it passes only once the request has reached TestServer.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.view.View
import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.view.MultiEditInputView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** The shop's discount services: the shelf, and the description templates they draw on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class DiscountServiceListFragmentTest {

    @Test
    fun aServiceOnTheShelfIsTakenOff() {
        login()
        // The business tab's 优惠服务 entry opens the list.
        val home = host(DiscountServiceListFragment())
        waitText(home, "打蜡镀晶套餐")
        tap(home, "下架")
        tapDialog("确定")
        waitFor { TestServer.store().record("discountServices", "number", "DS0001").get("state").asString == "2" }
    }

    @Test
    fun aTemplateNeedsALabelAndADescription() {
        login()
        val models = host(DescModelMgrFragment())
        waitText(models, "本店特色")
        // The create button is clicked through its view id, not found by its text.
        models.findViewById<View>(R.id.btnCreateNewMode).performClick()
        val add = opened()
        // The label is checked before the description, so each toast appears only while its field
        // is the first empty one.
        tap(add, "提交")
        assertEquals("描述标签不能为空", toast())
        add.findViewById<EditText>(R.id.edtLabel).setText("质保")
        tap(add, "提交")
        assertEquals("描述不能为空", toast())

        // The description field is a MultiEditInputView, set through its contentText property
        // rather than as an EditText.
        add.findViewById<MultiEditInputView>(R.id.multiEdit).contentText = "更换配件质保一年"
        tap(add, "提交")
        // record returns null until a template with that tag exists.
        waitFor { TestServer.store().record("templates", "tag", "质保") != null }
    }
}
