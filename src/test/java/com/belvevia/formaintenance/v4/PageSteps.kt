package com.belvevia.formaintenance.v4

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.module.ModuleTestSupport
import com.belvevia.formaintenance.v4.base.repository.FetchBusinessInfoConsumer
import com.belvevia.formaintenance.v4.base.repository.repository
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.TestServer

/** The shop's session in the v4 Repository (logged in as the login screen does, and out), and the container pages it opens: the next page, its top screen, taps, waits and toasts. */
object PageSteps {

    fun login(username: String = "jbtshop", password: String = "jbt123456") {
        val app = RuntimeEnvironment.getApplication()
        TestServer.start()
        TestServer.reset()
        // the user agreed to the terms on an earlier start: the app starts its SDKs as the consent page does
        App.getApplicationQD().delayInitSdk()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        check(repository.login(userName = username, password = password).blockingFirst().isSuccess)
        // the login's own fetch of the shop runs on its own; this one, read as the login reads it, is done when the test goes on
        repository.fetchBusinessInfo().doOnNext(FetchBusinessInfoConsumer).blockingFirst()
        ModuleTestSupport.idle()
    }

    /** Ends the session and puts back the default city, as the next test's app start would find them (the app's property store outlives a test here). */
    fun logout() {
        repository.guid = ""
        repository.city = "北京市"
        repository.cityCode = "110100"
    }

    /** The container page the app opened last (waiting for it: some open after a server reply), set up. */
    fun nextPage(): WhiteContainerActivity {
        var intent: Intent? = null
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return Robolectric.buildActivity(WhiteContainerActivity::class.java, intent).setup().get()
    }

    /** Idles the main looper until [done] holds (server replies arrive on OkHttp threads); says what showed if not. */
    fun waitFor(done: () -> Boolean) {
        // bounded by 30 s of real time: on a busy machine a server reply may take seconds
        val deadline = System.nanoTime() + 30_000_000_000L
        var step = 0
        while (System.nanoTime() < deadline) {
            // the clock moves too (6 s at most), so that the screens' frames (layout of lists and pagers) and short delays run
            if (step++ < 150) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40))
            else shadowOf(android.os.Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(20)
        }
        val shown = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
        throw AssertionError("timed out; last toast: $shown")
    }

    /** Clicks [view] the way a user does, past the 800 ms click throttle the screens put on their buttons. */
    fun tap(view: View) {
        Thread.sleep(850)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        view.performClick()
        ModuleTestSupport.idle()
    }

    /** The screen on top of a container page. */
    fun top(page: WhiteContainerActivity) = page.fragments.last()

    /** The last toast shown (toasts are posted to the main thread). */
    fun toast(): String? {
        ModuleTestSupport.idle()
        return ModuleTestSupport.toast()
    }

    /** Every visible text under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
