package com.belvevia.formaintenance.module.common

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.login

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryDelegateTest {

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
