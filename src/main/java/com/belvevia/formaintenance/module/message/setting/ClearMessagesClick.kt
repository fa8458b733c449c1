/*
 * Opens a confirmation dialog in the fragment's activity for marking all messages read; its right
 * button runs ClearMessagesRightClick, which asks the fragment's presenter to do it.
 */
package com.belvevia.formaintenance.module.message.setting

import android.view.View
import com.belvevia.formaintenance.dialog.CommonDialogHelper

class ClearMessagesClick(val fragment: MessageCenterSettingFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        CommonDialogHelper.builder().withContext(fragment.activity)
            .withTitleWords("提示")
            .withContentWords("全部消息标为已读吗")
            .withRightClickListener(ClearMessagesRightClick(this))
            .build().showAuthDialog()
    }
}
