/*
 * Lets the user edit the store's feature text and hand it back to whoever opened this fragment.
 * The `feature` value fills the input when the view is set up, and a counter shows the current
 * length out of 50. On confirm, non-blank text goes to `featureResult` and the fragment pops.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import kotlinx.android.synthetic.main.qd_layout_gold_store_feature.*

class GoldStoreFeatureFragment :
    BaseFragmentV4<EditStoreFragmentContract.Presenter>(),
    EditStoreFragmentContract.View {

    // Called only after `checkForm` passes; if null, confirming just closes the screen.
    var featureResult:((String)->Unit)? = null

    var feature: String? = null

    override fun createPresenter(): EditStoreFragmentContract.Presenter {
        return EditStoreFragmentPresenter()
    }
    override fun initRootView() = R.layout.qd_layout_gold_store_feature

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        //region 前置视图初始化
        this.toolBar?.title = "店铺亮点"
        toolBar?.setNavigationOnClickListener {
            pop()
        }
        toolBar?.inflateMenu(R.menu.menu_confirm)
        // Returns true even when validation fails, so the click is consumed and the screen stays
        // open with the toast.
        toolBar?.menu?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener {
            if (checkForm()) {
                featureResult?.invoke(edtShopDesc.getValue())
                pop()
            }
            true
        }
        // The counter only displays the limit of 50; `checkForm` does not enforce the length.
        edtShopDesc.setOnTextChangeListener {
            tvFontCount.text = "${edtShopDesc.getValue().length}/50"
        }
        edtShopDesc.setText(feature)
        //endregion
    }
    private fun checkForm():Boolean{
        // Whitespace-only input such as three spaces counts as blank and is rejected.
        if (edtShopDesc.text.toString().isBlank()) {
            showToast("内容不能为空")
            return false
        }

        return true
    }

    override fun editBusinessSuccess(businessId: String) {

    }

    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo?) {

    }


}
