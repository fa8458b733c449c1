/*
 * Camera scanner screen that reads a shop QR code, pulls a business id and a verify code out of
 * it, and broadcasts them over EventBus before closing. launch checks camera and storage
 * permissions and starts the activity only when they are granted. onCreate checks them again and
 * closes the screen if they are denied. Scanned text reaches returnResult, either directly from
 * CaptureActivity or through onActivityResult. If parsing fails, the raw text is shown in
 * ScanBusinessResultFrag instead.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.EncryptionMode
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.google.zxing.activity.CaptureActivity
import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.utils.toast.ToastUtils

import org.greenrobot.eventbus.EventBus

class ScanBusinessActivity : CaptureActivity() {

    /**
     * This is read once, on first use. A value of -1 means no request code was passed or the
     * intent is null, and then onActivityResult accepts any request code.
     */
    private val mRequestCode: Int by lazy {
        intent?.getIntExtra("requestCode", -1) ?: -1
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.return_new)
        title = "关联金粉店"
        checkPermission()
    }

    override fun onResume() {
        super.onResume()
        setScanerTips("扫描金粉店二维码\n金粉店二维码在资料页底部")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the launcher supplied a request code, only results for that code are parsed.
        if (resultCode == Activity.RESULT_OK && (mRequestCode == -1 || requestCode == mRequestCode)) {
            val resultString = CaptureActivity.getActivityResult(data)
            returnResult(resultString)
        }
    }

    private fun checkPermission() {
        JBTPermissionUtils.checkPermission(this, arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {}
            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                showToast("没有授权无法使用该功能")
                finish()
            }
        })
    }

    override fun returnResult(resultString: String) {
        try {
            // Takes the text between the invite marker and the next ampersand. For example, a link
            // containing fansclub/invite?code=ABC&x=1 yields ABC. If the marker is missing, index
            // 1 is out of bounds and control lands in the catch.
            val splitString: String = resultString.split("fansclub/invite?code=")[1].split("&")[0]
            val jieMiString: String = EncryptionMode().decryptFromBase64Data(splitString)
            // In the decrypted text, bid is what follows businessid= up to &verifyCode= or the
            // next &. verifyCode is everything after verifyCode=. The two are posted as one
            // comma-joined string in the form bid,verifyCode.
            val bid: String = jieMiString.split("businessid=")[1].split("&verifyCode=")[0].split("&")[0]
            val verifyCode: String = jieMiString.split("verifyCode=")[1]
            EventBus.getDefault().post(EvenTag.build("RQCoderResult","$bid,$verifyCode"))
            finish()
        }catch (e: Exception) {
            e.printStackTrace()
            ScanBusinessResultFrag().also {
                it.result = resultString
                WhiteContainerActivity.start(it)
            }
            finish()
        }
    }

    companion object {
        /**
         * with(context) only makes context the receiver. A null context still reaches the
         * permission check, and startActivity is then skipped through context?.
         */
        fun launch(context: Context?) = with(context) {
            navigateKnotCodeScanner(this)
        }

        private fun navigateKnotCodeScanner(context: Context?) {
            JBTPermissionUtils.checkPermission(context, arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                        Intent(context, ScanBusinessActivity::class.java).run { context?.startActivity(this) }
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                        ToastUtils.showToast("没有授权无法使用该功能")
                    }
                })
        }
    }
}
