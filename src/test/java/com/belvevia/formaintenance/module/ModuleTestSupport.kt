package com.belvevia.formaintenance.module

import android.content.Intent
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.app.AppProperty
import com.google.gson.JsonParser
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import me.yokeyword.fragmentation.ISupportFragment

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import server.TestServer

/** Shared steps of module's tests: the server session and the screens' container. */
object ModuleTestSupport {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles the main looper until [done] holds (server replies arrive on OkHttp threads; on a busy
     * machine a reply may take seconds, so the wait is bounded by 30 s of real time).
     */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 30_000_000_000L
        while (System.nanoTime() < deadline) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out (last toast: ${toast()})")
    }

    /** Logs [username] in on the server stand-in and keeps the session where module's calls read it. */
    fun login(username: String = "jbtshop", password: String = "jbt123456"): String {
        TestServer.start()
        TestServer.reset()
        App.getApplicationQD()!!.delayInitSdk() // what the start runs once the user agreed (LaunchAuthPage)
        val body = FormBody.Builder().add("method", "ims.bid.grab.user.technicianLogin")
            .add("username", username).add("password", password).build()
        val reply = OkHttpClient().newCall(Request.Builder().url(TestServer.start() + "/v1").post(body).build())
            .execute().body()!!.string()
        val guid = JsonParser.parseString(reply).asJsonObject["data"].asJsonObject["guid"].asString
        AppProperty.guid = guid
        AppProperty.userName = username
        JBTSharedPreference.addCustomAppProfile("guid", guid)
        return guid
    }

    /** Opens [fragment] the way ReplaceFragmentV4.startWithRoot does: in a new WhiteContainerActivity. */
    fun host(fragment: ISupportFragment): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        WhiteContainerActivity.start(fragment, app)
        return Robolectric.buildActivity(WhiteContainerActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
    }

    /** The activity the app started last, as [cls], set up. */
    fun <A : android.app.Activity> started(cls: Class<A>): A {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The fragment on top of [activity]'s stack. */
    fun top(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.fragments.lastOrNull()
}
