/*
 * Tests the vehicle picker fragment against the test server, with a login before each test. The
 * open helper hosts a fresh picker with optional pre-checked ids, waits until brands are loaded,
 * and returns the page with a getter for whatever onVehicleSelect handed back. save fires the
 * toolbar's save item. Each test then checks the handed-back list, the refusal toast, whether the
 * host activity is finishing, or the shared-preferences cache that VehicleData writes.
 */
package com.belvevia.formaintenance.module.common

import android.content.Context

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.repository.bean.VehiclesSelectData
import com.belvevia.formaintenance.module.common.vehilce.VehicleData
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.jallalor.arch.ui.widget.CenterToolBar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VehicleSelectFragmentTest {

    @Before
    fun setUp() {
        login()
    }

    /**
     * picked is captured by the returned lambda, so each call reads its value at that moment; null
     * means onVehicleSelect has not fired, and in the refused case it never should.
     */
    private fun open(checked: MutableList<String>?): Pair<VehicleSelectFragment, () -> List<VehiclesSelectData>?> {
        var picked: List<VehiclesSelectData>? = null
        val page = VehicleSelectFragment().apply {
            checkedIds = checked
            onVehicleSelect = { picked = it }
        }
        host(page)
        // Loading is awaited, not assumed: hosting the page does not by itself fill brandAdapter,
        // and the save and click steps below need brand data in place.
        waitFor { page.brandAdapter.count > 0 }
        return page to { picked }
    }

    /**
     * performIdentifierAction runs the same menu handler a tap on the save item would, with no
     * flags (0).
     */
    private fun save(page: VehicleSelectFragment) =
        page.requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)

    /** The scheme screens' vehicle picker hands back the checked models; saving with none checked is refused. */
    @Test
    fun handsBackTheCheckedModelsAndRefusesNone() {
        val (page, picked) = open(mutableListOf("010201"))
        save(page)
        waitFor { picked() != null }
        assertEquals(listOf("010201"), picked()!!.map { it.id })

        // A second picker opened with null checked ids has nothing to hand back. none() is read
        // only after the refusal toast has appeared, so the save has been handled before the
        // callback is checked for staying silent.
        val (empty, none) = open(null)
        save(empty)
        waitFor { toast() == "请选择适用车型" }
        assertEquals(null, none())
    }

    /** Saving while a brand's models are open hands back the pick and closes the picker. */
    @Test
    fun savingWithTheModelsOpenClosesThePicker() {
        val (page, picked) = open(null)
        val host = page.requireActivity()
        // Takes the first brand that has at least one series with models of its own; orEmpty and
        // isNullOrEmpty keep null series or model lists from failing the search.
        val brand = page.brandAdapter.allData.first { it.s.orEmpty().any { series -> !series.s.isNullOrEmpty() } }
        page.brandAdapter.onItemClick!!(brand, 0)
        val series = brand.s!!.first { !it.s.isNullOrEmpty() }
        page.seriesAdapter.onItemClick!!(series, 0)
        // The first model is checked on the bean itself, not by a tap, so the save runs while the
        // series' model list is open and exactly one model is checked.
        series.s!!.first().c = true
        save(page)
        waitFor { picked() != null }
        // host was captured before the save, so this reads the finishing flag of the activity the
        // picker lived in.
        assertTrue(host.isFinishing)
    }

    /** An update that comes before the cached brands are loaded keeps the cached brands it doesn't carry. */
    @Test
    fun anUpdateBeforeTheCacheIsLoadedKeepsTheCachedBrands() {
        val app = RuntimeEnvironment.getApplication()
        val cache = app.getSharedPreferences("VehicleData", Context.MODE_PRIVATE)
        // commit writes synchronously, so the one seeded brand is already in the cache when
        // VehicleData reads it during its update.
        cache.edit().putString("vehicle", """[{"r":"99","e":"旧品牌"}]""").commit()
        VehicleData(app, AppProperty.repository).updateVehicle()
        // A positive timestamp under the endpoint's key marks the update as finished; only then is
        // the merged list checked for the seeded brand.
        waitFor { cache.getLong("https://api-grab-ssl.jbtcloud.cn/v1", 0) > 0 }
        assertTrue(cache.getString("vehicle", null)!!.contains("旧品牌"))
    }
}
