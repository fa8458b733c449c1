package com.belvevia.formaintenance

import org.robolectric.RuntimeEnvironment
import com.belvevia.formaintenance_shell.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun appStartsWithItsResources() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BuildConfig.APPLICATION_ID, app.packageName)
        assertEquals("ForMaintenance", app.getString(R.string.app_name))
    }
}
