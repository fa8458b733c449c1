/*
 * Runs a camera QR scanner and turns the decoded string into the result returned to the caller,
 * together with the order id it was opened for. It then routes the string by content. An empty
 * string shows a toast. An invite link opens a store-join screen. Coupon and commodity links query
 * write-off info through the presenter, and anything else is checked as an order code. The
 * presenter is attached in onCreate and detached in onDestroy. Every destination screen is opened
 * in a separate container activity, and top-level helpers request camera permission before
 * launching the scanner and read its result keys back.
 */
package com.belvevia.formaintenance.module.main.order.maintain.knotcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.util.EncryptionMode
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBean
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBeans
import com.belvevia.formaintenance.v4.hxrecord.SureHxFragment
import com.belvevia.formaintenance.v4.main.index.IOrderDoneContract
import com.belvevia.formaintenance.v4.main.index.OrderDonePresenter
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreComeInFragment
import com.belvevia.formaintenance.v4.personal.employee.ScanBusinessResultFrag
import com.belvevia.formaintenance.view.CustomProgress
import com.google.zxing.activity.CaptureActivity
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.framework.activity.setupStatusBar

import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.subjects.BehaviorSubject

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus

class KnotCodeScannerActivity : CaptureActivity(), IOrderDoneContract.View {
    private var mPresenter: OrderDonePresenter? = null
    /**
     * Read lazily from the launch intent and set to -1 when the extra is missing; onActivityResult
     * forwards a child result only when its request code equals this value.
     */
    private val mRequestCode by lazy {
        intent?.getIntExtra("requestCode", -1)
                ?: -1
    }
    /**
     * Echoed back in every result so the caller can tell which order the scan belongs to; an empty
     * string when the launch intent has no "oid".
     */
    private val mOid by lazy {
        intent?.getStringExtra("oid") ?: ""
    }

    override val subject: BehaviorSubject<AndroidLifecycleEvent> = BehaviorSubject.create()

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.return_new)
        title = getString(R.string.qd_scan_qr_code)
        // returnResult reaches the presenter through null-safe calls, so without this step the
        // coupon, commodity and order-code branches would do nothing.
        mPresenter = OrderDonePresenter()
        mPresenter?.attachView(this)
        setupStatusBar()
    }


    override fun onDestroy() {
        // Emitted before the superclass tears down and before the presenter is detached.
        nextEvent(AndroidLifecycleEvent.ON_DESTROY_VIEW)
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_knot_code_input, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_knot_code_input -> {
                // This manual-input option posts a "knotCodeInput" event with no payload and
                // closes without calling setResult, so the caller receives a cancelled result and
                // must react to the event instead.
                EventBus.getDefault().post(EvenTag.build("knotCodeInput", null))
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests or with a non-OK code are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == mRequestCode) {
            returnResult(getActivityResult(data))
        }
    }

    override fun returnResult(resultString: String?) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("result", resultString)
        bundle.putString("oid", mOid)
        intent.putExtras(bundle)
        // The result is set before any branching, so the caller gets the raw string and the oid
        // whichever route runs below, even for an empty scan.
        this@KnotCodeScannerActivity.setResult(Activity.RESULT_OK, intent)
        // Only a toast is shown for a null or empty scan; the scanner stays open.
        if (TextUtils.isEmpty(resultString)) {
            showToast("结单吗为空")
        } else if (resultString!!.contains("fansclub/invite?code=")) {
            scanBusinessQRCoderResult(resultString)
        } else if (resultString.contains("type=coupon&number=")) {
            // For "…?type=coupon&number=A12&x=1" the text after the marker is "A12&x=1", and
            // cutting at the first "&" leaves "A12".
            val number = resultString.split("type=coupon&number=")[1].split("&")[0]
            // Only the failure path is handled in this observer: it opens SureHxFragment marked
            // unusable with the error text and then closes the scanner.
            mPresenter?.getHxInfo(number, object : UiObserver<HxInfoBeans>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    val fragment = SureHxFragment().apply {
                        isCanUse = false
                        message = e.message ?: ""
                    }
                    fragment.style {
                        setStyle(R.style.AppThemeV4_Light)
                    }
                    this@KnotCodeScannerActivity.startWithRoot(fragment)
                    finish()
                }
            })
        } else if (resultString.contains("type=commodity&number=")) {
            // Same extraction as the coupon branch, using the commodity marker.
            val number = resultString.split("type=commodity&number=")[1].split("&")[0]
            mPresenter?.getHxShopInfo(number, object : UiObserver<HxInfoBeans>(this) {

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val fragment = SureHxFragment().apply {
                        isCanUse = false
                        message = e.message ?: ""
                    }
                    fragment.style {
                        setStyle(R.style.AppThemeV4_Light)
                    }
                    this@KnotCodeScannerActivity.startWithRoot(fragment)
                    finish()
                }
            })
        } else {
            // Any other string is treated as an order check code; on failure the raw string is
            // passed to RQCoderResultActivity, which is styled and started here like a fragment.
            mPresenter?.fetchGrabCheck(resultString, object : UiObserver<GrabCheckOrderDetailsResponse>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    val reqCodeFragment = RQCoderResultActivity()
                    reqCodeFragment.style {
                        setStyle(R.style.AppThemeV4_Light)
                    }
                    reqCodeFragment.onGetBunlde(resultString)
                    this@KnotCodeScannerActivity.startWithRoot(reqCodeFragment)
                    this@KnotCodeScannerActivity.finish()
                }
            })
        }
    }

    // The invite code is an encrypted payload carrying "businessid=" and "verifyCode=" parameters
    private fun scanBusinessQRCoderResult(resultString: String) {
        // Any failure in the splits (a missing marker throws on index 1) or in decryption falls to
        // the catch block, which shows the raw scanned string in ScanBusinessResultFrag.
        try {
            val operator =
                    resultString.split("fansclub/invite?code=")[1].split("&")[0]
            val result = EncryptionMode().decryptFromBase64Data(operator)
            // If the decrypted text is "businessid=42&verifyCode=ab", the text after "businessid="
            // is "42&verifyCode=ab". Cutting it at "&verifyCode=" and then at "&" gives "42".
            val businessId = result.split("businessid=")[1]
                    .split("&verifyCode=")[0].split("&")[0]
            // Takes everything after "verifyCode=", including any parameters that follow it.
            val verifyCode = result.split("verifyCode=")[1]
            val storeIn = GoldStoreComeInFragment()
            storeIn.qrcode = verifyCode
            storeIn.businessId = businessId
            startWithRoot(storeIn)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            val frag = ScanBusinessResultFrag()
            frag.result = resultString
            WhiteContainerActivity.start(frag)
            finish()
        }
    }

    override fun getFrameWorkContext(): Context? {
        return this
    }

    /**
     * Unlike gotoHxSureDetails, this does not finish the scanner, so it stays in the back stack
     * beneath the details screen.
     */
    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        val newDetailsFragment = KnotCodeOrderDetailsFragment()
        newDetailsFragment.orderInfo = resp
        newDetailsFragment.knotCode = checkCode
        newDetailsFragment.style {
            setStyle(R.style.AppThemeV4_Light)
        }
        startWithRoot(newDetailsFragment)
    }

    override fun gotoHxSureDetails(resp: HxInfoBean, checkCode: String, isCanUser: Boolean) {
        val fragment = SureHxFragment().apply {
            hxInfoResult = resp
            isCanUse = isCanUser
        }
        fragment.style {
            setStyle(R.style.AppThemeV4_Light)
        }
        startWithRoot(fragment)
        finish()
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The target class and include flag are ignored; each call starts a new WhiteContainerActivity
     * hosting the given fragment.
     */
    override fun startWithRoot(fragment: ISupportFragment,
                               targetFragmentClass: Class<*>?,
                               includeTargetFragment: Boolean) {
        WhiteContainerActivity.start(fragment)
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        CustomProgress.show(this, title, false, false, null)
    }

    override fun hideProgress() {
        CustomProgress.dismissDialog()
    }

}

/**
 * These values must equal the literal keys the activity reads ("requestCode", "oid") and writes
 * ("result"), or the helpers below find nothing.
 */
const val KEY_REQ_CODE = "requestCode"
const val KEY_OID = "oid"
const val KEY_RESULT = "result"

/**
 * 申请相机权限后打开扫描页面
 *
 */
fun navigateKnotCodeScanner(from: IStartActivityAble, requestCode: Int, oid: String) {
    val permissions = arrayOf(
        Manifest.permission.CAMERA
    )
    // The scanner is launched only after camera permission is granted. The same request code is
    // both passed as an extra and used for startActivityForResult.
    JBTPermissionUtils.checkPermission(from.getFrameWorkContext(), permissions, object : PermissionListener {
        override fun onSucceed(permissionRequestCode: Int, grantPermissions: Array<String>) {


            val intent = Intent(from.getFrameWorkContext(), KnotCodeScannerActivity::class.java)
            intent.putExtra(KEY_REQ_CODE, requestCode)
            intent.putExtra(KEY_OID, oid)
            from.startActivityForResult(intent, requestCode)
        }

        override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
            // When permission is denied, only a toast is shown and no activity is started.
            ToastUtils.showToast("没有授权无法使用该功能")
        }
    })
}

/**
 * 解析扫描页面返回的结果
 *
 */
fun getKnotCodeResult(data: Intent?): String? {
    // Returns null when data is null or carries no "result" extra, for example after the
    // manual-input option closes the scanner.
    return data?.getStringExtra(KEY_RESULT)
}

/**
 * 解析扫描页面返回的结果
 *
 */
fun getKnotCodeResult(data: Bundle?): String? {
    // Variant for callers that hold the returned extras as a Bundle rather than the Intent.
    return data?.getString(KEY_RESULT)
}


/**
 * 解析扫描页面返回的 oid
 *
 */
fun getKnotCodeOid(data: Intent?): String? {
    // Returns the order id the scanner was opened with; null when data is null.
    return data?.getStringExtra(KEY_OID)
}
