/*
 * Drives the shop-style photo page: it deletes the existing display photo, checks that submitting
 * then asks for one, picks a new image through the image-picker gallery, and uploads it. The test
 * writes a small PNG to the app's pictures folder beforehand so the gallery has something to list.
 * It grants the camera permission so the picker can start. The gallery runs as a separately built
 * activity, and its result intent is fed back to the photo page by hand. After submitting, the
 * test checks that the server holds exactly one uploaded style image.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ListView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.lzy.imagepickers.ui.ImageGridActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import server.TestServer

import java.io.File

/** The shop's style photos, from the shop page: the display photo is required, picked from the gallery and uploaded. */
@RunWith(RobolectricTestRunner::class)
class ShopMineFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun theDisplayPhotoIsPickedUploadedAndKeptWithTheShop() {
        val app = RuntimeEnvironment.getApplication()
        // The app's external pictures directory, created if missing, where the gallery can find
        // the image.
        val pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        // An 8×8 ARGB bitmap saved as PNG at quality 100 is enough for the gallery to list one
        // picture.
        File(pictures, "front.png").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        PageSteps.login()
        // The permission is granted up front so the picker does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val shop = host(GoldStoreFragmentV4())
        waitText(shop, "北京金扳手汽车服务有限公司")
        tap(shop.findViewById(R.id.edtShopStyleVal))

        val page = nextPage()
        assertTrue(top(page) is ShopMineFragment)
        val submit = page.findViewById<View>(R.id.btSubmit)
        // The submit listener is attached only once the page has loaded the shop's photos, so
        // tapping earlier would do nothing.
        waitFor { submit.hasOnClickListeners() }
        // the shop's display photo is deleted, then the page asks for one
        tap(page.findViewById<View>(R.id.pavMain).findViewById(R.id.ivDelete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        tap(submit)
        // With the display slot now empty, submitting is refused with this toast.
        assertEquals("请上传店铺展示图片", toast())

        tap(page.findViewById<View>(R.id.pavMain).findViewById(R.id.ivPic))
        // Tapping the empty slot starts the gallery for a result; the started intent is taken from
        // the shadow so it can be answered.
        val pick = shadowOf(page).nextStartedActivityForResult
        val gallery = Robolectric.buildActivity(ImageGridActivity::class.java, pick.intent).setup().get()
        // Works on the gallery's root layout by child position: child 1 is the list whose first
        // item is checked, and child 2 is the button that finishes with that choice.
        val screen = gallery.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (screen.getChildAt(1) as ListView).setItemChecked(0, true)
        (screen.getChildAt(2) as Button).performClick()
        // Hands the gallery's result back to the photo page as RESULT_OK, as the system would
        // deliver it.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).resultIntent)

        // the picked photo is compressed before it stands in the slot
        waitFor { page.findViewById<PicAuthView>(R.id.pavMain).picPath != null }
        tap(submit)
        waitFor { toast() == "提交成功" }
        val styles = TestServer.store().record("businesses", "businessId", "2001")["styleList"].asJsonArray
        // Exactly one style entry is kept, holding the newly uploaded display photo.
        assertEquals(1, styles.size())
        assertTrue(styles[0].asJsonObject["styleImage"].asString.contains("/oss/"))
    }
}
