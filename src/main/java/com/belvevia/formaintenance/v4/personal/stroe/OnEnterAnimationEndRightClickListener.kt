/*
 * Runs when the draft dialog's right button is pressed and redisplays the fragment's form with the
 * draft that OnEnterAnimationEndObserver parsed.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import kotlin.jvm.internal.Ref

/**
 * Restores the unfinished shop info draft when the user confirms.
 */
class OnEnterAnimationEndRightClickListener(
        private val businessEditLast: Ref.ObjectRef<BusinessInfo>,
        private val observer: OnEnterAnimationEndObserver
) : CommonDialogHelper.OnRightClickListener {

    override fun onRightClick() {
        // Only the shown info changes here; mBusinessInfo and hasEdit keep the values the observer
        // set.
        observer.fragment.showShopInfo(businessEditLast.element)
    }

}
