package com.belvevia.formaintenance.activity.personal

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Closing an account (the account page's 注销): the server's check lists what stands in the way, or lets the user go on. */
@RunWith(RobolectricTestRunner::class)
class LogoutAccountFragmentTest {

    private fun check(): androidx.fragment.app.FragmentActivity {
        val page = host(LogoutAccountFragment())
        click(page.findViewById(R.id.tvLogoutAccount))
        return opened()
    }

    @Test
    fun theCheckListsWhatStandsInTheWayOrLetsTheUserGoOn() {
        login() // the shop's manager, whose shop has open orders
        val refused = check()
        assertTrue(refused.supportFragmentManager.fragments.any { it is LogoutAccountErrorFragment })
        waitText(refused, "门店有未完成的订单")

        login("jbtfront", "front123456") // front desk: nothing stands in the way
        val next = check()
        assertTrue(next.supportFragmentManager.fragments.any { it is LogoutAccountSecondFragment })
        waitText(next, "13800138000")
        // a wrong code: the server's refusal is shown
        next.findViewById<EditText>(R.id.edtReason).setText("不再使用")
        next.findViewById<EditText>(R.id.tvUserPwd).setText("front123456")
        next.findViewById<EditText>(R.id.edtVeryCode).setText("000000")
        click(next.findViewById(R.id.tvSave))
        waitFor { toast() == "验证码错误" }
    }
}
