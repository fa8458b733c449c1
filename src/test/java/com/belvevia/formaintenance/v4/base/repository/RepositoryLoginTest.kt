package com.belvevia.formaintenance.v4.base.repository

import cn.qqtheme.framework.utils.CommonConfigurator
import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.app.AppProperty
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.framework.Framework

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import server.TestServer

/** The session: a password login through the v4 Repository keeps the guid that the API interfaces send. */
@RunWith(RobolectricTestRunner::class)
class RepositoryLoginTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.reset()
        Framework.init(RuntimeEnvironment.getApplication(), false)
        CommonConfigurator.getInstance().withContext(RuntimeEnvironment.getApplication())
        JBT.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aPasswordLoginKeepsTheSessionAndAWrongOneKeepsNone() {
        repository.guid = "" // no session yet
        val wrong = repository.login(userName = "jbtshop", password = "wrong-pass").blockingFirst()
        assertFalse(wrong.isSuccess)
        assertEquals("24018", wrong.resultCode())
        assertEquals("", repository.guid)

        val resp = repository.login(userName = "jbtshop", password = "jbt123456").blockingFirst()
        assertTrue(resp.isSuccess)
        assertTrue(resp.guid.isNotEmpty())
        assertEquals(resp.guid, repository.guid)
        assertEquals(resp.guid, AppProperty.guid)
        assertEquals(resp.guid, JBTSharedPreference.getCustomAppProfile("guid"))
        // The kept guid is a live session: a call that sends it by default is answered.
        assertTrue(repository.commonService.fetchBusinessInfo().blockingFirst().isSuccess)
    }
}
