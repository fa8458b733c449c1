/*
 * Tests the container activities that each host one fragment. start records a NEW_TASK intent for
 * WhiteContainerActivity or AccentContainerActivity. Building the activity from that intent places
 * the very fragment instance given to start into flContainer. The sticky ContainerActivityArgs
 * event must be gone once the args have been taken. Without args the container stays empty but
 * visible; the last tests check that tipClose turns the first back press into a snackbar warning
 * and that showProgress keeps one dialog at a time.
 */
package com.jallalor.arch.framework.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.jallalor.arch.framework.R
import com.jallalor.arch.framework.event.ContainerActivityArgs
import com.jallalor.arch.framework.fragment.SkinSupportFragment

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WhiteContainerActivityTest {

    /**
     * The smallest fragment the containers can host. Its root view is a TextView whose text the
     * tests read back.
     */
    class PageFragment : SkinSupportFragment() {
        override fun initRootView(): Any = TextView(requireContext()).apply { text = "page" }
    }

    /**
     * Under Robolectric a started activity is not launched; its intent is read back from the
     * shadow application.
     */
    private fun startedIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun startOpensANewTaskThatHostsTheFragment() {
        val fragment = PageFragment()
        WhiteContainerActivity.start(fragment, RuntimeEnvironment.getApplication())

        val intent = startedIntent()
        assertEquals(WhiteContainerActivity::class.java.name, intent.component!!.className)
        // NEW_TASK is required because start is given the application, not an activity, as its
        // context.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        val activity = Robolectric.buildActivity(WhiteContainerActivity::class.java, intent).setup().get()
        // assertSame checks that the very instance given to start is hosted, not a copy.
        assertSame(fragment, activity.supportFragmentManager.findFragmentById(R.id.flContainer))
        assertEquals("page", (fragment.view as TextView).text)
        assertTrue(activity.fragments.contains(fragment))
        // The args are taken once: a second container gets none.
        assertNull(EventBus.getDefault().getStickyEvent(ContainerActivityArgs::class.java))
    }

    @Test
    fun withoutArgsTheContainerStaysEmpty() {
        // Built without an intent, so no args can reach it.
        val activity = Robolectric.buildActivity(WhiteContainerActivity::class.java).setup().get()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.flContainer))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.flContainer).visibility)
    }

    @Test
    fun withTipCloseTheFirstBackOnlyWarns() {
        WhiteContainerActivity.start(PageFragment(), RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(WhiteContainerActivity::class.java, startedIntent()).setup().get()
        // Set after setup and before the back press it is meant to change.
        activity.tipClose = true

        activity.onBackPressed()
        // The press only shows the warning; the next assertion checks that the activity is not
        // finishing.
        assertTrue(activity.snackBar.isShownOrQueued)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun theAccentContainerHostsItsFragmentToo() {
        val fragment = PageFragment()
        // AccentContainerActivity goes through the same start and hosting path as the white
        // container.
        AccentContainerActivity.start(fragment, RuntimeEnvironment.getApplication())
        val intent = startedIntent()
        assertEquals(AccentContainerActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(AccentContainerActivity::class.java, intent).setup().get()
        assertSame(fragment, activity.supportFragmentManager.findFragmentById(R.id.flContainer))
    }

    @Test
    fun progressShowsOneDialogAtATimeAndHides() {
        val activity = Robolectric.buildActivity(WhiteContainerActivity::class.java).setup().get()
        activity.showProgress(message = "加载中")
        // The first dialog is kept so the test can check that the second call hid it.
        val first = activity.progressDialog!!
        activity.showProgress(message = "再次加载")
        assertTrue(!first.isShowing)
        assertTrue(activity.progressDialog!!.isShowing)
        activity.hideProgress()
        // hideProgress also drops the reference, so a later showProgress starts with no dialog.
        assertNull(activity.progressDialog)
    }
}
