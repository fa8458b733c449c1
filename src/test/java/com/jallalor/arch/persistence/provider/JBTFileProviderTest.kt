/*
 * Checks that JBTFileProvider turns a file in the external cache into a content URI under the
 * given authority, and that the content resolver reads the same text back through that URI.
 */
package com.jallalor.arch.persistence.provider

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.io.File

@RunWith(RobolectricTestRunner::class)
class JBTFileProviderTest {
    @Test
    fun aDownloadedApkIsSharedAsAContentUri() {
        val app = RuntimeEnvironment.getApplication()
        // The file is written with known text so the read-back can be compared.
        val apk = File(app.externalCacheDir, "update.apk").apply { writeText("apk") }
        val uri = JBTFileProvider.getUriForFile(app, "com.belvevia.formaintenance.fileProvider", apk)
        assertEquals("content", uri.scheme)
        assertEquals("com.belvevia.formaintenance.fileProvider", uri.authority)
        assertEquals("apk", app.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }
}
