package com.belvevia.formaintenance.v4

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.qqtheme.framework.utils.CommonConfigurator

import com.belvevia.formaintenance.module.ModuleTestSupport
import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

import server.TestServer

/** Steps on the screens by the texts they show (read, wait for, tap), and a session as the login page makes it. */
object TextSteps {

    /** Logs [user] in through the v4 Repository, as the login page does, and keeps the shop's info. */
    fun login(user: String = "jbtshop", password: String = "jbt123456") {
        TestServer.start()
        TestServer.reset()
        val app = RuntimeEnvironment.getApplication()
        // A user who logs in has passed the first-run consent page, which starts the SDKs.
        App.getApplicationQD().delayInitSdk()
        CommonConfigurator.getInstance().withContext(app)
        check(repository.login(userName = user, password = password).blockingFirst().isSuccess)
        repository.fetchBusinessInfo().blockingFirst()
        ModuleTestSupport.idle()
        // The Repository outlives a test here (one per JVM): the phone's city is a fresh install's, not one a test switched to.
        repository.city = "北京市"
        repository.cityCode = "110100" // the shop info reaches its store (posted to the main thread) before any screen opens
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun shown(activity: Activity) = texts(activity.window.decorView)

    /**
     * Lets the app's clock (up to 5 s) and the server's replies run until [done] holds. The replies
     * come on OkHttp threads: a busy machine (a whole suite, other builds) may take seconds to
     * deliver one, so the wait is bounded by 30 s of real time rather than by a count of polls.
     */
    fun until(done: () -> Boolean): Boolean {
        val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        var step = 0
        while (System.nanoTime() < deadline) {
            if (step++ < 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            else shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Waits until [activity] shows a text that contains [part]; fails with what it shows. */
    fun waitText(activity: Activity, part: String) {
        if (!until { shown(activity).any { it.contains(part) } }) throw AssertionError("\"$part\" not in ${shown(activity)}")
    }

    fun waitFor(done: () -> Boolean) {
        if (!until(done)) throw AssertionError("timed out")
    }

    /** Clicks [view] as a user would: the app's buttons drop a second click within 800 ms. */
    fun click(view: View) {
        Thread.sleep(850)
        view.performClick()
        ModuleTestSupport.idle()
    }

    /** Taps the shown view whose text is [text] (the [n]th of them), as a user would, after a pause. */
    fun tap(activity: Activity, text: String, n: Int = 0) = tap(activity.window.decorView, text, n)

    /** Taps [text] in the list row that shows [row]. */
    fun tapIn(activity: Activity, row: String, text: String) {
        var v: View = find(activity.window.decorView) { it.contains(row) } ?: throw AssertionError("no \"$row\" in ${shown(activity)}")
        while (find(v) { it == text } == null) v = v.parent as? View ?: throw AssertionError("no \"$text\" by \"$row\"")
        tap(v, text, 0)
    }

    private fun find(v: View, match: (String) -> Boolean): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && match(v.text.toString()) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), match) }
        else -> null
    }

    /** Taps [text] in the dialog shown last. */
    fun tapDialog(text: String) = tap(ShadowDialog.getLatestDialog().window!!.decorView, text, 0)

    fun dialogShows(part: String): Boolean {
        val dialog = ShadowDialog.getLatestDialog() ?: return false
        return dialog.isShowing && texts(dialog.window!!.decorView).any { it.contains(part) }
    }

    /** Clicks the view showing [text] (exactly, else as a part), or the row around it that listens. */
    private fun tap(root: View, text: String, n: Int) {
        val exact = ArrayList<View>()
        val part = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.toString() == text) exact.add(v)
            else if (v is TextView && v.text.contains(text)) part.add(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        var found: View = (if (exact.size > n) exact[n] else part.getOrNull(n))
            ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!found.hasOnClickListeners() && found.parent is View) found = found.parent as View
        click(found)
    }

    /** The container page that startWithRoot opens next (waits for it: server replies come first; other starts are passed over). */
    fun opened(): FragmentActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor {
            while (app.peekNextStartedActivity()?.component?.className.let { it != null && it != WhiteContainerActivity::class.java.name }) app.nextStartedActivity
            app.peekNextStartedActivity() != null
        }
        return ModuleTestSupport.started(WhiteContainerActivity::class.java)
    }

    /** The order centre as the mine tab's 全部订单 opens it: the orders of every service module. */
    fun allOrders() = CommonOrderControllerFragment().apply { switchAllByOrderStatus(OrderFilterState.All, ArrayList()) }
}
