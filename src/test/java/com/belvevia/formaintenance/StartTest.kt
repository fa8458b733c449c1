package com.belvevia.formaintenance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.activity.LaunchActivity
import com.belvevia.t.v4.login.LoginFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: App, then the launcher's activity and each screen it opens, as the user sees them.
 * `mvn -q test -Dtest=StartTest` prints every screen's visible text.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the activity the intent names, lets its timers run, and prints what it shows. */
    private fun show(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("== ${cls.simpleName}: " + texts(activity.window.decorView).joinToString(" | "))
        return activity
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The next screen the app opens; the launch screen holds for a second on a real-time timer. */
    private fun next(): Intent {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no screen was opened")
    }

    @Test
    fun launcherLeadsAFirstRunWithoutGuidThroughConsentToLogin() {
        assertTrue(app is App)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LaunchActivity::class.java.name, launcher.component!!.className)
        show(launcher)

        // First run: the consent page; agreeing starts the SDKs and leads on to the guide.
        val auth = show(next())
        auth.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
        auth.findViewById<View>(R.id.tvAgree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val guide = show(next())
        guide.findViewById<View>(R.id.tvGuideEnter).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val login = show(next())
        assertTrue(login is WhiteContainerActivity)
        assertTrue((login as WhiteContainerActivity).fragments.any { it is LoginFragment })
    }
}
