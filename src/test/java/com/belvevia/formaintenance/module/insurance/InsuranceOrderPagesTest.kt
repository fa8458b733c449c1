package com.belvevia.formaintenance.module.insurance

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import server.TestServer

/** The pages an insurance order's row opens: its detail, the owner's documents and the policy. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class InsuranceOrderPagesTest {

    @Before
    fun setUp() {
        login()
    }

    @After
    fun tearDown() = PageSteps.logout()

    /** The detail shows the order's number, premium and contact; an unknown order shows the server's answer. */
    @Test
    fun theOrderDetailShowsTheOrderOrWhyNot() {
        InsuranceOrderDetailActivity.launch(RuntimeEnvironment.getApplication(), "I20240008")
        val detail = opened()
        waitText(detail, "订单编号: I20240008")
        waitText(detail, "总保费: ¥5600.00")
        waitText(detail, "联系电话: 13900000001")

        InsuranceOrderDetailActivity.launch(RuntimeEnvironment.getApplication(), "I0")
        waitText(opened(), "订单不存在")
    }

    /** The detail, recreated as when the phone turns, still loads its order. */
    @Test
    fun theOrderDetailIsShownAgainAfterARecreate() {
        InsuranceOrderDetailActivity.launch(RuntimeEnvironment.getApplication(), "I20240008")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent = app.nextStartedActivity
        while (intent.component?.className != WhiteContainerActivity::class.java.name) intent = app.nextStartedActivity
        val detail = Robolectric.buildActivity(WhiteContainerActivity::class.java, intent).setup()
        waitText(detail.get(), "订单编号: I20240008")
        detail.recreate()
        waitText(detail.get(), "订单编号: I20240008")
    }

    /** The documents page shows the owner's name and number from the request's papers. */
    @Test
    fun theDocumentsShowTheOwnersPapers() {
        val page = host(InsuranceDocumentFragment().apply { setOrderNumber("BD1003") })
        waitText(page, "李女士")
        waitText(page, "身份证号")
        waitText(page, "EN100003")
    }

    /** Uploading the policy needs a file or link; a link is stored on the order, which then waits for review. */
    @Test
    fun aPolicyLinkIsUploadedToTheOrder() {
        val policy = InsturancePolicyFragment().apply { setActionCode(true, "I20240008") }
        host(policy)
        val submit = policy.requireView().findViewById<android.view.View>(R.id.btSubmit)
        click(submit)
        assertEquals("请选择保单文件或填写保单网络链接", toast())

        policy.requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).setText("https://img.example/policy.pdf")
        click(submit)
        waitFor { TestServer.store().record("orders", "orderNum", "I20240008")["orderState"].asInt == 65 }
        val order = TestServer.store().record("orders", "orderNum", "I20240008")
        assertEquals("https://img.example/policy.pdf", order["insurancePolicy"].asJsonObject["commercialMonadUrl"].asString)
    }
}
