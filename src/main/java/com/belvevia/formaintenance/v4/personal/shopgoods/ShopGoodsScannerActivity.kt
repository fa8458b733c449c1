/*
 * Runs a barcode scanner for material products and delivers each decoded code in one of two ways,
 * chosen by the launch mode. Callers use launch, which requests camera and storage permissions
 * before starting the activity with the status and mode as extras. onCreate reads those extras
 * back and attaches a scanner presenter. In normal mode a decoded code is looked up, and the
 * lookup's success or error callback posts a ProductScannerResult tagged "materialProductAdd" and
 * closes the screen. In search mode the raw code is posted at once under "scanSearchResult".
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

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
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetSearchMaterialResponse
import com.belvevia.formaintenance.v4.base.repository.service.goods.ProductScannerResult
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.belvevia.formaintenance.view.CustomProgress
import com.google.zxing.activity.CaptureActivity
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.framework.activity.setupStatusBar
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.subjects.BehaviorSubject
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus

/**
 * 扫描材料商品条形码，解码后通过EventBus返回结果
 */
class ShopGoodsScannerActivity : CaptureActivity(), ShopGoodsScannerContract.View {
    /**
     * Created in onCreate and null before that.
     */
    private var presenter: ShopGoodsScannerPresenter? = null
    /**
     * Holds the last decoded code so the lookup callbacks can include it in the posted result.
     */
    private var rqCode: String? = null
    /**
     * The status passed back with every result. It falls back to "1" when the extra is absent.
     */
    private var productStatus: String? = "1"
    /**
     * FROM_NORMAL triggers a lookup. Any other value, FROM_SEARCH included, takes the
     * direct-posting path in returnResult.
     */
    private var fromCode: Int? = FROM_NORMAL
    companion object {
        /**
         * 从搜索而启动
         */
        const val FROM_SEARCH = 0
        /**
         * 正常启动
         */
        const val FROM_NORMAL = 1
        fun launch(context: Context?, productStatus:String? = "1", fromCode:Int){
            navigateKnotCodeScanner(context, productStatus, fromCode)
        }

        /**
         * 启动线结码扫描页面
         */
        private fun navigateKnotCodeScanner(
            context: Context?,
            productStatus: String? = "1",
            fromCode: Int
        ) {
            // The activity starts only after all three permissions are granted. A denial shows a
            // toast and launches nothing.
            JBTPermissionUtils.checkPermission(
                context,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                        val intent = Intent(context, ShopGoodsScannerActivity::class.java)
                        intent.putExtra("productStatus",productStatus )
                        // These extra keys must match the keys read in onCreate.
                        intent.putExtra("fromCode",fromCode )
                        context?.startActivity(intent)
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                        ToastUtils.showToast("没有授权无法使用该功能")
                    }
                })
        }

    }

    /**
     * The view's lifecycle event stream. onDestroy emits ON_DESTROY_VIEW through nextEvent before
     * the base teardown runs.
     */
    override val subject: BehaviorSubject<AndroidLifecycleEvent> = BehaviorSubject.create()

    override fun onResume() {
        super.onResume()
        setScanerTips("将材料商品条形码放在框内，即可自动扫描")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.return_new)
        title = getString(R.string.qd_scan_qr_code)
        setupStatusBar()


        // A missing status extra falls back to "1", and a missing mode extra falls back to
        // FROM_NORMAL.
        productStatus = intent.getStringExtra("productStatus")?:"1"
        fromCode = intent.getIntExtra("fromCode", FROM_NORMAL)

        presenter = ShopGoodsScannerPresenter().also {
            it.attachView(this)
        }
    }

    override fun onDestroy() {
        nextEvent(AndroidLifecycleEvent.ON_DESTROY_VIEW)
        super.onDestroy()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)


        // Manual code entry is offered only in normal mode. Search launches get no menu items, but
        // true is still returned.
        if (fromCode == FROM_NORMAL){
            menuInflater.inflate(R.menu.menu_knot_code_input, menu)
            val item = menu.findItem(R.id.menu_item_knot_code_input)
            item.title = "输码查询"

        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Manual entry replaces this screen. The input fragment gets the same product status and
        // is opened in a container activity, and then the scanner finishes.
        return if (item.itemId == R.id.menu_item_knot_code_input){
            val fragment = ShopGoodsInputCodeFragment()
            fragment.productStatus = productStatus ?: "1"
            startWithRoot(fragment)
            finish()
            true
        }else{
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * 解码成功后返回结果
     */
    override fun returnResult(resultString: String?) {
        super.returnResult(resultString)
        // An empty or null decode keeps the scanner open and shows a toast instead of posting
        // anything.
        if (TextUtils.isEmpty(resultString)) {
            showToast("条码为空请重新扫码")

        } else {
            rqCode = "$resultString"
            when(fromCode){
                FROM_NORMAL ->{
                    // The lookup starts before the progress dialog is shown, and both result
                    // callbacks dismiss the dialog.
                    presenter?.getProductByBarCode(rqCode!!)
                    CustomProgress.show(this, "", true, false, null)
                }

                else ->{
                    // Search mode skips the lookup, hands the raw code to subscribers of
                    // "scanSearchResult" and closes.
                    EventBus.getDefault().post(EvenTag.build("scanSearchResult", rqCode))
                    finish()
                }
            }
        }
    }

    override fun getFrameWorkContext(): Context? {
        return this
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun startWithRoot(
        fragment: ISupportFragment,
        targetFragmentClass: Class<*>?,
        includeTargetFragment: Boolean
    ) {
        // The target class and include flag are not used. The fragment is shown through
        // WhiteContainerActivity.start.
        WhiteContainerActivity.start(fragment)
    }

    override fun getActivity(): Activity? {
        return this
    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        // Only the title is displayed, and the message argument is not used.
        CustomProgress.show(this, title, false, false, null)
    }

    override fun hideProgress() {
        CustomProgress.dismissDialog()
    }


    /**
     * Posts a result that carries true, the product, the scanned code and the status, then closes
     * the scanner.
     */
    override fun getProductByBarCodeSuccess(data: ShopProduct) {
        CustomProgress.dismissDialog()
        val result = ProductScannerResult(true, data, rqCode, productStatus)
        EventBus.getDefault().post(EvenTag.build("materialProductAdd",result))
        finish()
    }

    override fun getProductByBarCodeError(message: String) {
        CustomProgress.dismissDialog()
        // A failed lookup still posts under the same tag, with false and a null product, so the
        // receiver can tell the two outcomes apart.
        val result = ProductScannerResult(false, null, rqCode, productStatus)
        EventBus.getDefault().post(EvenTag.build("materialProductAdd",result))
        finish()
    }

    override fun getProductByBarCodeSearchSuccess(data: GetSearchMaterialResponse) {

    }

    override fun getProductByBarCodeSearchError(message: String) {
    }
}
