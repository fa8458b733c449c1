package com.belvevia.formaintenance.v4.location

import android.os.Looper

import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.framework.Framework

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home page's location job: a fix is kept as the shop's gps position; no fix keeps it. */
@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Framework.init(app, false)
    }

    private fun locate(): List<String>? {
        var got: List<String>? = null
        LocationManager().requestLocation(app) { lat, lng, city, cityCode -> got = listOf(lat, lng, city, cityCode) }
        shadowOf(Looper.getMainLooper()).idle()
        return got
    }

    @Test
    fun aFixIsKeptAsTheShopPosition() {
        assertEquals(listOf("31.2363", "121.4803", "上海市", "289"), locate())
        assertEquals("31.2363", getRepository().gpsLat)
        assertEquals("121.4803", getRepository().gpsLng)

        // No fix: the page gets no callback and the kept position stays.
        System.setProperty("stubs.location", "none")
        try { assertEquals(null, locate()) } finally { System.clearProperty("stubs.location") }
        assertEquals("31.2363", getRepository().gpsLat)
    }
}
