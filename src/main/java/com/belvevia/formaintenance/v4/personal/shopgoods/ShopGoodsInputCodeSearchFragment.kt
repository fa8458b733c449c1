/*
 * Bar-code search screen for store goods. The search button trims the typed code and passes it to
 * the presenter along with 1 and 20. On success the shown list is replaced, and on error it is
 * cleared; both cases toast when no product is left to show. Tapping a row hands that product to
 * onShopGoodsPicker and pops the screen. The single-product callbacks of the shared scanner
 * contract do nothing here.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopMaterialSearchListNewAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetSearchMaterialResponse
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.jallalor.arch.common.extension.setThrottleOnClickListener

import kotlinx.android.synthetic.main.qd_shop_goods_inputcode_search.*

/**
 * 输码搜索材料: looks goods up by bar code; the picked one is handed to onShopGoodsPicker.
 */
class ShopGoodsInputCodeSearchFragment : BaseFragmentV4<ShopGoodsScannerContract.Presenter>(), ShopGoodsScannerContract.View {

    var onShopGoodsPicker: ((ShopProduct) -> Unit)? = null

    // The adapter is built over this same list, so results reach the screen by clearing and
    // refilling it in place and then calling notifyDataSetChanged; assigning a new list object
    // would leave the adapter showing the old one.
    private val products = mutableListOf<ShopProduct>()
    private val adapter = ShopMaterialSearchListNewAdapter(products)

    override fun createPresenter(): ShopGoodsScannerContract.Presenter = ShopGoodsScannerPresenter()

    override fun initRootView(): Any = R.layout.qd_shop_goods_inputcode_search

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar.setTitle("搜索材料")
        toolBar.setNavigationOnClickListener { pop() }
        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            onShopGoodsPicker?.invoke(products[position])
            pop()
        }
        tvSearch.setThrottleOnClickListener {
            // A code that is empty after trimming only shows a toast and sends no request.
            val code = edtRQCode.text.toString().trim()
            if (code.isEmpty()) {
                showToast("请输入条码编码")
            } else {
                mPresenter?.getSearchProductByBarCode(code, 1, 20)
            }
        }
    }

    override fun getProductByBarCodeSearchSuccess(data: GetSearchMaterialResponse) {
        products.clear()
        // A null data or list counts as no results and leaves the list empty.
        data.data?.list?.let { products.addAll(it) }
        adapter.notifyDataSetChanged()
        if (products.isEmpty()) showToast("未找到相关材料")
    }

    override fun getProductByBarCodeSearchError(message: String) {
        products.clear()
        adapter.notifyDataSetChanged()
        showToast("未找到相关材料")
    }

    override fun getProductByBarCodeSuccess(data: ShopProduct) {
    }

    override fun getProductByBarCodeError(message: String) {
    }
}
