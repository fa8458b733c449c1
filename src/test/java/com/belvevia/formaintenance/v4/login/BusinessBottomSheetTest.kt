/*
 * Checks the mine tab's shop switch from end to end. The test starts MainActivity, selects the
 * fourth bottom tab, and waits for the current shop's name and for the switch icon. It then picks
 * another shop in the 切换店铺 sheet and confirms. The switch must show on both sides: the account's
 * businessId in TestServer becomes 2002, the tab shows the new shop, and the sheet is gone.
 */
package com.belvevia.formaintenance.v4.login

import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.dialogShows
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.TextSteps.texts
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.main.MainActivity
import com.belvevia.formaintenance.v4.main.MainFragment
import com.belvevia.formaintenance.v4.main.mine.IMSMineFragment

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import server.TestServer

/** The mine tab's shop switch: the user's shops in a sheet, and the one picked becomes the current shop. */
@RunWith(RobolectricTestRunner::class)
class BusinessBottomSheetTest {

    @Test
    fun aShopPickedInTheSheetBecomesTheCurrentShop() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        // Index 3 is the mine tab; main.fragments keeps the tab pages in the same order as the tab
        // bar.
        main.requireView().findViewById<ViewGroup>(R.id.tabLayout).getChildAt(3).performClick()
        val mine = main.fragments[3] as IMSMineFragment
        waitFor { mine.view != null && "金扳手汽修(望京店)" in texts(mine.requireView()) }
        // The icon is clicked only after it has turned visible, since the tab's first text can
        // show before it does.
        waitFor { mine.requireView().findViewById<android.view.View>(R.id.icShopSwitch).visibility == android.view.View.VISIBLE }

        click(mine.requireView().findViewById(R.id.icShopSwitch))
        waitFor { dialogShows("切换店铺") && dialogShows("金扳手汽修(亦庄店)") }
        tapDialog("金扳手汽修(亦庄店)")
        tapDialog("确定")
        waitFor { TestServer.store().record("accounts", "username", "jbtshop").get("businessId").asString == "2002" }
        waitFor { "金扳手汽修(亦庄店)" in texts(mine.requireView()) }
        // The sheet's title no longer shows, so confirming also closed the sheet.
        assertEquals(false, dialogShows("切换店铺"))
    }
}
