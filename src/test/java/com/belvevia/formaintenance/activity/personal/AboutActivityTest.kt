package com.belvevia.formaintenance.activity.personal

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.update.AppUpdateUtils
import com.belvevia.formaintenance.update.UpDateNewDialog
import com.belvevia.formaintenance.v4.V4aSteps.click
import com.belvevia.formaintenance.v4.V4aSteps.login
import com.belvevia.formaintenance.v4.V4aSteps.waitFor
import com.belvevia.formaintenance.v4.V4bTestSupport

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        login()
    }

    @After
    fun tearDown() {
        UpDateNewDialog.dismissDialog()
        V4bTestSupport.logout()
    }

    /** Opens About from the settings page and taps its update check. */
    private fun checkUpdate(): View {
        val page = host(SettingActivity())
        click(page.findViewById(R.id.set_Relative2))
        val about = top(page)!!.requireView()
        click(about.findViewById(R.id.clause_Relative4))
        return about
    }

    @Test
    fun theLatestVersionIsShownAndTheCheckSaysSo() {
        val about = checkUpdate()
        assertEquals("V5.7.7", about.findViewById<TextView>(R.id.textView6).text.toString())
        waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
    }

    @Test
    fun anOlderAppIsOfferedTheUpdateAndADownloadedPackageIsInstalled() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "V5.0.0"
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val installer = ComponentName("com.android.packageinstaller", "InstallStart")
        shadowOf(app.packageManager).addActivityIfNotPresent(installer)
        shadowOf(app.packageManager).addIntentFilterForActivity(installer,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataType("application/vnd.android.package-archive") })
        // the package was downloaded before
        File(AppUpdateUtils.getUserApkDownSavePath(app, "formaintenance")).apply { parentFile!!.mkdirs() }.writeText("apk")

        checkUpdate()
        waitFor { ShadowDialog.getShownDialogs().any { it is UpDateNewDialog && it.isShowing } }
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<UpDateNewDialog>().last()
        assertEquals("版本V5.7.7", dialog.findViewById<TextView>(R.id.tvVersionUpdate).text.toString())
        val install = dialog.findViewById<TextView>(R.id.bnLoadUpdate)
        assertEquals("安装", install.text.toString())
        click(install)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
    }
}
