/*
 * Lets the user type a barcode, looks up the matching product through the scanner presenter, and
 * reports the outcome as an EventBus event. onLazyInitView wires the views. The search button is
 * enabled only for non-blank input. The search button and the keyboard action both call
 * getProductByBarCode and show a progress dialog. The presenter answers through the success or
 * error callback, which closes the dialog, posts a "materialProductAdd" event and pops this
 * fragment. The toolbar action opens the camera scanner activity instead.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetSearchMaterialResponse
import com.belvevia.formaintenance.v4.base.repository.service.goods.ProductScannerResult
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import kotlinx.android.synthetic.main.qd_shop_goods_inputcode.*
import org.greenrobot.eventbus.EventBus

class ShopGoodsInputCodeFragment : BaseFragmentV4<ShopGoodsScannerContract.Presenter>(), ShopGoodsScannerContract.View {
    /**
     * Status sent in every ProductScannerResult this fragment posts. It is public and mutable, so
     * whatever value it holds when the presenter answers is the one sent.
     */
    var productStatus = "1"

    override fun createPresenter(): ShopGoodsScannerContract.Presenter {
        return ShopGoodsScannerPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with no parent, so layout params from the root's XML are not applied against
        // the container.
        return inflater.inflate(R.layout.qd_shop_goods_inputcode, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("输码查询材料")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pop()
            }
        })
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_confirm)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.setTitle("扫码查询")
        // Starts the scanner activity with "1" and FROM_SEARCH, then pops this fragment so it does
        // not stay underneath.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                ShopGoodsScannerActivity.launch(activity, "1", ShopGoodsScannerActivity.FROM_SEARCH)
                pop()
                return false
            }

        })

        // Only onTextChanged does work here. It checks the whole trimmed field, so spaces alone
        // count as empty: "  " leaves the button gray and disabled, and " 12 " turns it yellow and
        // enabled.
        requireView().findViewById<EditText>(R.id.edtRQCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(edtRQCode.text.toString().trim())) {
                    tvSearch.setBackgroundResource(R.drawable.qd_circle_gray)
                    tvSearch.isEnabled = false
                } else {
                    tvSearch.setBackgroundResource(R.drawable.qd_circle_yellow)
                    tvSearch.isEnabled = true
                }
            }
        })

        // Fires on every editor action, whatever the actionId, and repeats the tvSearch click
        // logic. Returning false lets the default action handling run.
        requireView().findViewById<EditText>(R.id.edtRQCode).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (TextUtils.isEmpty(edtRQCode.text.toString().trim())) {
                    showToast("请输入条码编码")
                } else {
                    mPresenter?.getProductByBarCode(edtRQCode.text.toString().trim())
                    // The dialog is closed only in the two getProductByBarCode callbacks below.
                    CustomProgress.show(activity, "", true, false, null)
                }
                return false
            }
        })

        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            if (TextUtils.isEmpty(edtRQCode.text.toString().trim())) {
                showToast("请输入条码编码")
            } else {
                mPresenter?.getProductByBarCode(edtRQCode.text.toString().trim())
                CustomProgress.show(activity, "", true, false, null)
            }
        }

    }

    /**
     * Rereads the field at callback time. If the text changed while the request was pending, the
     * event carries the new text rather than the code that was searched.
     */
    override fun getProductByBarCodeSuccess(data: ShopProduct) {
        CustomProgress.dismissDialog()
        EventBus.getDefault()
            .post(EvenTag.build("materialProductAdd", ProductScannerResult(true, data,requireView().findViewById<EditText>(R.id.edtRQCode).text.toString().trim(),productStatus)))
        pop()
    }

    override fun getProductByBarCodeError(message: String) {
        CustomProgress.dismissDialog()
        // A failed lookup still posts "materialProductAdd", with found set to false and a null
        // product. The receiver must tell the two cases apart by that flag.
        EventBus.getDefault()
            .post(EvenTag.build("materialProductAdd", ProductScannerResult(false, null,requireView().findViewById<EditText>(R.id.edtRQCode).text.toString().trim(),productStatus)))
        pop()
    }

    override fun getProductByBarCodeSearchError(message: String) {

    }

    override fun getProductByBarCodeSearchSuccess(data: GetSearchMaterialResponse) {

    }
}
