/*
 * Checks, under Robolectric, that the common screen installs its toolbar as the action bar and
 * places pushed fragments in the fl_main container. The test builds the activity through its full
 * lifecycle and pushes two fragments. It idles the main looper so the queued transactions commit,
 * then presses back twice to check popping and finishing.
 */
package com.jallalor.framework.activity

import android.os.Looper

import androidx.fragment.app.Fragment

import com.jallalor.framework.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonActivityTest {

    /**
     * An empty fragment is enough, because the test only compares identities and container ids.
     */
    class Page : Fragment()

    @Test
    fun theToolbarIsTheActionBarAndFragmentsArePushedIntoTheMainFrame() {
        val activity = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        assertNotNull(activity.supportActionBar)
        assertEquals(R.id.fl_main, activity.navigation.navigationLayout)

        val first = Page()
        val second = Page()
        activity.navigation.pushFragment(first)
        activity.navigation.pushFragment(second)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(second, activity.navigation.currentFragment)
        assertEquals(R.id.fl_main, second.id)

        // Back pops the top fragment; on the last one it closes the screen.
        activity.onBackPressed()
        assertSame(first, activity.navigation.currentFragment)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
