/*
 * Tests JBTPermissionUtils.checkPermission on a plain FragmentActivity. The listener records "ok:"
 * or "denied:" followed by the permissions joined with ", ". A camera permission that is already
 * granted reports success during the call itself. A denied one issues a request through a fragment
 * the utility adds. Feeding a refusal to that fragment yields exactly one failure entry.
 */
package com.jallalor.permissionutils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import com.jallalor.permissionutils.listener.PermissionListener

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JBTPermissionUtilsTest {
    /**
     * JUnit creates a new test instance for each method, so every test starts with an empty list.
     */
    private val results = mutableListOf<String>()
    private val listener = object : PermissionListener {
        override fun onSucceed(requestCode: Int, permissions: Array<String>) {
            results.add("ok:" + permissions.joinToString())
        }

        override fun onFailed(requestCode: Int, permissions: Array<String>) {
            results.add("denied:" + permissions.joinToString())
        }
    }
    private val camera = arrayOf(Manifest.permission.CAMERA)

    @Test
    fun aGrantedPermissionSucceedsAtOnce() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        JBTPermissionUtils.checkPermission(activity, camera, listener)
        // No looper idle is needed here, because the success entry is recorded synchronously
        // inside checkPermission.
        assertEquals(listOf("ok:" + Manifest.permission.CAMERA), results)
    }

    @Test
    fun aMissingPermissionIsAskedForAndTheAnswerReported() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        JBTPermissionUtils.checkPermission(activity, camera, listener)
        // Idling lets the utility's fragment commit and issue the request that is read next.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(camera, request.requestedPermissions)

        // The user refuses.
        val asking = activity.supportFragmentManager.fragments.single()
        // Robolectric gives no answer to a permission request, so the refusal is passed to the
        // fragment by hand with the request's own code.
        asking.onRequestPermissionsResult(request.requestCode, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("denied:" + Manifest.permission.CAMERA), results)
    }
}
