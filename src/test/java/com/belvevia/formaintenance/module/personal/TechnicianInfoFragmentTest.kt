/*
 * Robolectric tests of the technician's own pages, all reached from the profile that setUp hosts
 * and loads. The pick helper stands in for the image gallery. It writes a one-picture folder,
 * points the gallery at it, selects that picture and hands the gallery's result back to the asking
 * activity. Uploads are confirmed by "/oss/" appearing in the stored image paths of the "jbtshop"
 * account record. Refused edits are checked by toast and by the stored nickname staying unchanged.
 */
package com.belvevia.formaintenance.module.personal

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.module.personal.tech.EditTechFragment
import com.belvevia.formaintenance.module.personal.tech.TechAuthFragment
import com.belvevia.formaintenance.module.personal.tech.TechAuthSubmitedFragment
import com.belvevia.formaintenance.module.personal.tech.TechMineFragment
import com.belvevia.formaintenance.module.personal.tech.TechnicianInfoFragment
import com.belvevia.formaintenance.v4.TextSteps
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepickers.ui.ImageGridActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.TestServer

import java.io.File

/** The technician's own pages (module/personal/tech): profile, its editor and the ID-card certification. */
@RunWith(RobolectricTestRunner::class)
class TechnicianInfoFragmentTest {

    /**
     * Reads the application each time it is used, not once per instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The activity hosting the profile, created in setUp.
     */
    private lateinit var info: FragmentActivity

    @Before
    fun setUp() {
        login()
        AppProperty.techInfo.setValue(null) // the property store outlives a test
        info = host(TechnicianInfoFragment()) // as the mine tab opens it (startWithRoot)
        // The nickname showing confirms the profile has loaded before any test acts.
        waitFor { info.findViewById<TextView>(R.id.tech_item_1).text.toString() == "王店长" }
    }

    /**
     * Returns the test server's account record for user jbtshop.
     */
    private fun account() = TestServer.store().record("accounts", "username", "jbtshop")

    /**
     * Opens the profile editor from the toolbar's edit action and returns its single
     * EditTechFragment.
     */
    private fun editor(): EditTechFragment {
        info.findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_edit, 0)
        return started(WhiteContainerActivity::class.java).supportFragmentManager.fragments.filterIsInstance<EditTechFragment>().single()
    }

    /** Taps [tap] and picks a new picture [name], the only one of its folder, on the gallery it opens, as the user does. */
    private fun pick(activity: FragmentActivity, tap: View, name: String) {
        // Grants the camera and storage permissions up front, so no permission request interrupts
        // the pick.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A separate folder per picture name, so the only picture in the gallery is the one just
        // written.
        val folder = File(app.cacheDir, "$name.d").apply { mkdirs() }
        // Points the gallery at that folder through a system property.
        System.setProperty(ImageGridActivity.PICTURES_DIR_PROPERTY, folder.path)
        // Writes a small 8x8 PNG to serve as the picked picture.
        File(folder, name).outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        (if (tap is PicAuthView) tap.findViewById(R.id.ivPic) else tap).performClick()
        // Takes the for-result request the tap made, so the gallery is built from the same intent.
        val asked = shadowOf(activity).nextStartedActivityForResult
        val gallery = Robolectric.buildActivity(ImageGridActivity::class.java, asked.intent).setup().get()
        // The picture list is the second child of the content view's first child in the gallery's
        // layout.
        val list = (gallery.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as ListView
        // Lets the gallery load the folder before the first item is clicked.
        idle()
        list.performItemClick(list.getChildAt(0), 0, 0)
        TextSteps.tap(gallery, "完成")
        // Delivers the gallery's result code and intent to the asking activity as if the gallery
        // had finished.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        // For a PicAuthView, the visible delete icon shows the picture is in place.
        if (tap is PicAuthView) waitFor { tap.findViewById<View>(R.id.ivDelete).visibility == View.VISIBLE }
    }

    /** A picture picked for the head image is uploaded and becomes the technician's own. */
    @Test
    fun aPickedHeadImageBecomesTheTechniciansOwn() {
        // A lambda, so the shop's head image can be read before and after.
        val shop = { TestServer.store().record("businesses", "businessId", "2001")["headerImage"].asString }
        val shopHead = shop()
        pick(info, info.findViewById(R.id.tech_imageButton), "head.png")
        waitFor { account()["headerImage"].asString.contains("/oss/") }
        // The shop's own head image stays as it was.
        assertEquals(shopHead, shop())
    }

    /** The style page needs a front photo; a picked one is uploaded and saved as the technician's style. */
    @Test
    fun aFrontPhotoIsUploadedAsTheTechniciansStyle() {
        // This row opens the technician style page in a new container activity.
        info.findViewById<View>(R.id.tech_linear_7).performClick()
        val activity = started(WhiteContainerActivity::class.java)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<TechMineFragment>().single()
        val submit = page.requireView().findViewById<Button>(R.id.btSubmit)
        submit.performClick()
        // Submitting with no photo is refused.
        assertEquals("请上传技师正面照", toast())

        pick(activity, page.requireView().findViewById<PicAuthView>(R.id.pavFront), "style.png")
        submit.performClick()
        waitFor { account()["technician"].asJsonObject["styleList"].asJsonArray.size() == 1 }
        assertTrue(account()["technician"].asJsonObject["styleList"].asJsonArray[0].asJsonObject["styleImage"].asString.contains("/oss/"))
        assertEquals("提交成功", toast())
    }

    /** The profile's editor saves a new nickname and signature; the profile then shows them. */
    @Test
    fun theEditedProfileIsSavedAndShown() {
        val page = editor()
        // The editor opens prefilled from the stored profile.
        assertEquals("男", page.requireView().findViewById<TextView>(R.id.tech_item_2).text.toString())
        assertEquals("高级汽车维修技师", page.requireView().findViewById<TextView>(R.id.tech_item_9).text.toString())
        page.requireView().findViewById<EditText>(R.id.tech_item_1).setText("王师傅")
        page.requireView().findViewById<EditText>(R.id.tech_item_8).setText("准时交车")
        page.requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)

        waitFor { info.findViewById<TextView>(R.id.tech_item_1).text.toString() == "王师傅" }
        assertEquals("准时交车", info.findViewById<TextView>(R.id.tech_item_8).text.toString())
        assertEquals("王师傅", account()["nickName"].asString)
        // Fields not edited, such as the grade, are saved unchanged.
        assertEquals("4", account()["technician"].asJsonObject["grade"].asString)
    }

    /** The editor refuses an empty nickname, a phone that isn't 11 digits and a malformed e-mail. */
    @Test
    fun aMissingNicknameAShortPhoneOrABadEmailIsRefused() {
        val page = editor()
        val view = page.requireView()
        view.findViewById<EditText>(R.id.tech_item_1).setText("")
        // Calls the save method directly, so each validation toast can be checked in turn.
        page.postTechInfo()
        assertEquals("请输入昵称", toast())
        view.findViewById<EditText>(R.id.tech_item_1).setText("王师傅")
        // Ten digits, one short of the eleven required.
        view.findViewById<EditText>(R.id.tech_item_4).setText("1380013800")
        page.postTechInfo()
        assertEquals("请输入11位手机号", toast())
        view.findViewById<EditText>(R.id.tech_item_4).setText("13800138000")
        view.findViewById<EditText>(R.id.tech_item_5).setText("boss.shop.example")
        page.postTechInfo()
        assertEquals("邮箱格式不正确", toast())
        // None of the refused saves reached the server.
        assertEquals("王店长", account()["nickName"].asString)
    }

    /** Both ID-card photos are picked, uploaded and submitted for certification, which is then under review. */
    @Test
    fun theIdCardPhotosAreSubmittedForCertification() {
        // This row opens the ID-card certification page.
        info.findViewById<View>(R.id.tech_linear_15).performClick()
        val activity = started(WhiteContainerActivity::class.java)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<TechAuthFragment>().single()
        val submit = page.requireView().findViewById<Button>(R.id.btSubmit)
        // The button reading "提交" shows the certification state has loaded.
        waitFor { submit.text.toString() == "提交" }

        submit.performClick()
        assertEquals("请上传手持身份证正面", toast())
        pick(activity, page.requireView().findViewById<PicAuthView>(R.id.pavIdCardFronte), "front.png")
        pick(activity, page.requireView().findViewById<PicAuthView>(R.id.pavIdCardReverse), "back.png")
        submit.performClick()

        // After submitting, the page is replaced by the submitted-state fragment.
        waitFor { activity.supportFragmentManager.fragments.any { it is TechAuthSubmitedFragment } }
        val certified = account()["certified"].asJsonObject
        // State 1 is the stored state of a certification under review.
        assertEquals(1, certified["state"].asInt)
        assertTrue(certified["idCardFront"].asString.contains("/oss/"))
        assertTrue(certified["idCardReverse"].asString.contains("/oss/"))
    }
}
