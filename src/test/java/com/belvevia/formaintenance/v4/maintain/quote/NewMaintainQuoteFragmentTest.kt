/*
 * Opens bid BD1002 through the order page's 立即报价 button and works on NewMaintainQuoteFragment, the
 * page that button leads to. The first test checks that the bid is shown and that its chat button
 * starts ChatsActivity for the bid's owner. The second test builds a quote item from a chosen
 * project and a shop material, confirms the quote with a description, and checks the stored offer
 * in TestServer's store. Pages are taken with nextPage() in the order they open, so each step
 * depends on the one before it. tearDown logs out after every test.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.texts
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.jallalor.mds.im.ImTestSupport
import com.jallalor.mds.im.activity.chats.ChatsActivity

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.TestServer

/** A maintenance bid opened for quoting from its order page; the shop's service staff chats with the owner from it. */
@RunWith(RobolectricTestRunner::class)
class NewMaintainQuoteFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun theQuoteShowsTheBidAndOpensTheChatWithItsOwner() {
        PageSteps.login()
        // The chat side has its own login, as account 2001, in addition to PageSteps.login. Only
        // the chat test does this.
        ImTestSupport.imLogin("2001")
        val order = host(CommonOrderFragment.create("1004", "BD1002", null, null, 1))
        // Safe calls let the condition run before the controller view or its text exists. The
        // condition holds only when the text reads 立即报价.
        waitFor { order.findViewById<TextView>(R.id.tvQuoteController)?.text?.toString() == "立即报价" }
        tap(order.findViewById<View>(R.id.tvQuoteController))

        val quoteActivity = nextPage()
        val quote = top(quoteActivity) as NewMaintainQuoteFragment
        // The test waits for both the 保养竞价 heading and an enabled chat button, so the tap below is
        // never made on a disabled view.
        waitFor { texts(quote.view!!).contains("保养竞价") && quote.view!!.findViewById<View>(R.id.BYbtnChatsLayout).isEnabled }

        tap(quote.view!!.findViewById<View>(R.id.BYbtnChatsLayout))
        var chat: android.content.Intent? = null
        // The next started intent is peeked, not consumed, and it is kept in chat once it appears.
        // The asserts below read its target and extras.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.also { chat = it } != null }
        assertEquals(ChatsActivity::class.java.name, chat!!.component!!.className)
        // The chat is addressed to the owner's user id u13900000022, with order type Maintain.
        assertEquals("u13900000022", chat!!.getStringExtra("userId"))
        assertEquals("Maintain", chat!!.getStringExtra("orderType"))
    }

    @Test
    @Config(qualifiers = "h2000dp") // every project, material and goods row in view
    fun aProjectWithAMaterialOfTheShopIsQuoted() {
        PageSteps.login()
        val order = host(CommonOrderFragment.create("1004", "BD1002", null, null, 1))
        waitFor { order.findViewById<TextView>(R.id.tvQuoteController)?.text?.toString() == "立即报价" }
        tap(order.findViewById<View>(R.id.tvQuoteController))
        val quoteActivity = nextPage()
        val quote = top(quoteActivity) as NewMaintainQuoteFragment

        // the bid comes without items: the quote offers to add one
        waitFor { TextSteps.dialogShows("您还没有添加项目") }
        // Confirming the dialog opens the item page, which is taken next as item.
        TextSteps.tapDialog("确定")
        val item = nextPage()
        // a material is picked for a chosen project only, and an item is kept only with both
        tap(item.findViewById(R.id.etMaterialName))
        // A material tap before any project has been chosen gives the 请先选择项目 toast.
        assertEquals("请先选择项目", toast())
        item.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)
        // Saving with neither a project nor a material is refused with this toast.
        assertEquals("项目内容或材料不能为空", toast())
        tap(item.findViewById(R.id.etProjectName))
        val projects = nextPage()
        waitText(projects, "更换机油")
        TextSteps.tap(projects, "更换机油")
        // The project name on the item page is filled in only after the project list is left, so
        // the test waits for it.
        waitFor { item.findViewById<EditText>(R.id.etProjectName).text.toString() == "更换机油" }
        // the item comes with a blank material: it is picked from the shop's goods
        tap(item.findViewById(R.id.etMaterialName))
        val goods = nextPage()
        waitText(goods, "壳牌全合成机油 4L")
        TextSteps.tap(goods, "壳牌全合成机油 4L")
        waitFor { item.findViewById<TextView>(R.id.etMaterialName).text.toString() == "壳牌全合成机油 4L" }
        item.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)
        // Once the item is saved, it shows on the quote page under its project name.
        waitText(quoteActivity, "更换机油")

        tap(quote.view!!.findViewById<View>(R.id.btNext))
        val confirm = nextPage()
        // The first 下一步 on the confirm page is made without a description, so the 请输入项目描述 toast
        // can be checked.
        tap(confirm.findViewById<View>(R.id.btNext))
        assertEquals("请输入项目描述", toast())
        (confirm.findViewById<ViewGroup>(R.id.multiEditBidding).getChildAt(0) as EditText).setText("按手册更换机油")
        // The description has just been typed into the first child of multiEditBidding, which the
        // cast requires to be an EditText. This tap submits the quote.
        tap(confirm.findViewById<View>(R.id.btNext))
        waitFor { toast() == "报价成功" }
        // The offer stored for BD1002 must carry the description exactly as it was typed.
        assertEquals("按手册更换机油", TestServer.store().record("offers", "orderNumber", "BD1002")["description"].asString)
    }
}
