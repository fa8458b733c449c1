/*
 * Displays the shop info that arrives from the observed data on the edit fragment and stores it as
 * the current business info, with the edit flag cleared. It then looks for a locally saved draft
 * string. If a draft is found, it is parsed into a BusinessInfo and a two-button dialog is shown.
 * Pressing the right button hands that parsed draft to OnEnterAnimationEndRightClickListener.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import androidx.lifecycle.Observer
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.utils.gson.GsonUtils
import kotlin.jvm.internal.Ref

/**
 * Shows the loaded shop info and offers to restore a locally saved unfinished edit.
 */
class OnEnterAnimationEndObserver(
        val fragment: GoldStoreEditFragmentV4
) : Observer<BusinessInfo> {

    override fun onChanged(data: BusinessInfo?) {
        // Null data leaves the fragment untouched.
        data?.let {
            fragment.run {
                showShopInfo(it)
                mBusinessInfo = it
                hasEdit = false
                // Any exception while reading or parsing the draft or building the dialog is
                // swallowed, so the loaded info stays shown and no prompt appears.
                try {
                    JBTSharedFileUtils.getShopInfoEdit()?.let { it ->
                        val businessEditLast: Ref.ObjectRef<BusinessInfo> = Ref.ObjectRef()
                        businessEditLast.element = GsonUtils.fromJson(it, BusinessInfo::class.java)
                        CommonDialogHelper.builder()
                                .withContext(activity)
                                .withTitleWords("提示")
                                .withContentWords("是否带入上次未编辑完成的店铺信息？")
                                .withLeftWords("否")
                                .withRightWords("是")
                                .withRightClickListener(OnEnterAnimationEndRightClickListener(businessEditLast, this@OnEnterAnimationEndObserver))
                                .build()
                                .showAuthDialog()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
