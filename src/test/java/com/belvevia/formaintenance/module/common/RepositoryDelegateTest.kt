package com.belvevia.formaintenance.module.common

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryDelegateTest {

    /** The technician's info is kept for the screens (techInfo) and in the app's database (jbt_app.db's doc table). */
    @Test
    fun theTechnicianInfoIsKeptInTheAppState() {
        login("jbttech", "tech123456")
        AppProperty.techInfo.setValue(null)

        val reply = AppProperty.repository.getTechnicianInfo().blockingFirst()
        assertTrue(reply.isSuccess)
        waitFor { AppProperty.techInfo.value != null }
        assertEquals("jbttech", AppProperty.techInfo.value!!.userName)
        waitFor { AppProperty.docDao.queryDocEntity("techInfo")?.value?.contains("jbttech") == true }
    }

    /** A session the server doesn't know gets no technician info, and the app state stays as it was. */
    @Test
    fun anUnknownSessionLeavesTheAppStateAlone() {
        login("jbttech", "tech123456")
        AppProperty.techInfo.setValue(null)
        AppProperty.guid = "no-such-guid"
        JBTSharedPreference.addCustomAppProfile("guid", "no-such-guid") // TokenInterceptor sends the stored one

        val reply = runCatching { AppProperty.repository.getTechnicianInfo().blockingFirst() }
        assertFalse(reply.getOrNull()?.isSuccess == true)
        assertNull(AppProperty.techInfo.value)
    }
}
