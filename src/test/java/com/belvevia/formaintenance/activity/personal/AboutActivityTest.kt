package com.belvevia.formaintenance.activity.personal

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView

import androidx.core.content.FileProvider

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.update.AppUpdateUtils
import com.belvevia.formaintenance.update.UpDateNewDialog
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.liulishuo.filedownloader.services.FileDownloadService

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

/** The about page (settings' About row): the app's version and the update check. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        UpDateNewDialog.dismissDialog() // the dialog is kept in a static that outlives a test here
        // FileProvider keeps the first app dirs' roots in a static: a device's dirs stay, each test here has new ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        login()
    }

    @After
    fun tearDown() {
        UpDateNewDialog.dismissDialog()
        PageSteps.logout()
    }

    /** Opens About from the settings page and taps its update check. */
    private fun checkUpdate(): View {
        val page = host(SettingActivity())
        click(page.findViewById(R.id.set_Relative2))
        val about = top(page)!!.requireView()
        click(about.findViewById(R.id.clause_Relative4))
        return about
    }

    /** The app is older than the server's latest, and a package installer is there; returns the update dialog. */
    private fun offerTheUpdate(): UpDateNewDialog {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "V5.0.0"
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val installer = ComponentName("com.android.packageinstaller", "InstallStart")
        shadowOf(app.packageManager).addActivityIfNotPresent(installer)
        shadowOf(app.packageManager).addIntentFilterForActivity(installer,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataType("application/vnd.android.package-archive") })
        checkUpdate()
        waitFor { ShadowDialog.getShownDialogs().any { it is UpDateNewDialog && it.isShowing } }
        return ShadowDialog.getShownDialogs().filterIsInstance<UpDateNewDialog>().last()
    }

    private fun assertInstallStarted() {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
    }

    @Test
    fun theLatestVersionIsShownAndTheCheckSaysSo() {
        val about = checkUpdate()
        assertEquals("V5.7.7", about.findViewById<TextView>(R.id.textView6).text.toString())
        waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
    }

    @Test
    fun anOlderAppIsOfferedTheUpdateAndADownloadedPackageIsInstalled() {
        // the package was downloaded before
        File(AppUpdateUtils.getUserApkDownSavePath(app, "formaintenance")).apply { parentFile!!.mkdirs() }.writeText("apk")

        val dialog = offerTheUpdate()
        assertEquals("版本V5.7.7", dialog.findViewById<TextView>(R.id.tvVersionUpdate).text.toString())
        val install = dialog.findViewById<TextView>(R.id.bnLoadUpdate)
        assertEquals("安装", install.text.toString())
        click(install)
        assertInstallStarted()
    }

    @Test
    fun withNoPackageOnDiskTheUpdateIsDownloadedFromTheServerAndInstalled() {
        // Robolectric binds a service only when given its binder: the library's download service (default: its own process)
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
        // the user allowed storage before; no package is on disk
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val download = offerTheUpdate().findViewById<TextView>(R.id.bnLoadUpdate)
        assertEquals("开始下载", download.text.toString())
        click(download)
        waitFor { download.text.toString() == "安装" }
        val apk = File(AppUpdateUtils.getUserApkDownSavePath(app, "formaintenance"))
        assertEquals(javaClass.getResource("/uploads/formaintenance_V5.7.7.apk")!!.readText(), apk.readText())
        assertInstallStarted()
    }
}
